/*
 * Hands work to the handler's thread and blocks until CropLatchRunnable counts down, then runs the
 * activity's postRunnable on the calling thread.
 */
package com.peltetia.view;

import java.util.concurrent.CountDownLatch;

final class CropSyncRunnable implements Runnable {
	CropSyncRunnable(CropActivity cropActivity) {
		super();
		this.cropActivity = cropActivity;
	}

	@Override
	public final void run() {
		CountDownLatch countDownLatch = new CountDownLatch(1);
		cropActivity.handler.post(new CropLatchRunnable(this, countDownLatch));
		try {
			// Must not run on the handler's own thread, because await blocks until the posted
			// runnable has run there; an interruption is rethrown unchecked.
			countDownLatch.await();
		} catch (InterruptedException interruptedexception) {
			throw new RuntimeException(interruptedexception);
		}
		cropActivity.postRunnable.run();
	}

	final CropActivity cropActivity;
}
