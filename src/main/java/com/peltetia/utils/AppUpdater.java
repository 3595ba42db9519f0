/*
 * Drives the in-app update flow: it asks the server for the latest version, caches the answer in
 * the updateInfo preferences, downloads a newer APK into a fixed external directory and offers it
 * through a popup or the system installer. checkUpdate is the entry point, and SysVersionCallback
 * stores the server fields and calls back into downloadApk, installApk, showUpdatePopup or
 * resetUpdateInfo. ApkDownloadCallback finishes a download. The preferences, the shared editor,
 * the installed package info and the cached popup are state shared with these classes, and the
 * file paths are built from the stored v_version value.
 */
package com.peltetia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.peltetia.net.ApiClient;
import com.peltetia.view.UpdatePopup;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdater {

    /**
     * A download is written as the version name plus .tmp and renamed to .apk here, so both names
     * must resolve inside this directory.
     */
    static final String updateDir =
            Environment.getExternalStorageDirectory() + "/Example_Phone/update/";
    private SharedPreferences prefs;
    private PackageManager packageManager;
    /**
     * Shared with SysVersionCallback, which puts the server fields through this editor and commits
     * them.
     */
    SharedPreferences.Editor prefsEditor;
    PackageInfo localPackageInfo;
    Context context;
    UpdatePopup updatePopup;

    public AppUpdater(Context c) {
        context = c;
        prefs = context.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        packageManager = context.getPackageManager();
        try {
            // If the lookup fails, localPackageInfo stays null; downloadApk checks for that before
            // comparing versions.
            localPackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An APK already downloaded is offered at once without a network request; otherwise the server
     * is asked and SysVersionCallback continues. showPopupAfterDownload takes precedence over
     * installAfterDownload when both are set.
     */
    public final void checkUpdate(boolean showPopupAfterDownload, boolean installAfterDownload) {
        boolean isApkDownloaded = isApkDownloaded();
        if (isApkDownloaded) {
            if (showPopupAfterDownload) {
                showUpdatePopup();
            } else if (installAfterDownload) {
                installApk(false, false);
            }
        } else {
            String url = ServerUrls.getSysTemApiUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            AppPreferences appPreferences = new AppPreferences(context, "system");
            params.put("act", "sys_version");
            params.put("sign", appPreferences.getSign());
            // isApkDownloaded is false in this branch, so the callback always receives apkReady
            // false from here.
            ApiClient.getInstance()
                    .sendRequest(params, url, new SysVersionCallback(this, isApkDownloaded,
                            showPopupAfterDownload, installAfterDownload));
        }
    }

    /**
     * Returns true only for a connected Wi-Fi network, so a mobile data connection counts as
     * unavailable to the update flow.
     */
    final boolean isNetworkAvailable() {
        boolean result = CommonUtils.isWifiConnected(context);
        if (!result) {
            // Only hints the user when no network at all is connected; the result stays unchanged.
            boolean connected = false;
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
            if (!connected) {
                ToastUtil.showToast(context, "请链接网络", true);
            }
        }
        return result;
    }

    /**
     * Writes the noUpdateInfo marker into every stored field; showUpdatePopup treats five of these
     * fields all holding it as no newer version and shows a toast instead of the popup.
     */
    final void resetUpdateInfo() {
        prefsEditor.putString("agentid", "noUpdateInfo");
        prefsEditor.putString("v_date", "noUpdateInfo");
        prefsEditor.putString("v_size", "noUpdateInfo");
        prefsEditor.putString("v_download", "noUpdateInfo");
        prefsEditor.putString("v_versioncode", "noUpdateInfo");
        prefsEditor.putString("v_version", "noUpdateInfo");
        prefsEditor.putString("v_body", "noUpdateInfo");
        prefsEditor.commit();
    }

    final void downloadApk(boolean installAfterDownload, boolean showPopupAfterDownload) {
        String uri = prefs.getString("v_download", null);
        String versionName = prefs.getString("v_version", null);
        // trustData requires a non-empty URL and version and a known installed version; without it
        // compareResult is 0 and nothing is downloaded.
        boolean trustData = uri != null && !uri.equals("") && versionName != null
                && !versionName.equals("") && localPackageInfo != null;
        int compareResult = trustData ? compareVersions(versionName, localPackageInfo.versionName) : 0;
        // Only a strictly newer version downloads, e.g. stored 2.1 against installed 2.0 gives 1 >
        // 0; both target names must also stay inside updateDir, so a version such as ../x is
        // refused.
        if (trustData && compareResult > 0 && isInUpdateDir(versionName + ".tmp")
                && isInUpdateDir(versionName + ".apk")) {
            HttpUtils httpUtils = new HttpUtils();
            // The two true arguments are the xUtils autoResume and autoRename flags; the file
            // lands under the .tmp name and is renamed by ApkDownloadCallback.
            httpUtils.download(uri, updateDir + versionName + ".tmp", true, true,
                    new ApkDownloadCallback(this, versionName,
                            installAfterDownload, showPopupAfterDownload));
        }
    }

    /**
     * Without a valid downloaded APK it falls back to checkUpdate, keeping the popup flag but
     * dropping the install flag.
     */
    public final void installApk(boolean showPopupAfterDownload, boolean installAfterDownload) {
        boolean apkDownloaded = isApkDownloaded();
        if (apkDownloaded) {
            String versionName = prefs.getString("v_version", null);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + updateDir + versionName + ".apk"),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            checkUpdate(showPopupAfterDownload, false);
        }
    }

    /**
     * A stored version such as noUpdateInfo points at a file that does not exist, so archiveInfo
     * is null and the result is false.
     */
    public final boolean isApkDownloaded() {
        String versionName = prefs.getString("v_version", null);
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                updateDir + versionName + ".apk", PackageManager.GET_ACTIVITIES);
        // The archive must parse, carry this app's package name and, below, be newer than the
        // installed version; an older or foreign APK left in the directory counts as not
        // downloaded.
        boolean apkDownloaded = versionName != null && isInUpdateDir(versionName + ".apk")
                && archiveInfo != null
                && archiveInfo.packageName.equals(context.getPackageName());
        if (apkDownloaded) {
            apkDownloaded = compareVersions(archiveInfo.versionName, localPackageInfo.versionName) > 0;
        }
        return apkDownloaded;
    }

    /** Compares dotted versions part by part, numeric parts as numbers, so that 1.10 is newer than 1.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Only the common prefix is compared part by part; parts of 1 to 18 digits fit a long and
        // compare numerically, others as strings, e.g. 1.0b against 1.0a compares 0b with 0a and
        // is positive.
        for (int i = 0; i < x.length && i < y.length; i++) {
            int c = x[i].matches("\\d{1,18}") && y[i].matches("\\d{1,18}")
                    ? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        // Equal common parts let the longer version win: 1.2.1 against 1.2 returns 3 - 2 = 1.
        return x.length - y.length;
    }

    private static boolean isInUpdateDir(String fileName) {
        try {
            // Canonical paths resolve .. and symbolic links; the trailing separator keeps a
            // sibling such as update2 from passing the prefix test.
            String basePath = new File(updateDir).getCanonicalPath() + File.separator;
            String targetPath = new File(updateDir + fileName).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    public final void showUpdatePopup() {
        // A popup built earlier is shown again as is, with its texts and button listener from the
        // first build, so later changes to the stored fields or to the downloaded state are not
        // reflected.
        if (updatePopup != null) {
            if (!updatePopup.isShowing()) {
                updatePopup.show();
            }
            return;
        }
        String size = prefs.getString("v_size", null);
        String version = prefs.getString("v_version", null);
        String date = prefs.getString("v_date", null);
        String bodyTextString = prefs.getString("v_body", null);
        String downloadApkString = prefs.getString("v_download", null);

        // An empty stored field means the update info is incomplete and has to be fetched again
        boolean isValidUpdateInfo = (downloadApkString != null && !downloadApkString.equals(""))
                && (size != null && !size.equals("")) && (date != null && !date.equals(""))
                && (bodyTextString != null && !bodyTextString.equals(""));
        if (!isValidUpdateInfo) {
            // checkUpdate with both flags set takes over, so this call shows nothing itself.
            checkUpdate(true, true);
            return;
        } else if (size.equals("noUpdateInfo") && version.equals("noUpdateInfo") && date.equals("noUpdateInfo")
                && bodyTextString.equals("noUpdateInfo") && downloadApkString.equals("noUpdateInfo")) {
            // All five fields holding the marker written by resetUpdateInfo means the server
            // reported no newer version.
            ToastUtil.showToast(context, "当前版本为最新版", true);
            return;
        }
        View contentView = LinearLayout.inflate(context, R.layout.wifi_update, null);
        updatePopup = new UpdatePopup(context, contentView);
        if (size != null && !size.equals("")) {
            updatePopup.getSizeView().setText(size);
        } else {
            updatePopup.getSizeLayout().setVisibility(View.GONE);
        }
        if (version != null && !version.equals("")) {
            updatePopup.getVersionView().setText(version);
        } else {
            updatePopup.getVersionLayout().setVisibility(View.GONE);
        }
        if (date != null && !date.equals("")) {
            updatePopup.getDateView().setText(date);
        } else {
            updatePopup.getDateLayout().setVisibility(View.GONE);
        }
        JSONObject jsonObject;
        try {
            String bodyString = "";
            // v_body holds a JSON object whose data field is read as a string and parsed as an
            // array; each element's value becomes one line, e.g. elements A and B give A, newline,
            // B, newline.
            jsonObject = new JSONObject(bodyTextString);
            String dataString = jsonObject.getString("data");
            JSONArray jsonArray;
            jsonArray = new JSONArray(dataString);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bodyString = bodyString + jsonObject.get("value") + "\n";
            }
            if (bodyString != null && !bodyString.equals("")) {
                updatePopup.getContentView().setText(bodyString);
            } else {
                updatePopup.getContentLayout().setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Malformed body JSON leaves the content area as inflated, and the popup is still
            // shown.
            e.printStackTrace();
        }
        // The button label and the listener both use this one check, so the button either installs
        // a ready APK or starts a background download.
        boolean apkDownloaded = isApkDownloaded();
        if (apkDownloaded) {
            updatePopup.getInstallButton().setText("安装");
        } else {
            updatePopup.getInstallButton().setText("后台下载");
        }
        updatePopup.show();
        updatePopup.getInstallButton().setOnClickListener(new UpdateButtonListener(this, apkDownloaded));
        updatePopup.getCancelButton().setOnClickListener(new PopupDismissListener(this));
    }
}
