/*
 * Holds the member profile as text fields: phone, gold, duration_over, duration_clear, portrait,
 * register URL and the share code, text and URL. Only gold, duration_over and duration_clear have
 * setters, so those three can change after the object is built through this class; every other
 * field can only be read.
 */
package com.peltetia.bean;

/**
 * The member profile: the items of the server's personalinfo reply, kept as JSON in the
 * "user_info" preference.
 */
public class UserInfo {

	private String phone;
	private String gold;
	private String duration_over;
	private String duration_clear;
	private String portrait;
	private String registerurl;
	private String sharecode;
	private String sharetext;
	private String shareurl;

	public String getPhone() {
		return phone;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getDuration_over() {
		return duration_over;
	}

	public void setDuration_over(String duration_over) {
		this.duration_over = duration_over;
	}

	public String getDuration_clear() {
		return duration_clear;
	}

	public void setDuration_clear(String duration_clear) {
		this.duration_clear = duration_clear;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getRegisterurl() {
		return registerurl;
	}

	public String getSharecode() {
		return sharecode;
	}

	public String getSharetext() {
		return sharetext;
	}

	public String getShareurl() {
		return shareurl;
	}
}
