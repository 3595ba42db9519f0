/*
 * Holds one phone row of a contact: data-row id, number, number type and a pending operation code.
 * Equality looks at the number alone, so beans with the same number match whatever their id or
 * type.
 */
package com.peltetia.bean;

import java.io.Serializable;

/**
 * 联系人的一个电话号码；equals 只比较号码，保存时据此找出未改动的号码
 */
public class PhoneBean implements Serializable {
	private String _id;// Data表的_id
	private String phoneNum;
	private int phoneType;
	private int operation;// 1 更新, 2 新增, 3 删除

	public String get_id() {
		return _id;
	}

	public void set_id(String id) {
		this._id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhoneBean && phoneNum != null && phoneNum.equals(((PhoneBean) o).phoneNum);
	}

	@Override
	public int hashCode() {
		// Hashes on the same number that equals compares, so beans equal by number share a hash; a
		// null number hashes to 0.
		return phoneNum == null ? 0 : phoneNum.hashCode();
	}
}
