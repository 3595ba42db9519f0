/*
 * Parcelable carrier for two strings, an app id and a picture URL, written and read back in that
 * order so it can be passed between components.
 */
package com.peltetia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBean104 implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must read appId before pictureurl to mirror writeToParcel; swapping either side would swap
	 * the two values on arrival.
	 */
	PushBean104(Parcel in) {
		appId= in.readString();
		pictureurl= in.readString();
	}
	
	public static final Parcelable.Creator<PushBean104> CREATOR = new Parcelable.Creator<PushBean104>() {
		@Override
		public PushBean104[] newArray(int size) {
			return new PushBean104[size];
		}

		@Override
		public PushBean104 createFromParcel(Parcel source) {
			return new PushBean104(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(pictureurl);
	}
	
	private String  appId;//	应用ID	appId
	private String pictureurl;//应用图标地址	Pictureurl
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getPictureurl() {
		return pictureurl;
	}
	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}
}
