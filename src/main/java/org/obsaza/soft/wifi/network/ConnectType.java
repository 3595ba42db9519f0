package org.obsaza.soft.wifi.network;

/**
 * The phone's network state as the WiFi module sees it.
 */
public enum ConnectType {
	/** WiFi connected */
	WIFI,
	/** WiFi on, not connected */
	DISNET,
	/** WiFi off, mobile data connected */
	MOBILE,
	/** WiFi off, no network */
	CLOSED
}
