/*
 * Main-thread dispatcher for messages posted by the details screen's fetch threads and listeners,
 * routing each code to display, error dialog, toast or download start.
 */
package com.peltetia.discovery;

import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 消息处理器
 */
final class DetailsHandler extends Handler {

	
	private AppDetails details;
	
	DetailsHandler(AppDetails details) {
		super();
		this.details = details;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject jsonObject;
		switch (msg.what) {
		case 0:
				jsonObject = (JSONObject) msg.obj;
				// 调用方法填充界面内容
				AppDetails.showDetails(details, jsonObject);
			break;

		case -1:
		case -2:
			ErrorMessages.showError(details.getApplicationContext(), (String) msg.obj, true);
			break;
		case 102:
			ToastUtil.showToast(details.getApplicationContext(), (String) msg.obj, true);
			break;
		case 11:
			final String path = (String) msg.obj;
			// Downloads are written under the app id with a .tmp suffix; DownloadCallback strips
			// it by renaming the file once the download succeeds.
			details.apkFileName = details.appId + ".apk" + ".tmp";
			details.startDownload(path);
			break;
		default:
			break;
		}
	}


}
