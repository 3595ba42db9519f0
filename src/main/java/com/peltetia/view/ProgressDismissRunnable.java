/*
 * Unregisters the task from its host's lifecycle callbacks, then dismisses the progress dialog
 * only while the dialog still has a window.
 */
package com.peltetia.view;

final class ProgressDismissRunnable implements Runnable {

	ProgressDismissRunnable(ProgressTask task) {
		taskRef = task;
	}

	@Override
	public final void run() {
		taskRef.host.removeListener(taskRef);
			if(taskRef.progressDialog.getWindow()!=null){
				taskRef.progressDialog.dismiss();
			}
	}

	private ProgressTask taskRef;
}
