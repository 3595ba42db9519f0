/*
 * Confirm-button handler for the exchange dialog. It finds the first checked item in the
 * activity's exchangeItems, locks the submit view with a busy label, and sends a Tag_Exchange
 * request carrying that item's time. The dialog is dismissed in every case.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class ExchangeConfirmClickListener implements View.OnClickListener {
	private ExchangeActivity activity;
	private final ConfirmDialog dialog;

	ExchangeConfirmClickListener(ExchangeActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// With a null or empty list, or with nothing checked, no request is sent and the submit
		// view stays as it was.
		if (activity.exchangeItems != null) {
			if (activity.exchangeItems.size() > 0) {
				for (int i = 0; i < activity.exchangeItems.size(); i++) {
					if (activity.exchangeItems.get(i).isCheck()) {
						activity.submitView.setClickable(false);
						activity.submitView.setText("\u5151\u6362\u4e2d...");
						activity.sendRequest(ExchangeTag.Tag_Exchange, activity.exchangeItems.get(i).getTime());
						// Only the first checked item is sent, even if more than one is flagged.
						break;
					}
				}
			}
		}
		dialog.dismiss();
	}
}
