/*
 * Derives a ConnectType from WifiManager's enabled flag and ConnectivityManager's network info.
 * With WiFi on, the result is WIFI when the WiFi network is connected and DISNET otherwise. With
 * WiFi off, it is MOBILE when any active network is connected and CLOSED otherwise.
 */
package org.obsaza.soft.wifi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Tells which ConnectType the phone is in now.
 */
public final class WifiStatusProvider {

	private Context context;

	public WifiStatusProvider(Context context) {
		this.context = context;
	}

	public final ConnectType getWifiState() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiManager.isWifiEnabled()) {
			return wifi != null && wifi.isConnected() ? ConnectType.WIFI : ConnectType.DISNET;
		}
		NetworkInfo active = connectivity.getActiveNetworkInfo();
		return active != null && active.isConnected() ? ConnectType.MOBILE : ConnectType.CLOSED;
	}
}
