/*
 * Handles messages for ReChargeActivity. A message with what 2 carries an error code string, which
 * is shown through ErrorMessages unless it equals 100501. Messages with any other what value
 * produce no visible effect here.
 */
package com.peltetia.recharge;

import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.ErrorMessages;

final class ReChargeHandler extends Handler {
	private ReChargeActivity activity;
	
	ReChargeHandler(ReChargeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			final Object obj = msg.obj;
			break;
		case 2:
			final String error = (String) msg.obj;
			if (!error.equals(String.valueOf(100501))) {
				ErrorMessages.showError(activity.getBaseContext(), error, true);
			}
			break;
		default:
			break;
		}
	}
}
