/*
 * Closes the given confirm dialog on click. The activity argument is accepted but not stored.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DismissDialogListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	DismissDialogListener(VerifyActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
