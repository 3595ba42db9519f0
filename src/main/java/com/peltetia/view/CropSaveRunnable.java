package com.peltetia.view;

import android.graphics.Bitmap;

final class CropSaveRunnable implements Runnable {

	CropSaveRunnable(CropActivity cropActivity, Bitmap bitmap, String path) {
		super();
		this.cropActivity = cropActivity;
		this.bitmap = bitmap;
		this.path = path;
	}

	@Override
	public final void run() {
		// Writes the bitmap to path on whichever thread runs this.
		CropActivity.saveBitmap(cropActivity, this.bitmap, this.path);
	}

	private CropActivity cropActivity;
	private final Bitmap bitmap;
	private final String path;
}
