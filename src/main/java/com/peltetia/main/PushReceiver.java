package com.peltetia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.peltetia.call.SipDialer;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ToastUtil;

/**
 * 异地登录: the account logged in on another device. This device's login ends (login phone cleared,
 * SIP stopped), the user is told and the login screen opens.
 */
final class PushReceiver extends BroadcastReceiver {

	/**
	 * The context is not kept; onReceive uses the one it is given.
	 */
	PushReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new AppPreferences(context, "system").setLogPhone("");
		SipDialer.sipStarted = false;
		try {
			// sipService is null while the SIP service is not bound; then only the flags are
			// reset.
			if (MainTabActivity.sipService != null) {
				MainTabActivity.sipService.sipStop();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		ToastUtil.showToast(context, ErrorMessages.lookupMessage(String.valueOf(100120)), true);
		Intent login = new Intent(context, MainLoginActivity.class);
		login.putExtra("tag", "login");
		// This flag is needed because a receiver's context is not an Activity.
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(login);
	}
}
