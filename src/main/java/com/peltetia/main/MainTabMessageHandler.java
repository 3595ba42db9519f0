package com.peltetia.main;

import android.os.Handler;
import android.os.Message;

import com.peltetia.call.SipAccountManager;

/**
 * Message 3 (at start and after a link check) logs the SIP account in again.
 */
final class MainTabMessageHandler extends Handler {

	private final MainTabActivity activity;

	MainTabMessageHandler(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored. ServiceCheckHandler sends 3 when SIP is unregistered and a code
		// is stored.
		if (msg.what == 3) {
			SipAccountManager.autoLogin(activity);
		}
	}
}
