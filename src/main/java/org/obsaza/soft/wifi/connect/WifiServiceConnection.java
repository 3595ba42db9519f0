/*
 * Tracks the binding to ScanWifiService. Connecting stores the service taken from its LocalBinder
 * in activity.scanService, and disconnecting clears it, which makes scanNow a no-op and keeps
 * onDestroy from unbinding.
 */
package org.obsaza.soft.wifi.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class WifiServiceConnection implements ServiceConnection {

    private WifiConnectActivity activity;

    WifiServiceConnection(WifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.scanService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a LocalBinder returned from the same process.
        LocalBinder binder = (LocalBinder) service;
        activity.scanService = binder.getService();

    }

}
