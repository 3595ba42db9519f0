/*
 * Turns the what codes from WifiStateReceiver into updates on WifiConnectActivity: 1 means WiFi
 * was turned off, 3 connected, 4 connecting, 5 disconnected, 6 disconnecting, and 9 any other
 * state. Cases 1 and 5 can leave for the UnUnited screen and finish the activity, at most once,
 * because autoExitEnabled is cleared first.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.UnUnited;

final class WifiStateHandler extends Handler {

    private WifiConnectActivity activity;

    WifiStateHandler(WifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        WifiManager wifiManager = ((WifiManager) activity.appContext.getSystemService(Context.WIFI_SERVICE));
        switch (msg.what) {
            case 1:
                activity.showDisconnected();
                activity.setRefreshText();
                activity.showEmptyList();
                // WiFi being off is checked again when the message is handled, so a stale message
                // that arrives after WiFi came back on does not exit.
                if (activity.autoExitEnabled && !wifiManager.isWifiEnabled()) {
                    activity.autoExitEnabled = false;
                    Intent intent = new Intent(activity.getBaseContext(), UnUnited.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 3:
                WifiInfo wifiInfo = (WifiInfo) msg.obj;
                // Adds the "<unknown ssid>" check that the receiver skips, before showing the
                // connection, scanning and starting the shop fetch.
                if (wifiInfo != null && wifiInfo.getSSID() != null &&
                        !wifiInfo.getSSID().equals("") &&
                        !wifiInfo.getSSID().equals("0x") &&
                        !wifiInfo.getSSID().equals("<unknown ssid>")) {
                    activity.showConnectionState(wifiInfo, true);
                    activity.scanNow();
                    activity.startConnectTask();
                }
                break;
            case 4:
                WifiInfo wifiInfo1 = (WifiInfo) msg.obj;
                activity.showConnecting(wifiInfo1);
                break;
            case 5:
                activity.scanNow();
                activity.showDisconnected();
                // A plain drop with WiFi still on only updates the screen; exiting needs the radio
                // to be off.
                if (activity.autoExitEnabled && !wifiManager.isWifiEnabled()) {
                    activity.autoExitEnabled = false;
                    Intent intent = new Intent(activity.getBaseContext(), UnUnited.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 6:
                WifiInfo wifiInfo2 = (WifiInfo) msg.obj;
                activity.showDisconnecting(wifiInfo2);
                break;
            case 9:
                // Shows not connected with no WifiInfo and asks for a new scan.
                activity.scanNow();
                activity.showConnectionState(null, false);
                break;
        }

    }

}
