/*
 * Dismisses the owning LoadingDialog on any message, but only while it is still showing and has a
 * context.
 */
package com.peltetia.view;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {

	private LoadingDialog dialog;

	DismissHandler(LoadingDialog loadingDialog) {
		this.dialog = loadingDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (dialog.isShowing() && dialog.getContext() != null) {
			dialog.dismiss();
		}
	}
}
