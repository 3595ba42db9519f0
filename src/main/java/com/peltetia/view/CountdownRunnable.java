/*
 * Counts the owning dialog's elapsedSeconds up to 15, one per second on its own thread, then sends
 * message 1 to the dialog's dismissHandler.
 */
package com.peltetia.view;

final class CountdownRunnable implements Runnable {

	private LoadingDialog dialog;

	CountdownRunnable(LoadingDialog loadingDialog) {
		this.dialog = loadingDialog;
	}

	@Override
	public final void run() {
		while (dialog.elapsedSeconds < 15) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dialog.elapsedSeconds++;
		}
		dialog.dismissHandler.sendEmptyMessage(1);
	}
}
