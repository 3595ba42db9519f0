package com.peltetia.bean;

/**
 * A stored push announcement (a table of pushDB.db): the push's type, title and content, the time
 * it came and its otheritem as JSON text.
 */
public class PushBaseBean {
	/**
	 * Only date and other can change after creation; other holds the otheritem JSON as plain text.
	 */
	private int id;
	private int type;
	private String title;
	private String content;
	private long date;
	private String other;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
