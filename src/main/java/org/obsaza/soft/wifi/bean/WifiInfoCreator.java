package org.obsaza.soft.wifi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds list rows sent between the module's screens and its scan service.
 */
final class WifiInfoCreator implements Parcelable.Creator<WifiInfoParcelable> {

	@Override
	public WifiInfoParcelable createFromParcel(Parcel source) {
		WifiInfoParcelable item = new WifiInfoParcelable();
		// The read order must match writeToParcel: nonius first, then wifiInfo.
		item.setNonius(source.readSerializable());
		// null passes the cast; any other type throws ClassCastException.
		item.setWifiInfo((WifiInfoSerializable) source.readSerializable());
		return item;
	}

	@Override
	public WifiInfoParcelable[] newArray(int size) {
		return new WifiInfoParcelable[size];
	}
}
