/*
 * Handles the sys_version answer requested by AppUpdater.checkUpdate. On success it stores every
 * version field in the shared preferences. Then, depending on whether the server version is newer,
 * on Wi-Fi and on the flags from construction, it resets the stored info, shows the popup,
 * downloads or installs. Any other error code resets the stored info.
 */
package com.peltetia.utils;

import com.squareup.okhttp.Request;
import com.peltetia.main.MainTabActivity;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SysVersionCallback implements ResponseListener {

    private final boolean apkReady;
    private final boolean showDialog;
    private final boolean installNow;
    private AppUpdater appUpdater;

    SysVersionCallback(AppUpdater appUpdater, boolean apkReady, boolean showPopupAfterDownload, boolean installAfterDownload) {
        this.appUpdater = appUpdater;
        this.apkReady = apkReady;
        showDialog = showPopupAfterDownload;
        installNow = installAfterDownload;
    }

    @Override
    public void onResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String error = jsonObject.getString("error");
            // An error value of 100000 is the success code, and the version fields sit under
            // items.
            if (error.equals(String.valueOf(100000))) {
                JSONObject itemsObject = jsonObject.getJSONObject("items");
                // getString throws on a missing key, which skips the commit; values already put
                // stay staged in the shared editor.
                appUpdater.prefsEditor.putString("agentid", itemsObject.getString("agentid"));
                appUpdater.prefsEditor.putString("v_date", itemsObject.getString("v_date"));
                appUpdater.prefsEditor.putString("v_size", itemsObject.getString("v_size"));
                String downloadUrl = itemsObject.getString("v_download");
                appUpdater.prefsEditor.putString("v_download", downloadUrl);
                appUpdater.prefsEditor.putString("v_versioncode", itemsObject.getString("v_versioncode"));
                String versionName = itemsObject.getString("v_version");
                appUpdater.prefsEditor.putString("v_version", versionName);
                appUpdater.prefsEditor.putString("v_body", itemsObject.getString("v_body"));
                // The commit comes first because downloadApk and showUpdatePopup read these fields
                // back from preferences.
                appUpdater.prefsEditor.commit();
                int compareResult = AppUpdater.compareVersions(versionName, appUpdater.localPackageInfo.versionName);
                // An empty URL or a version that is not newer, e.g. 1.9 against installed 1.10,
                // counts as no update and overwrites the stored fields with the marker.
                if ((downloadUrl.equals("") || compareResult <= 0)) {
                    appUpdater.resetUpdateInfo();
                    // The toast appears only for a request that asked for a popup or an install,
                    // and not when the context is MainTabActivity.
                    if ((installNow || showDialog)
                            && !appUpdater.context.getClass().getName().equals(MainTabActivity.class.getName())) {
                        ToastUtil.showToast(appUpdater.context, "当前版本为最新版", true);
                    }
                } else if (installNow && !appUpdater.isNetworkAvailable()) {
                    // Without Wi-Fi, an install request shows the popup, whose button then asks
                    // before downloading over mobile data.
                    appUpdater.showUpdatePopup();
                } else if (!apkReady) {
                    // With Wi-Fi, or without the install flag, the APK is downloaded and
                    // ApkDownloadCallback acts on the flags.
                    appUpdater.downloadApk(installNow, showDialog);
                } else if (showDialog) {
                    appUpdater.installApk(false, false);
                }
            } else {
                // Any other code resets the info and toasts for such requests, whatever the
                // current context.
                appUpdater.resetUpdateInfo();
                if ((installNow || showDialog)) {
                    ToastUtil.showToast(appUpdater.context, "当前版本为最新版", true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }
}
