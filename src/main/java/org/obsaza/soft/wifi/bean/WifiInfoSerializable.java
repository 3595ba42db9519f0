/*
 * Holds one network row's values, filled in by ScanWifiService.buildWifiInfos and then given its
 * noniusPosition by groupByStatus. Rows built by groupByStatus as empty-group placeholders carry
 * only a status and a noniusPosition, with every other field left at its default. Instances go
 * into a Parcel through WifiInfoParcelable's writeSerializable, so they travel by Java
 * serialization.
 */
package org.obsaza.soft.wifi.bean;

import java.io.Serializable;

/**
 * One scanned network as the list shows it. status: "f" free or known, "l" locked, "fnull" and
 * "lnull" stand for an empty group. tag is the security: 1 open, 2 WEP, 3 WPA, 4 EAP.
 */
public class WifiInfoSerializable implements Serializable {

	/**
	 * Kept fixed so serialized rows still read back while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String SSID;
	private String BSSID;
	private int tag;
	private String status;
	/**
	 * Null or empty means no stored password, and buildWifiInfos then marks a secured network "l".
	 */
	private String pwd;
	private boolean share;
	/**
	 * Signal strength on a 0 to 100 scale, from the dBm conversion in buildWifiInfos.
	 */
	private int level;
	private String capabilities;
	private String label;
	private int links;
	private int report;
	private int authentication;
	private int deviceImg;
	private String shop_path;
	/**
	 * Index, in the grouped row list, of the title row this network sits under.
	 */
	private int noniusPosition;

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

	/**
	 * Returns the same value as getBSSID, so the access point's BSSID serves as its MAC address.
	 */
	public String getMacAddress() {
		return BSSID;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLinks() {
		return links;
	}

	public void setLinks(int links) {
		this.links = links;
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

	public int getDeviceImg() {
		return deviceImg;
	}

	public void setDeviceImg(int deviceImg) {
		this.deviceImg = deviceImg;
	}

	public String getShop_path() {
		return shop_path;
	}

	public void setShop_path(String shop_path) {
		this.shop_path = shop_path;
	}

	public int getNoniusPosition() {
		return noniusPosition;
	}

	public void setNoniusPosition(int noniusPosition) {
		this.noniusPosition = noniusPosition;
	}
}
