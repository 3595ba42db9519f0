/*
 * Handles the network-check response from SipHelper. On error 100000, it shows a retry message and
 * saves the returned SIP code. On 100711 or 100702, it shows the looked-up error text plus the
 * items' "arre" value.
 */
package com.peltetia.utils;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class SipStartFailCallback implements PostResultListener {
	private final Context context;
	private final Handler handler;

	SipStartFailCallback(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> info) {
		String result = info.result;
		try {
			JSONObject json = new JSONObject(result);
			String error = json.getString("error");
			if (error.equals(String.valueOf(100000))) {
				String message = "注册vos失败,重新注册中...";
				ToastUtil.showToast(context, message, true);

				// 得到链路检测返回的结果
				String sipCode = json.getString("items");
				String decode = CommonUtils.decodeSipCode(sipCode);
				String[] ips = decode.split("-");
				String ip = json.getString("ip");
				String port = json.getString("port");
				String checkPassword = json.getString("password");
				String telerand = json.getString("telerand");

				// 更新SIPCODE到本地
				AppPreferences appPreferences = new AppPreferences(context,
						"system");
				appPreferences.setSipCode(sipCode);

				String sipMessage = "检测链路的返回结果为====="
						+ CommonUtils.decodeSipCode(sipCode).split("-");
			} else if (error.equals(String.valueOf(100711))
					|| error.equals(String.valueOf(100702))) {
				// For these codes items is a JSON object, not the string that 100000 returns.
				JSONObject items = json.getJSONObject("items");
				String arre = items.getString("arre");
				String errorMessage = ErrorMessages.lookupMessage(error);
				String message = errorMessage + arre;
				ToastUtil.showToast(context, message, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Message 3 goes to the handler after every parsed response, for any other error code and
		// after a JSONException alike.
		handler.sendEmptyMessage(3);
	}

	@Override
	public final void onFailure(final String error) {
		// Transport failures are only printed and do not send message 3.
		System.out.println(error);
	}
}
