/*
 * Background task that resolves an app's download address and reports back to the details screen
 * by message code. It appends a sign value from the shared config to details.pendingPath, signs
 * the URL and fetches it. On success it stores the chosen downurl in details.apkUrl and posts code
 * 11, which DetailsHandler turns into a download. Server error codes go out as code -1, and a
 * network failure as code 102.
 */
package com.peltetia.discovery;

import android.os.Message;

import com.peltetia.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Apk下载路径的线程
 */
final class ApkUrlFetcher implements Runnable {

	private AppDetails details;
	
	ApkUrlFetcher(AppDetails details) {
		super();
		this.details = details;
	}

	@Override
	public final void run() {
		String noce = details.sysConfig.getSign();
		// Appends to the shared pendingPath in place, so the signed string is what later code
		// reads back from details.
		details.pendingPath += "&sign=" +noce;
		details.pendingPath = CommonUtils.signUrl(details.pendingPath);
		String resultStr;

		resultStr = "URL1==" + details.pendingPath + "--apkid==" + details.appId;
		String result = CommonUtils.httpGet(details.pendingPath);
		// httpGet reports a network failure as the literal string -1; DetailsHandler shows code
		// 102 as a toast.
		if (result.equals("-1")) {
			Message messge = new Message();
			messge.obj = "网络错误，请重新连接！";
			messge.what = 102;
			details.handler.sendMessage(messge);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			String resultCodeStr = jsonObject.getString("error");
			if (resultCodeStr.equals(String.valueOf(100000))) {// 返回正确
				String versionStr = jsonObject.getString("items");
				JSONObject itemObject = null;
				JSONArray jsonArray = new JSONArray(versionStr);
				// Only the last element survives the loop, so with several items the final one's
				// downurl is used; an empty array leaves itemObject null.
				for (int n = 0; n < jsonArray.length(); n++) {
					itemObject = jsonArray.getJSONObject(n);
				}
				if (itemObject == null) {// 没有下载地址
					Message msgMessage = new Message();
					msgMessage.obj = String.valueOf(100004);
					msgMessage.what = -1;
					details.handler.sendMessage(msgMessage);
					return;
				}
				String downurl = itemObject.getString("downurl");
				
				Message msg = new Message();
				details.apkUrl = downurl;
				msg.what = 11;
				msg.obj = downurl;
				details.handler.sendMessage(msg);
			} else {
				Message msgMessage = new Message();
				msgMessage.obj = resultCodeStr;
				msgMessage.what = -1;
				details.handler.sendMessage(msgMessage);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
