/*
 * Parcelable creator that rebuilds CustomFragmentTabHost.SavedState from a parcel and allocates
 * typed arrays of it.
 */
package com.peltetia.view;

import android.os.Parcel;
import android.os.Parcelable;

final class TabStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CustomFragmentTabHost.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CustomFragmentTabHost.SavedState[size];
	}
	
}
