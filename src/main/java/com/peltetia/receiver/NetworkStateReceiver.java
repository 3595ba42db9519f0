/*
 * Reacts to connectivity broadcasts by classifying the device as having no network, mobile or
 * Wi-Fi. It sends the gold refresh broadcast when the device moves to mobile or Wi-Fi.
 * reportedStatus remembers the last state handled, so repeated broadcasts for an unchanged state
 * do nothing.
 */
package com.peltetia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class NetworkStateReceiver extends BroadcastReceiver {
    // 当前状态
    private String currentStatus = "nonet_status";
    // 上次状态
    private String reportedStatus = "nonet_status";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (TextUtils.equals(intent.getAction(),
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing network info (a device without a mobile radio) counts as not connected.
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {// 无网络
                currentStatus = "nonet_status";
                if (!TextUtils.equals(reportedStatus, currentStatus)) {
                    reportedStatus = currentStatus;
                    handleState(context, NetworkState.nonetE);
                }
            } else {
                // Mobile is checked before Wi-Fi. With both connected after no network, mobile is
                // reported and then Wi-Fi, which gives two gold broadcasts and leaves
                // reportedStatus at Wi-Fi.
                if (mobNetInfo != null && mobNetInfo.isConnected()) {// 手机网络
                    currentStatus = "mobail_status";
                    if (!TextUtils.equals(reportedStatus, currentStatus)) {
                        reportedStatus = currentStatus;
                        handleState(context, NetworkState.mobailE);
                    }
                }
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {// wifi网络
                    currentStatus = "wifi_status";
                    if (!TextUtils.equals(reportedStatus, currentStatus)) {
                        reportedStatus = currentStatus;
                        handleState(context, NetworkState.wifiE);
                    }
                }
            }
        }
    }

    /**
     * 网络状态处理
     * 
     * @param ctx
     *            上下文
     * @param status
     *            网络状态
     */
    private void handleState(Context ctx, NetworkState status) {
    	  // Only mobile and Wi-Fi send a broadcast; the no-network state is recorded but triggers
    	  // nothing.
    	  switch (status) {
           case wifiE:
               sendGoldBroadcast(ctx);
               break;
           case mobailE:
               sendGoldBroadcast(ctx);
               break;
           default:
               break;
       }
    }

    // 发送刷新金币余额
    private static void sendGoldBroadcast(Context ctx) {
        // Receivers listening for this action string get the intent with ref set to 3332.
        Intent intent = new Intent("org.yidont.gold_action");
        intent.putExtra("ref", 3332);
        ctx.sendBroadcast(intent);
    }
}
