/*
 * Back-button handler for the discovery web screen: it steps the WebView back, opens the main tab
 * activity when the screen was started without a type, then closes the screen.
 */
package com.peltetia.discovery;

import android.content.Intent;
import android.view.View;

import com.peltetia.main.MainTabActivity;

/**
 * 返回按钮点击事件监听器
 */
final class BackClickListener implements View.OnClickListener {

	private DiscoveryWebView view;

	BackClickListener(DiscoveryWebView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		this.view.webView.goBack();// 返回前一个页面
		if (view.type==null) {
			Intent intent=new Intent(view.context, MainTabActivity.class);
			view.startActivity(intent);
		}
		this.view.finish();
	}
}
