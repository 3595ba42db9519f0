/*
 * When clicked, opens the system Wi-Fi settings screen from the web view's context. If no activity
 * handles that intent, it shows a toast instead.
 */
package com.peltetia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.peltetia.utils.ToastUtil;

final class NetworkSettingsClickListener implements View.OnClickListener {

	private LoadWebView webView;

	NetworkSettingsClickListener(LoadWebView view) {
		this.webView = view;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			webView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(webView.getContext(), "没有相关的网络设置", true);
		}
	}
}
