/*
 * Holds one contact's name and phone number as a plain mutable pair, with no checks on either
 * value.
 */
package com.peltetia.bean;

/**
 * 联系人姓名和号码（短信的最近联系人和号码选择）
 */
public class CallBaseBean {
	private String name;
	private String phoneNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
