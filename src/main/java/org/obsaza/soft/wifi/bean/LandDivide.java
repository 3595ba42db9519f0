package org.obsaza.soft.wifi.bean;

/**
 * A row of landdivide.db: an administrative area, its code and its parent's code.
 */
public class LandDivide {

	private String code;
	private String name;
	/**
	 * The parent area's code; match it against another row's code.
	 */
	private String superior;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}
}
