/*
 * Handles both buttons of the call dialog: every click closes the dialog, and only id 1 starts a
 * call for the stored number.
 */
package com.peltetia.phoneinfo;

import android.view.View;
import android.view.View.OnClickListener;

import com.peltetia.main.CallHandler;
import com.peltetia.view.ConfirmDialog;

final class CallConfirmDialogListener implements OnClickListener {

	private final ConfirmDialog dialog;
	private CallConfirmListener confirm;

	CallConfirmDialogListener(CallConfirmListener confirm, ConfirmDialog dialog) {
		this.confirm = confirm;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// CallConfirmListener gives these ids, 1 to confirm and 2 to cancel; id 2 falls to
		// default, so cancel only closes the dialog.
		switch (v.getId()) {
		case 1:
			CallHandler handler = new CallHandler(confirm.activity.context, confirm.phoneNumber);
			// Message 1 to CallHandler begins the call for the stored number.
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}
}
