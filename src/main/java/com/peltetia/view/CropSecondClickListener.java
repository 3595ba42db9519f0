package com.peltetia.view;

import android.view.View;

final class CropSecondClickListener implements android.view.View.OnClickListener {

	CropSecondClickListener(CropActivity cropActivity) {
		super();
		this.cropActivity = cropActivity;
	}

	@Override
	public final void onClick(View view) {
		// Delegates to crop on the owning CropActivity.
		cropActivity.crop();
	}

	private CropActivity cropActivity;

}
