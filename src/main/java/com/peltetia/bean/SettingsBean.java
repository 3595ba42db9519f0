/*
 * Holds the display data for one list row: an icon resource id, a main, right and marker text, and
 * a check flag. The check flag can be set, but this class offers no getter for it.
 */
package com.peltetia.bean;

/**
 * One row of the settings, about and personal-centre lists.
 */
public class SettingsBean {

	private int icon;
	private String mainText;
	private String rightText;
	private String markerText;
	private boolean check;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getMainText() {
		return mainText;
	}

	public void setMainText(String mainText) {
		this.mainText = mainText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public String getMarkerText() {
		return markerText;
	}

	public void setMarkerText(String markerText) {
		this.markerText = markerText;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
