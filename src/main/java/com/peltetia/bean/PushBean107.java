/*
 * Parcelable carrier for an activity picture URL and the URL it links to. The Parcel constructor
 * reads the two strings in the same order writeToParcel writes them.
 */
package com.peltetia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBean107 implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Package-private, so outside this package instances come only from CREATOR. The read order
	 * must stay picture URL, then skip URL.
	 */
	PushBean107(Parcel in) {
		activityPictureUrl= in.readString();
		activitySkipUrl= in.readString();
	}
	
	/**
	 * newArray lets Android unparcel arrays of this type.
	 */
	public static final Parcelable.Creator<PushBean107> CREATOR = new Parcelable.Creator<PushBean107>() {
		@Override
		public PushBean107[] newArray(int size) {
			return new PushBean107[size];
		}

		@Override
		public PushBean107 createFromParcel(Parcel source) {
			return new PushBean107(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(activityPictureUrl);
		dest.writeString(activitySkipUrl);
	}
	
	private String  activityPictureUrl;//	活动图片地址	activityPictureUrl
	private String activitySkipUrl;//活动图片跳转地址 activitySkipUrl
	public String getActivityPictureUrl() {
		return activityPictureUrl;
	}
	public void setActivityPictureUrl(String activityPictureUrl) {
		this.activityPictureUrl = activityPictureUrl;
	}
	public String getActivitySkipUrl() {
		return activitySkipUrl;
	}
	public void setActivitySkipUrl(String activitySkipUrl) {
		this.activitySkipUrl = activitySkipUrl;
	}
	
	
}
