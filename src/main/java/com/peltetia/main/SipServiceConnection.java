package com.peltetia.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.normetix.api.ISipService;
import com.normetix.api.SipManager;

/**
 * Keeps MainTabActivity.sipService while the SIP service is bound, and passes the service's
 * registration broadcasts on to the main screen's statusListener.
 */
final class SipServiceConnection extends BroadcastReceiver implements ServiceConnection {

	private final MainTabActivity activity;
	/**
	 * Keeps the receiver registered only once, even when the service connects again.
	 */
	private boolean listening = false;

	SipServiceConnection(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MainTabActivity.sipService = ISipService.Stub.asInterface(service);
		if (!listening) {
			listening = true;
			// Not exported, so registration broadcasts from other apps do not reach this receiver.
			activity.registerReceiver(this, new IntentFilter(SipManager.ACTION_SIP_REGISTRATION_CHANGED),
					Context.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The receiver stays registered; only the service reference is cleared.
		MainTabActivity.sipService = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads as status 0.
		activity.statusListener.onStatusChanged(intent.getIntExtra(SipManager.EXTRA_STATUS, 0));
	}
}
