/*
 * Runs work while keeping a progress dialog tied to the host activity's lifecycle. The constructor
 * registers the task with the host, onStart and onStop show and hide the dialog, and dismissal
 * goes through ProgressDismissRunnable.
 */
package com.peltetia.view;

import android.app.ProgressDialog;
import android.os.Handler;

final class ProgressTask extends LifecycleCallback implements Runnable {
	final LifecycleActivity host;
	final ProgressDialog progressDialog;
	private final Runnable work;
	private final Handler handler;
	private final Runnable dismissTask = new ProgressDismissRunnable(this);

	public ProgressTask(LifecycleActivity host,
			Runnable runnable, ProgressDialog progressDialog, Handler handler) {
		this.host = host;
		this.progressDialog = progressDialog;
		this.work = runnable;
		this.host.addListener(this);
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			work.run();
		} finally {
			// Placed in finally, so the dismissal is posted to the handler's thread even when the
			// work throws.
			handler.post(dismissTask);
		}
	}

	@Override
	public final void onDestroy() {
		// Dismisses at once and drops any dismissal still pending on the handler, so it does not
		// run a second time.
		dismissTask.run();
		handler.removeCallbacks(dismissTask);
	}

	@Override
	public final void onStop() {
		progressDialog.hide();
	}

	@Override
	public final void onStart() {
		progressDialog.show();
	}

}
