/*
 * Translates system WiFi broadcasts into Handler messages whose what codes WifiStateHandler reads.
 * A WiFi on/off change sends 1 (disabled) or 2 (enabled). A network state change reads the current
 * WiFi state from ConnectivityManager and sends 3 for connected, 4 for connecting, 5 for
 * disconnected, 6 for disconnecting, or 9 for anything else, with the current WifiInfo in obj for
 * 3, 4 and 6. Other actions, such as the connectivity change the activity also registers for,
 * match neither check and send nothing.
 */
package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.CommonUtils;

public final class WifiStateReceiver extends BroadcastReceiver {

    /**
     * The context given at construction, which is the activity, is used for system services
     * instead of the context passed to onReceive.
     */
    private Context context;

    private Handler handler;

    public WifiStateReceiver(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context receiverContext, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Message message = Message.obtain();
                    // obj mirrors the new on/off state as a Boolean.
                    message.obj = false;
                    message.what = 1;
                    handler.sendMessage(message);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Message message1 = Message.obtain();
                    message1.obj = true;
                    message1.what = 2;
                    handler.sendMessage(message1);
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Wifi状态改变
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The state comes from ConnectivityManager at receive time rather than from the
            // broadcast's extras, so it reflects the state when the broadcast is handled.
            State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (wifiState != null && State.CONNECTED == wifiState) {
                CommonUtils.logDebug("Ming", "CONNECTED");
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // Only empty and "0x" SSIDs are filtered here; "<unknown ssid>" still passes, and
                // WifiStateHandler filters it out for what 3.
                if (wifiInfo != null
                        && wifiInfo.getSSID() != null
                        && !wifiInfo.getSSID().equals("")
                        && !wifiInfo.getSSID().equals("0x")) {
                    Message message2 = Message.obtain();
                    message2.obj = wifiInfo;
                    message2.what = 3;
                    handler.sendMessage(message2);
                }
            } else if (wifiState != null && State.CONNECTING == wifiState) {
                CommonUtils.logDebug("Ming", "CONNECTING");
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null
                        && wifiInfo.getSSID() != null
                        && !wifiInfo.getSSID().equals("")
                        && !wifiInfo.getSSID().equals("0x")) {
                    Message message3 = Message.obtain();
                    message3.obj = wifiInfo;
                    message3.what = 4;
                    handler.sendMessage(message3);
                }
            } else if (wifiState != null && State.DISCONNECTED == wifiState) {
                CommonUtils.logDebug("Ming", "DISCONNECTED");
                // No WifiInfo is attached for a disconnect.
                handler.sendEmptyMessage(5);
            } else if (wifiState != null && State.DISCONNECTING == wifiState) {
                CommonUtils.logDebug("Ming", "DISCONNECTING");
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null
                        && wifiInfo.getSSID() != null
                        && !wifiInfo.getSSID().equals("")
                        && !wifiInfo.getSSID().equals("0x")) {
                    Message message5 = Message.obtain();
                    message5.obj = wifiInfo;
                    message5.what = 6;
                    handler.sendMessage(message5);
                }
            } else if (wifiState != null && State.SUSPENDED == wifiState) {
                // Suspended and unknown both map to 9, the generic not-connected update.
                CommonUtils.logDebug("Ming", "SUSPENDED");
                handler.sendEmptyMessage(9);
            } else if (wifiState != null && State.UNKNOWN == wifiState) {
                CommonUtils.logDebug("Ming", "UNKNOWN");
                handler.sendEmptyMessage(9);
            } else {
                CommonUtils.logDebug("Ming", "OTHER");
                handler.sendEmptyMessage(9);
            }

        }
    }

}
