package com.baidu.location;

import android.content.Context;

/** Stand-in for the Baidu location SDK's LocationClient: no location service; it holds the context only. */
public final class LocationClient {
	private final Context context;

	public LocationClient(Context context) {
		this.context = context;
	}
}
