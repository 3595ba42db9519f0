package org.obsaza.soft.wifi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One row of the network list: a group title (nonius), a network (wifiInfo), or, with both null,
 * the "no data" row.
 */
public class WifiInfoParcelable implements Parcelable {

	private Object nonius;
	private WifiInfoSerializable wifiInfo;

	public Object getNonius() {
		return nonius;
	}

	public void setNonius(Object nonius) {
		this.nonius = nonius;
	}

	public WifiInfoSerializable getWifiInfo() {
		return wifiInfo;
	}

	public void setWifiInfo(WifiInfoSerializable wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// nonius must be Serializable or null, otherwise the cast throws.
		dest.writeSerializable((Serializable) nonius);
		// Written after nonius, in the order WifiInfoCreator reads.
		dest.writeSerializable(wifiInfo);
	}

	public static final Parcelable.Creator<WifiInfoParcelable> CREATOR = new WifiInfoCreator();
}
