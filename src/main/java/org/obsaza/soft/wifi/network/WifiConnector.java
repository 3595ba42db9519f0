/*
 * Wraps WifiManager for joining and leaving networks. buildConfiguration turns an SSID, password
 * and security tag into a WifiConfiguration, or returns a saved one. connectNetwork adds a
 * configuration with no id, then enables it over all others and reconnects. disconnectNetwork
 * disables the network before disconnecting.
 */
package org.obsaza.soft.wifi.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins and leaves networks through the WifiManager.
 */
public final class WifiConnector {

	private WifiManager wifiManager;

	public WifiConnector(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public final WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public final void disconnectNetwork(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	public final void connectNetwork(WifiConfiguration config) {
		int netId = config.networkId;
		// -1 marks a configuration the system does not hold yet; saved ones carry their id and are
		// not added a second time.
		if (netId == -1) {
			netId = wifiManager.addNetwork(config);
		}
		// Passing true disables every other configured network, so the system joins this one.
		wifiManager.enableNetwork(netId, true);
		wifiManager.reconnect();
	}

	/**
	 * Without a password a network the phone already knows is joined with its saved
	 * configuration. tag: 1 open, 2 WEP, 3 WPA, 4 EAP.
	 */
	public final WifiConfiguration buildConfiguration(String ssid, String pwd, int tag) {
		// WifiConfiguration keeps SSIDs in double quotes, and the match against saved networks
		// below depends on it.
		String quoted = "\"" + ssid + "\"";
		// Only a secured network with no password given looks for a saved configuration; open
		// networks always get a fresh one.
		if (pwd == null && tag != 1) {
			List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
			for (int i = 0; saved != null && i < saved.size(); i++) {
				if (quoted.equals(saved.get(i).SSID)) {
					return saved.get(i);
				}
			}
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted;
		switch (tag) {
		case 2:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// Double quotes mark the key as an ASCII passphrase rather than hex digits.
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			break;
		case 3:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + pwd + "\"";
			break;
		case 4:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			config.enterpriseConfig.setPassword(pwd);
			break;
		default:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		}
		return config;
	}
}
