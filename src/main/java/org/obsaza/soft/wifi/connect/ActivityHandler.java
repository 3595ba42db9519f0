/*
 * Handles scan-result messages for WifiConnectActivity and updates the WiFi list and header. Every
 * message first hides the loading overlay that onStart shows. A what of -1 means no networks were
 * found, and a what of 1 carries a list of rows in obj.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

final class ActivityHandler extends Handler {

    private WifiConnectActivity activity;

    ActivityHandler(WifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case -1:
                // When there are no results and the current SSID is null, empty, "0x" or "<unknown
                // ssid>", the header switches to not connected.
                WifiManager wifiManager = ((WifiManager) activity.appContext.getSystemService(Context.WIFI_SERVICE));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null || wifiInfo.getSSID() == null ||
                        wifiInfo.getSSID().equals("") ||
                        wifiInfo.getSSID().equals("0x") ||
                        wifiInfo.getSSID().equals("<unknown ssid>")) {
                    activity.headerView.showStatus("未连接", "请连接免费WiFi");
                }
                // The toast shows only once; showConnectionState and showDisconnected set
                // toastEnabled back to true.
                if (activity.toastEnabled) {
                    activity.toastEnabled = false;
                    Toast.makeText(activity.appContext, "获取不到任何WiFi信号", Toast.LENGTH_SHORT).show();
                }
            	// The list is replaced by one placeholder row whose nonius and wifiInfo are both
            	// null, and ListScrollListener shows no tag for such a row.
            	List<WifiInfoParcelable> rows = new ArrayList<WifiInfoParcelable>();
                WifiInfoParcelable emptyRow = new WifiInfoParcelable();
                emptyRow.setNonius(null);
                emptyRow.setWifiInfo(null);
                rows.add(emptyRow);
                if (rows.size() > 0) activity.wifiListAdapter.setItems(rows);
                break;
            case 1:
                List<WifiInfoParcelable> scanned = (List<WifiInfoParcelable>) msg.obj;
                // A null or empty list leaves the current rows in place.
                if (scanned != null && scanned.size() > 0)
                    activity.wifiListAdapter.setItems(scanned);
                break;
        }

    }

}
