/*
 * Click handler that dismisses the ConfirmDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DialogDismissListener implements View.OnClickListener {
	private final ConfirmDialog dialog;

	DialogDismissListener(ExchangeActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
