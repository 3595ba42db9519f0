/*
 * Carries one contact's id, name, group, ring, photo URI and phone list between screens as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same order, five
 * strings and then the serialized phone list, because a Parcel is read back strictly by position
 * and any change to one side without the other shifts every later field.
 */
package com.peltetia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情，从详情界面传给编辑界面
 */
public class ContactDetailBean implements Parcelable {
	private String id;
	private String name;
	private String group;
	private String ring;
	private String photo;// 联系人头像URI
	/**
	 * Starts as an empty list so a bean built with the no-argument constructor already has a list
	 * to add phones to and to parcel.
	 */
	private List<PhoneBean> pList = new ArrayList<PhoneBean>();

	public ContactDetailBean() {
	}

	@SuppressWarnings("unchecked")
	private ContactDetailBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		group = in.readString();
		ring = in.readString();
		photo = in.readString();
		// Reads back the ArrayList that writeToParcel wrote; the cast is unchecked because
		// readSerializable returns a plain Serializable.
		pList = (List<PhoneBean>) in.readSerializable();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<PhoneBean> getpList() {
		return pList;
	}

	public void setpList(List<PhoneBean> pList) {
		this.pList = pList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(group);
		dest.writeString(ring);
		dest.writeString(photo);
		// Copies into an ArrayList because writeSerializable needs a Serializable and the List
		// interface type does not promise one; each PhoneBean element is Serializable itself.
		dest.writeSerializable(new ArrayList<PhoneBean>(pList));
	}

	public static final Parcelable.Creator<ContactDetailBean> CREATOR = new Parcelable.Creator<ContactDetailBean>() {
		@Override
		public ContactDetailBean createFromParcel(Parcel in) {
			return new ContactDetailBean(in);
		}

		@Override
		public ContactDetailBean[] newArray(int size) {
			return new ContactDetailBean[size];
		}
	};
}
