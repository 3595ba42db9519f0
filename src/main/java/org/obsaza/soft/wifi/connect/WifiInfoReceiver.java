/*
 * Turns a Wi-Fi scan broadcast into handler messages. A status extra of -1, or status 1 with a
 * missing or empty wifiinfo list, sends empty message -1. Status 1 with items copies them into the
 * activity's cache and sends them as message 1. Any other status is ignored.
 */
package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Receives the scanned Wi-Fi list and forwards it to the handler
 */
final class WifiInfoReceiver extends BroadcastReceiver
{
	private WifiConnectActivity activity;
	private Handler handler;

	WifiInfoReceiver(WifiConnectActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		int status = intent.getIntExtra("status", -1);
		switch (status)
		{
		case -1:
			handler.sendEmptyMessage(-1);
			break;
		case 1:
			// The status of 1 was read from the extras, so the bundle is not null here.
			Bundle bundle = intent.getExtras();
			List wifiList = bundle.getParcelableArrayList("wifiinfo");
			if (wifiList == null || wifiList.size() <= 0)
			{
				handler.sendEmptyMessage(-1);
				return;
			}

			// cache the wifiItems
			activity.cachedWifiItems.clear();
			activity.cachedWifiItems.addAll(wifiList);

			// send info to task handler
			Message message = new Message();
			message.obj = wifiList;
			message.what = 1;
			handler.sendMessage(message);
			break;
		}
	}
}
