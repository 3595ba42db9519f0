/*
 * Drives LoadWebView's progress bar from page-load progress and forwards progress, title and
 * JavaScript alert callbacks to LoadWebView's listener whenever one is set.
 */
package com.peltetia.view;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.YiDont.peltetia.R;

final class ProgressChromeClient extends WebChromeClient {

	private LoadWebView webView;

	ProgressChromeClient(LoadWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// At 100 the bar is hidden; a lower value reshows it if hidden, sets the value and
		// re-applies the progress drawable on each step.
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.INVISIBLE);
		} else {
			if (View.INVISIBLE == webView.progressBar.getVisibility()) {
				webView.progressBar.setVisibility(View.VISIBLE);
			}
			webView.progressBar.setProgress(newProgress);
			webView.progressBar.setProgressDrawable(webView.getResources()
					.getDrawable(R.drawable.load_progress_bar));
		}

		if (webView.listener != null) {
			webView.listener.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (webView.listener != null) {
			webView.listener.onReceivedTitle(view, title);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		if (webView.listener != null) {
			webView.listener.onJsAlert(view, url, message, result);
		}
		// The listener is only notified; returning the superclass result keeps WebView's default
		// alert handling.
		return super.onJsAlert(view, url, message, result);
	}
}
