/*
 * Captures the crop image view's current image matrix and posts a CropPostRunnable to the
 * activity's handler, which reads that matrix to place the crop outline.
 */
package com.peltetia.view;

import android.graphics.Matrix;

final class CropMatrixUpdater implements Runnable {
	Matrix imageMatrix;
	private float scale;
	CropMatrixUpdater(CropActivity cropActivity) {
		this.cropActivity = cropActivity;
		scale = 1.0F;
	}

	final CropActivity cropActivity;

	@Override
	public final void run() {
		this.imageMatrix = cropActivity.cropImageView.getImageMatrix();
		scale = 1.0F / this.scale;
		cropActivity.handler.post(new CropPostRunnable(this));
	}

}
