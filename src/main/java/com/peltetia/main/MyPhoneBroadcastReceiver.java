package com.peltetia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * Watches the phone state: when a ringing or running call goes idle, the dialer waiting for the
 * end of its call (endHandler, set by CallManager) gets message 1.
 */
public class MyPhoneBroadcastReceiver extends BroadcastReceiver {

	public static Handler endHandler;
	/**
	 * Static, so the state holds across receiver instances.
	 */
	private static boolean inCall = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			// An idle state with no call seen before, such as the first report, sends nothing.
			if (!inCall) {
				return;
			}
			inCall = false;
			if (endHandler != null) {
				endHandler.sendEmptyMessage(1);
			}
		} else if (state != null) {
			inCall = true;
		}
	}
}
