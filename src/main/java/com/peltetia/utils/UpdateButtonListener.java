/*
 * Handles the popup's install button, using the downloaded state captured when the popup was
 * built. It installs a ready APK, downloads at once on Wi-Fi with an install afterwards, or
 * otherwise asks in a ConfirmDialog before downloading over mobile data. The popup is dismissed in
 * each case.
 */
package com.peltetia.utils;

import android.view.View;
import android.widget.Button;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class UpdateButtonListener implements View.OnClickListener {

    private final boolean apkReady;
    private final AppUpdater updater;

    UpdateButtonListener(AppUpdater appUpdater, boolean apkReady) {
        updater = appUpdater;
        this.apkReady = apkReady;
    }

    @Override
    public final void onClick(View v) {
        if (apkReady) {
            // installApk falls back to checkUpdate with the popup flag if the APK has since gone.
            updater.installApk(true, false);
        } else if (updater.isNetworkAvailable()) {
            // isNetworkAvailable is true only on Wi-Fi; the true argument installs the APK once it
            // is downloaded.
            updater.downloadApk(true, false);
        } else {
            ConfirmDialog networkConfirmDialog = new ConfirmDialog(updater.context, R.style.dialog2);
            networkConfirmDialog.setTitleText("温馨提示");
            networkConfirmDialog.setContentText("当前是2G/3G/4G流量,更新会消耗\n很大带宽,建议连接wifi更新\n如有疑问请查看详细说明介绍");
            networkConfirmDialog.setSaveText("连接WiFi");
            networkConfirmDialog.setCancelText("后台下载");
            networkConfirmDialog.setCancelable(false);
            networkConfirmDialog.setCanceledOnTouchOutside(true);
            networkConfirmDialog.show();
            Button networkNegativeButton = networkConfirmDialog.getCancelButton();
            Button networkPositiveButton = networkConfirmDialog.getSaveButton();
            // Id 2 (后台下载) starts the download in UpdateDialogListener
            networkPositiveButton.setId(1);
            networkNegativeButton.setId(2);
            // Both buttons share one listener that tells them apart by these ids; id 1 only closes
            // the dialog.
            UpdateDialogListener updateDialogListener = new UpdateDialogListener(updater, networkConfirmDialog, true);
            networkPositiveButton.setOnClickListener(updateDialogListener);
            networkNegativeButton.setOnClickListener(updateDialogListener);
        }
        // Runs after every branch, so the popup closes even while the confirm dialog stays open.
        updater.updatePopup.dismiss();
    }
}
