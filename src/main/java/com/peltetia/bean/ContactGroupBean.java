/*
 * Serializable holder for one phone-contacts group, with an id, the group's name and an isHave
 * flag, each read and written only through its plain getter and setter.
 */
package com.peltetia.bean;

import java.io.Serializable;

/**
 * 手机联系人中分组名称
 */
public class ContactGroupBean implements Serializable{
	private String _id;
	private String groupName;//手机联系人中分组名称
	private boolean isHave;
	public String get_id() {
		return _id;
	}
	public void set_id(String id) {
		this._id = id;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isHave() {
		return isHave;
	}
	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}
	
}
