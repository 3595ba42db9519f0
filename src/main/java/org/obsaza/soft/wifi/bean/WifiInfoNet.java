package org.obsaza.soft.wifi.bean;

/**
 * One shop network of the server's "wifi around" reply; ssid, mac and psk come encoded as
 * WifiInfoDbHelper.decodePwd reads them.
 */
public class WifiInfoNet {

	/**
	 * There are no setters; the fields are filled only from outside this class.
	 */
	private String ssid;
	private String mac;
	private String psk;
	/**
	 * These are links and reports here, but link and report in WifiInfoDB.
	 */
	private int links;
	private int reports;
	private int authentication;
	private String shop_ico;

	public String getSsid() {
		return ssid;
	}

	public String getMac() {
		return mac;
	}

	public String getPsk() {
		return psk;
	}

	public int getLinks() {
		return links;
	}

	public int getReports() {
		return reports;
	}

	public int getAuthentication() {
		return authentication;
	}

	public String getShop_ico() {
		return shop_ico;
	}
}
