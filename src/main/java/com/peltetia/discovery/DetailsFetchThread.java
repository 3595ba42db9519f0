/*
 * Background thread that signs the details URL, fetches it and posts the outcome to the details
 * screen's handler. Code 0 carries the items JSON object for display, -1 a network failure and -2
 * a server error code.
 */
package com.peltetia.discovery;

import android.os.Message;

import com.peltetia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用详细信息的线程
 */
final class DetailsFetchThread extends Thread {

	private String url;
	private AppDetails details;

	DetailsFetchThread(AppDetails details, String url) {
		super();
		this.details = details;
		this.url = url;
	}

	@Override
	public final void run() {
		super.run();
		url = CommonUtils.signUrl(url);
		String urlStr = "url-11-------------------" + url;
		String result = CommonUtils.httpGet(url);
		String resultStr = "result-11-------------------" + result;
		// httpGet signals a network failure with the literal string -1.
		if (result.equals("-1")) {
			// 处理网络错误
			Message messge = new Message();
			messge.what = -1;
			messge.obj = "网络已断开,请重新连接";
			details.handler.sendMessage(messge);
		} else {
			// 解析Json数据
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultCodeStr = jsonObject.getString("error");
				if (resultCodeStr.equals(String.valueOf(100000))) {// 返回正确
					JSONObject mReturnDataObject = jsonObject.getJSONObject("items");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = mReturnDataObject;
					details.handler.sendMessage(msg);
				} else {
					Message msgMessage = new Message();
					msgMessage.what = -2;
					msgMessage.obj = "获取数据失败!";
					details.handler.sendMessage(msgMessage);
				}
			} catch (JSONException e) {
				// A malformed body is only logged, so no message reaches the handler and the
				// screen stays as it was.
				e.printStackTrace();
			}
		}

	}

}
