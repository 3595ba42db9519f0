/*
 * Forwards a click on the attached view to the crop activity's cancel method and does nothing
 * else.
 */
package com.peltetia.view;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	CancelClickListener(CropActivity cropActivity) {
		super();
		this.cropActivity = cropActivity;
	}

	@Override
	public final void onClick(View view) {
		cropActivity.cancel();
	}

	private CropActivity cropActivity;

}
