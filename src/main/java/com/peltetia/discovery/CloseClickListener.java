/*
 * Close-button handler for the app details screen that saves download progress, cancels any
 * running download and finishes the activity.
 */
package com.peltetia.discovery;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.db.DownloadStateStore;

/**
 * 关闭按钮点击事件监听器
 */
final class CloseClickListener implements View.OnClickListener {

	private AppDetails details;

	CloseClickListener(AppDetails details) {
		super();
		this.details = details;
	}

	@Override
	public final void onClick(final View v) {
		// Progress is saved only when a download has reported progress (not -1), the app id is set
		// and a record already exists, so no new row is created here.
		if (details.progress != -1 && !TextUtils.isEmpty(details.appId)
				&& DownloadStateStore.hasRecord(details.dbHelper,
						Integer.parseInt(details.appId))) {
			DownloadStateStore.saveProgress(details.dbHelper,
					Integer.parseInt(details.appId), details.progress);
		}
		if (details.downloadHandler != null) {
			details.downloadHandler.cancel();
		}
		details.finish();
	}

}
