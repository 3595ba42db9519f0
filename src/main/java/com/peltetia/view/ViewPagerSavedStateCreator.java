/*
 * Parcelable callbacks that restore VerticalViewPager.SavedState with the supplied class loader
 * and allocate typed arrays of it.
 */
package com.peltetia.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
	@Override
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
