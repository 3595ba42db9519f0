/*
 * Holds a bitmap with a rotation in degrees and derives the rotated size and drawing matrix from
 * them. The width and height swap when rotation/90 is odd, and getMatrix centres the turned bitmap
 * inside that swapped box.
 */
package com.peltetia.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 带旋转角度的位图
 */
public final class ImageState {
	private Bitmap bitmap;
	private int rotation;

	public ImageState() {
		this.rotation = 0;
	}

	public ImageState(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public final void setRotation(int rotate) {
		this.rotation = rotate;
	}

	public final int getRotation() {
		return this.rotation;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Turns about the bitmap centre, then moves that centre to the centre of the rotated box: a
	 * 100x50 bitmap at 90 is shifted by (-50,-25), rotated, then moved by (25,50).
	 */
	public final Matrix getMatrix() {
		Matrix matrix = new Matrix();

		if (this.rotation != 0) {
			matrix.preTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap
					.getHeight() / 2));
			matrix.postRotate(this.rotation);
			matrix.postTranslate(getWidth() / 2,
					getHeight() / 2);
		}

		return matrix;
	}

	private boolean isSwapped() {
		return ((this.rotation / 90) % 2 != 0);
	}

	public final int getHeight() {
		if (isSwapped()) {
			return bitmap.getWidth();
		}

		return bitmap.getHeight();
	}

	public final int getWidth() {
		if (isSwapped()) {
			return bitmap.getHeight();
		}
		return bitmap.getWidth();
	}
}
