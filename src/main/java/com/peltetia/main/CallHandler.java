package com.peltetia.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.peltetia.call.BaseDialer;
import com.peltetia.call.DialerFactory;
import com.peltetia.utils.AppPreferences;

/**
 * Message 1 places a call to the number with the dialer of the stored call style: "0" call-back,
 * "1" SIP, "2" choose per call, "3" the phone's own dialer.
 */
public final class CallHandler extends Handler {

	private final Context context;
	private final String number;

	public CallHandler(Context context, String number) {
		this.context = context;
		this.number = number;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The style is read on each message, so a changed call style applies to the next call.
			// A style that is not an integer makes parseInt throw.
			String style = new AppPreferences(context, "system").getCallStyle();
			BaseDialer dialer = DialerFactory.createDialer(context, Integer.parseInt(style));
			dialer.setSipService(MainTabActivity.sipService);
			// A rejected number places no call.
			if (dialer.checkNumber(number)) {
				dialer.setNumber(number);
			}
		}
	}
}
