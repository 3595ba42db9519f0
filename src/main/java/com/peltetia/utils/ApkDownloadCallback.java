/*
 * Completes an APK download started by AppUpdater.downloadApk. On success it renames the finished
 * .tmp file in the update directory to .apk and re-checks it through AppUpdater.isApkDownloaded.
 * It then either starts the package installer or shows the update popup, depending on the two
 * flags fixed at construction.
 */
package com.peltetia.utils;

import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class ApkDownloadCallback extends RequestCallBack<File> {

    private final String versionName;
    private final boolean installAfterDownload;
    private final boolean showPopupAfterDownload;
    private AppUpdater updater;

    ApkDownloadCallback(AppUpdater appUpdater, String versionName, boolean installAfterDownload,
                        boolean showPopupAfterDownload) {
        updater = appUpdater;
        this.versionName = versionName;
        this.installAfterDownload = installAfterDownload;
        this.showPopupAfterDownload = showPopupAfterDownload;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // renamed ends true only if the .tmp file existed, the rename succeeded and the .apk file
        // is then present; responseInfo is not read, and the path is rebuilt from updateDir and
        // versionName.
        boolean renamed = false;
        File f = new File(AppUpdater.updateDir + versionName + ".tmp");
        if (f.exists()) {
            renamed = f.renameTo(new File(AppUpdater.updateDir + versionName + ".apk"));
            if (renamed) {
                renamed = new File(AppUpdater.updateDir + versionName + ".apk").exists();
            }
        }
        // isApkDownloaded also parses the archive and requires this app's package name and a
        // version newer than the installed one, so an unparsable or older file stops both actions.
        boolean isApkDownloaded = updater.isApkDownloaded();
        // When both flags are set, installing wins and the popup is not shown.
        if (renamed && isApkDownloaded && installAfterDownload) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + AppUpdater.updateDir + versionName + ".apk"),
                    "application/vnd.android.package-archive");
            // NEW_TASK is needed because updater.context may be a non-Activity context, which can
            // only start activities in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updater.context.startActivity(intent);
        } else if (renamed && isApkDownloaded && showPopupAfterDownload) {
            updater.showUpdatePopup();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }
}
