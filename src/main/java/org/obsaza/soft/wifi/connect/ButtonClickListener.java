/*
 * Handles taps on the tip bar. The cancel area only hides the bar, while the tip text launches the
 * full WiFi app if it is installed, or else installs a newer downloaded APK.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

import org.YiDont.peltetia.R;

final class ButtonClickListener implements View.OnClickListener {

    private WifiConnectActivity activity;

    ButtonClickListener(WifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.wififragment_cancle) {
            // 取消：只隐藏提示栏
        } else if (v.getId() == R.id.wififragment_wifi) {
            if (activity.wifiController.isAppInstalled()) {
                activity.wifiController.launchApp();
            } else if (activity.wifiController.isDownloadedApkNewer()) {
                activity.wifiController.installUpdate();
            }
        } else {
            // Any other view returns here, so the tip bar stays visible.
            return;
        }
        activity.tipLayout.setVisibility(View.GONE);
    }

}
