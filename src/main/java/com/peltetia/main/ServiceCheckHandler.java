package com.peltetia.main;

import android.os.Handler;
import android.os.Message;

import com.peltetia.call.SipDialer;

/**
 * Message 0, ten seconds after the main screen opens: while SIP is not registered and a SIP code is
 * stored, log in again.
 */
final class ServiceCheckHandler extends Handler {

	private final MainTabActivity activity;

	ServiceCheckHandler(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !SipDialer.sipStarted
				&& !MainTabActivity.systemPrefs.getSipCode().equals("")) {
			// Message 3 on messageHandler is the re-login request. Registered SIP or no stored
			// code skips it.
			activity.messageHandler.sendEmptyMessage(3);
		}
	}
}
