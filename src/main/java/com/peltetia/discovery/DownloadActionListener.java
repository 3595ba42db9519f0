/*
 * Click handler for the details screen's download button that acts on details.downloadState: 0 not
 * downloaded, 1 downloading, 2 finished, 3 paused and 4 installed. Starting a download posts code
 * 11, so it begins on the handler's thread. Pausing cancels the running download. Finished opens
 * the saved APK with a view intent. Resuming reuses apkUrl or fetches it again. Installed launches
 * the package.
 */
package com.peltetia.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltetia.db.DownloadStateStore;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ToastUtil;

import java.io.File;

/**
 * 下载按钮点击事件监听器
 */
final class DownloadActionListener implements View.OnClickListener {

	private AppDetails details;
	private String appId;
	private String packageName;
	private String downloadUrl;
	private String apkSize = "";
	
	DownloadActionListener(AppDetails details, String appId,
			String downloadUrl, String apkSize, String packageName) {
		super();
		this.details = details;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.appId = appId;
		this.apkSize = apkSize;
		// Sets the finished-file name up front; DetailsHandler replaces it with the .tmp name when
		// a download actually starts.
		details.apkFileName = appId + ".apk";
	}

	@Override
	public final void onClick(final View v) {
		switch (details.downloadState) {
		case 0:
			// 如果进度状态为未下载
			if (AppDetails.hasEnoughSpace(details, apkSize, details.context)) {
				details.pendingPath = downloadUrl;
				details.appId = appId;
				// A -1 row marks the app as known with no progress yet; CloseClickListener saves
				// progress only when such a record exists.
				if (!DownloadStateStore.hasRecord(details.dbHelper, Integer.parseInt(details.appId))) {
					DownloadStateStore.saveProgress(details.dbHelper, Integer.parseInt(details.appId), -1);
				}
				Message msg = new Message();
				details.apkUrl = details.pendingPath;
				msg.what = 11;
				msg.obj = details.pendingPath;
				details.handler.sendMessage(msg);
			}
			break;
		case 1:
			// 如果进度状态为正在下载
			if (details.downloadHandler != null) {
				details.downloadHandler.cancel();
			}
			// State 3 sends the next click to the resume branch.
			details.downloadState = 3;
			AppDetails.showButtonState(details, 3);
			break;
		case 2:
			// 如果进度状态为已完成
			File file = new File(PathConstants.APP_DOWNLOAD_DIR
					+ details.apkFileName);
			if (file.exists()) {
				String filename = file.getName();
				if (filename.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://"
							+ PathConstants.APP_DOWNLOAD_DIR
							+ details.apkFileName), details.mimeType);
					details.startActivity(intent);
				}
			}
			break;
		case 3:
			// 如果进度状态为已暂停
			if (!TextUtils.isEmpty(details.apkUrl)) {
				details.startDownload(details.apkUrl);
			} else {
				// With no resolved URL, pendingPath is reset to this listener's URL and updateTask
				// runs on a new thread.
				details.pendingPath = downloadUrl;
				details.appId = appId;
				new Thread(details.updateTask).start();
			}
			break;
		case 4:
			// 如果进度状态为已安装
			final Intent lnchintent = details.context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (lnchintent != null) {
				details.context.startActivity(lnchintent);
			} else {
				ToastUtil.showToast(details.context, "找不到该应用程序", true);
			}
			break;
		}
	}

}
