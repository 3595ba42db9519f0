/*
 * Parcelable carrier for a push payload with an int type and three strings, so it can travel
 * inside an Intent or Bundle. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.peltetia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBean102 implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: the int first, then the title,
	 * picture and skip strings. Reordering either side shifts every value that follows.
	 */
	PushBean102(Parcel in) {
		type = in.readInt();
		middleTitle = in.readString();
		middlePictureUrl = in.readString();
		middleSkipUrl = in.readString();
	}
	/**
	 * Android uses this creator to rebuild instances from a Parcel. With the constructor
	 * package-private, it is the only route to an instance from outside this package.
	 */
	public static final Parcelable.Creator<PushBean102> CREATOR = new Parcelable.Creator<PushBean102>() {
		@Override
		public PushBean102[] newArray(int size) {
			return new PushBean102[size];
		}

		@Override
		public PushBean102 createFromParcel(Parcel source) {
			return new PushBean102(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(middleTitle);
		dest.writeString(middlePictureUrl);
		dest.writeString(middleSkipUrl);
	}
	
	private int type;//广告类型	type
	private String middleTitle;//消息标题	middleTitle
	private String middlePictureUrl;//展示的图片	middlePictureUrl
	private String middleSkipUrl;//	跳转地址	middleSkipUrl
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMiddleTitle() {
		return middleTitle;
	}
	public void setMiddleTitle(String middleTitle) {
		this.middleTitle = middleTitle;
	}
	public String getMiddlePictureUrl() {
		return middlePictureUrl;
	}
	public void setMiddlePictureUrl(String middlePictureUrl) {
		this.middlePictureUrl = middlePictureUrl;
	}
	public String getMiddleSkipUrl() {
		return middleSkipUrl;
	}
	public void setMiddleSkipUrl(String middleSkipUrl) {
		this.middleSkipUrl = middleSkipUrl;
	}
}
