/*
 * Builds a new crop overlay on the crop image view, removing any previous one, and sizes its first
 * rectangle from the bitmap and the activity's expected dimensions, centred in the image. It reads
 * the image matrix captured by CropMatrixUpdater, so it must run after that updater has stored the
 * matrix.
 */
package com.peltetia.view;

import android.graphics.Rect;
import android.graphics.RectF;

final class CropPostRunnable implements Runnable {
	CropPostRunnable(CropMatrixUpdater cropUpdater) {
		super();
		this.updater = cropUpdater;
	}

	@Override
	public final void run() {
		if (updater.cropActivity.cropOverlay != null) {
			updater.cropActivity.cropImageView.removeRegion(updater.cropActivity.cropOverlay);
		}
		updater.cropActivity.cropOverlay = new CropOverlay(updater.cropActivity.cropImageView);
		int imageWidth = updater.cropActivity.bitmap.getWidth();
		int imageHeight = updater.cropActivity.bitmap.getHeight();
		Rect bitmapRect = new Rect(0, 0, imageWidth, imageHeight);
		int cropWidth,cropHeight;
		// For this title the default crop is the largest square. Otherwise it is the full image
		// width, with a height of half the width capped by the image height. A 1000x600 image
		// gives 600x600 here and 1000x500 otherwise.
		if(updater.cropActivity.topName.equals("设置头像")){
			cropHeight=Math.min(imageWidth, imageHeight);
			cropWidth=cropHeight;
		}else{
			cropHeight = Math.min(imageWidth / 2, imageHeight);
			cropWidth = imageWidth;
		}
		int w;
		int h;
		// Construct the image rectangle.
		if (updater.cropActivity.getExpectWidth() == 0 || updater.cropActivity.getExpectHeight() == 0) {
			w = cropWidth;
			h = cropHeight;
		} else {
			// Keeps the expected aspect ratio inside the image. For example, crop width 800 with an
			// expected 4:3 gives h = 800 * 3 / 4 = 600, and an image only 300 high gives w = 400.
			if (updater.cropActivity.getExpectWidth() > updater.cropActivity.getExpectHeight()) {
				w = Math.min(cropWidth, imageHeight * updater.cropActivity.getExpectWidth() / updater.cropActivity.getExpectHeight());
				h = w * updater.cropActivity.getExpectHeight() / updater.cropActivity.getExpectWidth();
			} else {
				// Here the expected ratio is at most 1:1, so the height is set first. For a crop
				// height of 500 and an expected 3:4, w = 500 * 3 / 4 = 375, with integer division
				// truncating.
				h = cropHeight;
				w = h * updater.cropActivity.getExpectWidth() / updater.cropActivity.getExpectHeight();
			}
		}
		// Centres the rectangle; a 1000x600 image with a 1000x500 crop gives x = 0 and y = 50.
		int x = (imageWidth - w) / 2;
		int y = (imageHeight - h) / 2;
		// Instantiate the initial crop outline
		RectF cropRect = new RectF(x, y, x + w, y + h);
		updater.cropActivity.cropOverlay.setup(updater.imageMatrix, bitmapRect, cropRect, updater.cropActivity.getIsCircleCrop(),
				updater.cropActivity.getExpectWidth() != 0 && updater.cropActivity.getExpectHeight() != 0);
		updater.cropActivity.cropImageView.addRegion(updater.cropActivity.cropOverlay);
		updater.cropActivity.cropImageView.invalidate();
		// The new overlay becomes active and enabled only when it is the sole region in the view.
		if (updater.cropActivity.cropImageView.cropRegions.size() == 1) {
			updater.cropActivity.activeOverlay = updater.cropActivity.cropImageView.cropRegions.get(0);
			updater.cropActivity.activeOverlay.enabled = true;
		}
	}

	private CropMatrixUpdater updater;
}
