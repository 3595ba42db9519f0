package com.peltetia.view;

import android.view.View;

/**
 * Turns the picture on the crop screen a quarter turn.
 */
final class RotateClickListener implements View.OnClickListener {

	private CropActivity cropActivity;

	RotateClickListener(CropActivity cropActivity) {
		this.cropActivity = cropActivity;
	}

	@Override
	public final void onClick(View view) {
		CropActivity.rotateImage(cropActivity);
	}
}
