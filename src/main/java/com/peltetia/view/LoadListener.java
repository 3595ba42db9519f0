package com.peltetia.view;

import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * 
 * @description：这是一个网页加载监听器，负责网页标题，网页加载进度，以及ALERT的事件处理
 *               当打开url的时候，在网页给予一定的反馈
 */
public interface LoadListener {

	/**
	 * Same signatures as the WebChromeClient callbacks; newProgress runs from 0 to 100.
	 */
	void onProgressChanged(WebView webView, int newProgress);

	void onReceivedTitle(WebView webView, String title);

	/**
	 * 
	 * @param webView
	 * @param url
	 * @param message
	 * @param result
	 */
	boolean onJsAlert(WebView webView, String url, String message,
			JsResult result);

}
