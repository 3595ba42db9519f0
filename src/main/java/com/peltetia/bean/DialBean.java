package com.peltetia.bean;

import java.io.Serializable;

/**
 * One call-log entry as the dial screens hand it on (also the "tag_dial" refresh event).
 */
public class DialBean implements Serializable {
	private String phoneName;// 联系人名字
	private String phoneNum;// 电话号码
	/**
	 * Same instant as date and time, in milliseconds; date and time are its formatted parts.
	 */
	private Long ltime;// 通话时间（毫秒）
	private String date;// yyyy-MM-dd
	private String time;// HH:mm
	/**
	 * Holds CallLog.Calls.TYPE values. Serializable lets the bean travel as an Intent extra.
	 */
	private int type;// CallLog.Calls.TYPE

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public Long getLtime() {
		return ltime;
	}

	public void setLtime(Long ltime) {
		this.ltime = ltime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
