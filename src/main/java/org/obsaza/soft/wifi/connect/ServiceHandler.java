/*
 * Turns scan outcomes inside ScanWifiService into broadcasts with the action
 * "broadcase.scanwifi.service.library", for which WifiConnectActivity registers a receiver. It
 * reads and writes the service's retryAllowed, intent and handler fields.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ServiceHandler extends Handler {

    private ScanWifiService service;

    ServiceHandler(ScanWifiService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                // A failure is retried once. With retryAllowed true, the flag goes false and a new
                // scan runs; a second failure in a row sets it back to true and broadcasts status
                // -1 with a message.
                if (service.retryAllowed) {
                    service.retryAllowed = false;
                    service.scanWifi();
                } else {
                    service.retryAllowed = true;
                    service.intent = new Intent();
                    service.intent.putExtra("status", -1);
                    service.intent.putExtra("info", "获取不到任何WiFi信号");
                    service.intent.setAction("broadcase.scanwifi.service.library");
                    service.sendBroadcast(service.intent);
                }
                break;
            case 1:
                ArrayList list = (ArrayList) msg.obj;
                if (list != null && list.size() > 0) {
                    service.intent = new Intent();
                    service.intent.putExtra("status", 1);
                    service.intent.putParcelableArrayListExtra("wifiinfo", list);
                    service.intent.setAction("broadcase.scanwifi.service.library");
                    service.sendBroadcast(service.intent);
                } else {
                    // An empty or null result is posted to service.handler as what -1.
                    service.handler.sendEmptyMessage(-1);
                }
                break;
        }
    }

}
