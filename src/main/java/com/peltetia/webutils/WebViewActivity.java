/*
 * Opens a page from the "url" extra in a JavaScript-enabled WebView that exposes a "jsObj" bridge.
 * The top bar shows the "title" extra and falls back to the page's own title only when that extra
 * is absent.
 */
package com.peltetia.webutils;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetia.base.BaseActivity;
import com.peltetia.view.LoadListener;
import com.peltetia.view.LoadWebView;
import com.peltetia.view.TopLayout;

import org.YiDont.peltetia.R;

/**
 * The app's page viewer: loads the extra "url" with JavaScript on (the page may call "jsObj") and
 * shows the extra "title", or the page's own title, in the top bar.
 */
public class WebViewActivity extends BaseActivity implements LoadListener {

	TopLayout topLayout;
	WebView webView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_main);
		// Kept as given: null here is what lets onReceivedTitle take over the top bar later.
		title = getIntent().getStringExtra("title");
		topLayout = (TopLayout) findViewById(R.id.duihuanhuafei_top);
		topLayout.setTitle(title == null ? "" : title, false);
		LoadWebView loadWebView = (LoadWebView) findViewById(R.id.webview_main);
		loadWebView.setListener(this);
		webView = loadWebView.getWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JsOnClick(this), "jsObj");
		String url = getIntent().getStringExtra("url");
		// With no "url" extra, nothing is loaded.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
	}

	@Override
	public void onReceivedTitle(WebView webView, String pageTitle) {
		// An explicit title always wins over the page's title.
		if (title == null) {
			topLayout.setTitle(pageTitle, false);
		}
	}

	@Override
	public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
		return false;
	}
}
