/*
 * Holds one duration exchange option, its gold and time as text, plus a check flag the caller can
 * toggle.
 */
package com.peltetia.bean;

/**
 * 时长兑换项（duration_list 的 items）
 */
public class ExchangeBean {

	private String gold;
	private String time;
	private boolean check;

	public String getGold() {
		return gold;
	}

	public String getTime() {
		return time;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
