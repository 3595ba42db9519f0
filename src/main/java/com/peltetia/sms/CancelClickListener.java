/*
 * Dismisses the confirmation dialog passed in at construction, so the cancel button closes it
 * without deleting anything.
 */
package com.peltetia.sms;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class CancelClickListener implements android.view.View.OnClickListener {
	private final ConfirmDialog dialog;

	CancelClickListener(MessageLongClickListener listener, ConfirmDialog confirmDialog) {
		dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
