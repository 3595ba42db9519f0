/*
 * Receives download events for the details screen's APK. It turns byte counts into a percent for
 * the progress bar and details.progress. On success it renames the .tmp file to its final name,
 * marks the state finished and opens a view intent for the file. On failure it deletes the partial
 * file and resets the button.
 */
package com.peltetia.discovery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载回调
 */
final class DownloadCallback extends RequestCallBack<File> {

	private AppDetails details;
	
	DownloadCallback(AppDetails details) {
		super();
		this.details = details;
	}
	
	@Override
	public final void onLoading(final long total, final long current,
			final boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// Float math avoids integer truncation; for example, 2500 of 10000 bytes gives 0.25, then
		// 25.
		Float progress = Float.valueOf(current * 1F/ total);
		progress = progress * 100;
		details.progress = progress.intValue();
		details.progressBar.setProgress(progress.intValue());
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(final ResponseInfo<File> info) {
		// 下载完成后的处理
		File file = new File(PathConstants.APP_DOWNLOAD_DIR
				+ details.apkFileName);
		if (file.exists()) {
			// Cuts the name at .tmp, so 12.apk.tmp becomes 12.apk before the rename.
			details.apkFileName = details.apkFileName.substring(0, details.apkFileName.indexOf(".tmp"));
			file.renameTo(new File(PathConstants.APP_DOWNLOAD_DIR
					+ details.apkFileName));
		}
		details.downloadState = 2;
		AppDetails.showButtonState(details, 2);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.parse("file://" + PathConstants.APP_DOWNLOAD_DIR
						+ details.apkFileName), details.mimeType);
		ToastUtil.showToast(details.getBaseContext(), "文件位置: " + PathConstants.APP_DOWNLOAD_DIR, true);
		details.startActivity(intent);
		details.finish();
	}

	@Override
	public final void onFailure(
			final HttpException error, final String msg) {
		// 失败的回调
		File file = new File(PathConstants.APP_DOWNLOAD_DIR
				+ details.apkFileName);
		if (file.exists()) {
			// Removing the partial file means a retry starts again from zero bytes.
			file.delete();
		}
		details.progressBar.setVisibility(View.VISIBLE);
		details.itemLayout.setVisibility(View.VISIBLE);
		details.downloadLayout.setVisibility(View.VISIBLE);

		ToastUtil.showToast(details.getApplicationContext(), "下载失败", true);

		AppDetails.showButtonState(details, 0);
	}

}
