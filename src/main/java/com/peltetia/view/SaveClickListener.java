/*
 * Forwards a click on the attached view to the crop activity's crop method and does nothing else.
 */
package com.peltetia.view;

import android.view.View;

final class SaveClickListener implements android.view.View.OnClickListener {

	SaveClickListener(CropActivity cropActivity) {
		super();
		this.cropActivity = cropActivity;
	}

	@Override
	public final void onClick(View view) {
		cropActivity.crop();
	}

	private CropActivity cropActivity;

}
