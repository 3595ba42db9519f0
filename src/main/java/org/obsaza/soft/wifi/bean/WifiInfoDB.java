/*
 * Holds one wifiInfo row as plain fields with getters and setters that store values unchanged. It
 * keeps the network names and password together with a shop's link, report and authentication
 * counts and its icon data.
 */
package org.obsaza.soft.wifi.bean;

/**
 * A row of the wifiInfo table: a known or shared password and the shop's counts and icon.
 */
public class WifiInfoDB {

	private String SSID;
	private String BSSID;
	private String PWD;
	/**
	 * Stored as text rather than a boolean, exactly as the setter receives it.
	 */
	private String isShare;
	private int link;
	private int report;
	private int authentication;
	/**
	 * The shop's icon value and the path of its local copy are kept as separate fields.
	 */
	private String shop_ico;
	private String shop_ico_path;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String ssid) {
		SSID = ssid;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String bssid) {
		BSSID = bssid;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String pwd) {
		PWD = pwd;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public int getLink() {
		return link;
	}

	public void setLink(int link) {
		this.link = link;
	}

	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public String getShop_ico() {
		return shop_ico;
	}

	public void setShop_ico(String shop_ico) {
		this.shop_ico = shop_ico;
	}

	public String getShop_ico_path() {
		return shop_ico_path;
	}

	public void setShop_ico_path(String shop_ico_path) {
		this.shop_ico_path = shop_ico_path;
	}
}
