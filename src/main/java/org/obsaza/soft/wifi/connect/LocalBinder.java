/*
 * Hands the bound ScanWifiService instance to clients in the same process; WifiServiceConnection
 * casts the IBinder back to it.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Binder;

public final class LocalBinder extends Binder {
	private ScanWifiService service;

	public LocalBinder(ScanWifiService service) {
		this.service = service;
	}

	public final ScanWifiService getService() {
		return service;
	}
}
