/*
 * Closes the given NumberSelectDialog on any click; used for the dialog's close button.
 */
package com.peltetia.sms;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private NumberSelectDialog popup;
	DismissClickListener(NumberSelectDialog dialog) {
		popup = dialog;
	}
	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}
}
