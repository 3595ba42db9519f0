/*
 * Holds one SMS row: id, name, phone, body, read flag, type and date. It is Serializable so it can
 * travel as an intent extra; only phone and msg can be read back, the other fields have setters
 * only.
 */
package com.peltetia.bean;

import java.io.Serializable;

/**
 * 一条短信，作为 "msgBean" 传给新建短信界面
 */
public class MsgBean implements Serializable {
	private String _id;
	private String name;
	private String phone;
	private String msg;
	private int read;
	private int type;
	private long date;

	public void set_id(String id) {
		this._id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
