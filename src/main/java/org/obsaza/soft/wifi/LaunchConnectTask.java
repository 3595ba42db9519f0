/*
 * Runs on the owning UnUnited screen to open WifiConnectActivity, attaching owner.wifiList when
 * present, and then finishes the owner so the user does not return to it.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;

import org.obsaza.soft.wifi.connect.WifiConnectActivity;

/**
 * 搜索到 WiFi后实现跳转到 WiFi列表
 * 
 */
final class LaunchConnectTask implements Runnable {
	private UnUnited owner;

	LaunchConnectTask (UnUnited unUnited) {
		owner = unUnited;
	}

	@Override
	public final void run () {
		Intent intent = new Intent(owner.getBaseContext(),
				WifiConnectActivity.class);
		if (owner.wifiList != null)
			intent.putParcelableArrayListExtra(
					"ArrayList<WifiInfoParcelable>", owner.wifiList);
		owner.startActivity(intent);
		owner.finish();
	}

}
