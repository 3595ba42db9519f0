/*
 * Click listener for a reload button that reloads the WebView held inside the given LoadWebView.
 */
package com.peltetia.view;

import android.view.View;

/**
 * 重载按钮点击监听
 */
final class ReloadClickListener implements View.OnClickListener {
	private LoadWebView webView;

	ReloadClickListener(LoadWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.webView.reload();
	}
}
