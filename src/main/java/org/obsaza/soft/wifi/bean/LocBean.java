package org.obsaza.soft.wifi.bean;

/**
 * The last complete location fix: latitude, longitude and the city and province codes.
 */
public class LocBean {

	private double lat;
	private double lon;
	private String city;
	private String pro;

	/**
	 * There are no setters, so every value is fixed at construction.
	 */
	public LocBean(double lat, double lon, String city, String pro) {
		this.lat = lat;
		this.lon = lon;
		this.city = city;
		this.pro = pro;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getCity() {
		return city;
	}

	public String getPro() {
		return pro;
	}
}
