/*
 * Parses the logout response. When its error field equals "100000", it clears the stored phone,
 * broadcasts an action with a ref extra, finishes the settings screen and asks the refresher to
 * reload; otherwise it shows the message for the error code.
 */
package com.peltetia.settings;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ErrorMessages;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销操作回调
 */
final class LogoutCallback implements ResponseListener {

	private SettingsAdapter adapter;

	/**
	 * 构造函数
	 * 
	 * @param adapter 设置界面适配器
	 */
	LogoutCallback(SettingsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 请求成功回调方法
	 * 
	 * @param result 服务器响应数据
	 */
	@Override
	public final void onResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String error = json.getString("error");
			if (error.equals(String.valueOf(100000))) {
				adapter.systemPrefs.setLogPhone("");
				Intent intent = new Intent("org.yidont.gold_action");
				intent.putExtra("ref", 3332);
				adapter.context.sendBroadcast(intent);
				((SettingsActivity) adapter.context).finish();
				if (adapter.refreshListener != null) {
					// 刷新设置界面
					adapter.refreshListener.refresh();
				}
			} else {
				ErrorMessages.showError(adapter.context, error, true);
			}
		} catch (JSONException e) {
			// A body that is not JSON or lacks an error field only prints the stack trace, and
			// nothing is shown to the user.
			e.printStackTrace();
		}
	}

	/**
	 * 请求失败回调方法
	 * 
	 * @param call 请求
	 * @param e 异常信息
	 */
	@Override
	public void onFailure(Request call, IOException e) {
	}
}
