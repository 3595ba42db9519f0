/*
 * WebViewClient for the recharge page that logs each page start under the testTimeout tag.
 * Page-finished and URL-loading handling are left to the default WebViewClient behaviour.
 */
package com.peltetia.recharge;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReChargeWebViewClient extends WebViewClient {

	ReChargeWebViewClient(ReChargeActivity activity) {
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("testTimeout", "onPageStarted...........");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URL loading falls back to the default WebView behaviour.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
