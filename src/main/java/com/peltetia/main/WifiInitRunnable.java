/*
 * Runnable that calls WifiUtils.copyLandDivideDb and then copyDeviceDb with the start activity's
 * appContext.
 */
package com.peltetia.main;

import org.obsaza.soft.wifi.WifiUtils;

final class WifiInitRunnable implements Runnable{
	
	private StartActivity activity;
	
	WifiInitRunnable(final StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public final void run() {
		WifiUtils.copyLandDivideDb(activity.appContext);
		WifiUtils.copyDeviceDb(activity.appContext);
	
	}
}
