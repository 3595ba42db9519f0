package com.peltetia.view;

import android.graphics.Bitmap;

final class CropSaveRunnable implements Runnable {

	CropSaveRunnable(CropActivity cropActivity, Bitmap bitmap, String s) {
		super();
		this.cropActivity = cropActivity;
		this.bitmap = bitmap;
		this.path = s;
	}

	@Override
	public final void run() {
		// Hands the bitmap and path to onSaveDone on whichever thread runs this.
		cropActivity.onSaveDone(this.bitmap, this.path);
	}

	private CropActivity cropActivity;
	private final Bitmap bitmap;
	private final String path;
}
