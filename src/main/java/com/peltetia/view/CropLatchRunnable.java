package com.peltetia.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the handler's thread for CropSyncRunnable. It centres the crop image when its scale is
 * exactly 1, then releases the waiting thread through the latch.
 */
final class CropLatchRunnable implements Runnable {

	CropLatchRunnable(CropSyncRunnable syncRunnable,
			CountDownLatch countDownLatch) {
		this.syncRunnable = syncRunnable;
		this.latch = countDownLatch;
	}

	@Override
	public final void run() {
		Bitmap bitmap = syncRunnable.cropActivity.bitmap;
		if (bitmap != syncRunnable.cropActivity.bitmap && bitmap != null) {
			syncRunnable.cropActivity.cropImageView
					.setBitmap(bitmap, true);
			syncRunnable.cropActivity.bitmap.recycle();
			syncRunnable.cropActivity.bitmap = bitmap;
		}
		if (syncRunnable.cropActivity.cropImageView.getScale() == 1F) {
			syncRunnable.cropActivity.cropImageView
					.centerImage(true, true);
		}
		// Counting down last lets the waiting thread go on only after the centring above has been
		// applied.
		latch.countDown();
	}

	private final CountDownLatch latch;
	private CropSyncRunnable syncRunnable;

}
