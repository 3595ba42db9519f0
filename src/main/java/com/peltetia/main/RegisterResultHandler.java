package com.peltetia.main;

import android.os.Handler;
import android.os.Message;

import com.normetix.service.SipService;
import com.peltetia.call.SipAccountManager;
import com.peltetia.call.SipDialer;
import com.peltetia.utils.SipHelper;

/**
 * SIP registration results: registered, the number parked until then is called and the server is
 * told the line is online; failed, the server is asked to check the link (SipHelper).
 */
final class RegisterResultHandler extends Handler {

	private final MainTabActivity activity;

	RegisterResultHandler(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every status sets the flag, so any status other than registered marks SIP as not
		// started.
		SipDialer.sipStarted = msg.what == SipService.STATUS_REGISTERED;
		if (msg.what == SipService.STATUS_REGISTERED) {
			SipAccountManager.sendPendingPhone(activity);
			SipHelper.start(true, activity, activity.messageHandler);
		} else if (msg.what == SipService.STATUS_FAILED && !MainTabActivity.systemPrefs.getSipCode().equals("")) {
			SipHelper.start(false, activity, activity.messageHandler);
		}
	}
}
