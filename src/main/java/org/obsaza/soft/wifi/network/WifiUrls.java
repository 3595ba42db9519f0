package org.obsaza.soft.wifi.network;

import com.peltetia.utils.ServerUrls;

/**
 * The WiFi module's server addresses, on the app's server (ServerUrls.baseUrl, set for this
 * machine).
 */
public final class WifiUrls {

	/** The shops-around request; the latitude follows. */
	public static String getWifiAroundUrl() {
		// Callers append the latitude straight after "lat=".
		return ServerUrls.baseUrl + "/mobilem/app/PelteTia/Wifi/around.php?lat=";
	}
}
