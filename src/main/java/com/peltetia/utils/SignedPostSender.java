/*
 * Sends a POST whose parameters are encrypted into one body field. It stamps the caller's map with
 * a "time" value, which changes that map, then encodes the map with CommonUtils and encrypts it
 * with CryptoUtils. Two headers derived from the same time string go with the request, and the
 * reply reaches the listener through PostCallback.
 */
package com.peltetia.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SignedPostSender {
	private static String TAG = "PostUtil";

	public final void postEncryptedRequest(String url, HashMap<String, String> para, PostResultListener listener) {

		final CryptoUtils utils = new CryptoUtils();

		Date now = new Date();
		// Formatted in the device's default time zone; the same string feeds the "time" parameter
		// and both headers, so they always agree.
		String date = (new SimpleDateFormat("MMddHHmmss")).format(now);
		para.put("time", date);

		final String urlkey = CommonUtils.encodeParams(para);

		// 加密拼接后的参数
		String result = null;
		try {
			result = utils.encrypt(urlkey, CryptoUtils.md5Hex("ENCRYPTION_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			// On failure the trace is printed, result stays null, and the request is still sent.
			e.printStackTrace();
		}
		final String head = CryptoUtils.toHex(CryptoUtils.sha1(date));
		final String clueid = CryptoUtils.md5Hex("SALT_PLACEHOLDER" + date);
		final RequestParams params = new RequestParams();
		params.setHeader("Key", head);
		params.setHeader("Clueid", clueid);

		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key", result));
		params.addBodyParameter(list); // 将list放到httpPost里边
		final HttpUtils http = new HttpUtils();
		// send returns without waiting; the outcome arrives later through PostCallback.
		http.send(HttpMethod.POST, url, params, new PostCallback(this, listener));
	}

}
