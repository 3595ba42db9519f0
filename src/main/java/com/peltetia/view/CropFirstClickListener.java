package com.peltetia.view;

import android.view.View;

final class CropFirstClickListener implements android.view.View.OnClickListener {

	CropFirstClickListener(CropActivity cropActivity) {
		super();
		this.cropActivity = cropActivity;
	}

	@Override
	public final void onClick(View view) {
		// Delegates to cancel on the owning CropActivity.
		cropActivity.cancel();
	}

	private CropActivity cropActivity;

}
