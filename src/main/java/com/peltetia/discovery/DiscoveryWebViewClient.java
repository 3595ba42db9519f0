/*
 * WebViewClient for the standalone discovery web screen, with the same per-URL debounce and link
 * interception as the fragment's client, but reading act and aid as query parameters. Accepted
 * page starts show the loading dialog and restore any cached title, and onPageFinished dismisses
 * the dialog.
 */
package com.peltetia.discovery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetia.utils.CommonUtils;

final class DiscoveryWebViewClient extends WebViewClient {

	private DiscoveryWebView view;

	DiscoveryWebViewClient(DiscoveryWebView view) {
		super();
		this.view = view;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		final long nowLoadTime = System.currentTimeMillis();
		if (this.view.loadTimes.containsKey(url)) {
			this.view.loadStartTime = this.view.loadTimes.get(url);
		} else {
			this.view.loadStartTime = 0;
		}
		// A URL seen less than timeoutMs ago falls through to default handling and keeps its
		// earlier timestamp.
		if ((nowLoadTime - this.view.loadStartTime) < this.view.timeoutMs) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		this.view.loadStartTime = nowLoadTime;
		this.view.loadTimes.put(url, nowLoadTime);

		final Uri uri = Uri.parse(url);
		if (uri.getScheme().equals("e")
				&& uri.getHost().equals("peltetia.discovery")) {
			final String act = uri.getQueryParameter("act");
			final String aid = uri.getQueryParameter("aid");
			this.view.webView.stopLoading();
			this.view.webView.goBack();
			this.view.handleAction(act, aid);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		Log.d("testTimeout", "onPageStarted...........");
		final long nowLoadTime = System.currentTimeMillis();
		if (this.view.loadTimes.containsKey(url)) {
			this.view.loadStartTime = this.view.loadTimes.get(url);
		} else {
			this.view.loadStartTime = 0;
		}
		if ((nowLoadTime - this.view.loadStartTime) < this.view.timeoutMs) {
			return;
		}
		this.view.loadStartTime = nowLoadTime;
		this.view.loadTimes.put(url, nowLoadTime);

		CommonUtils.logError("DevTag", "url = " + url, true);

		if (url.contains("examplecorp") || url.contains("360")) {
			super.onPageStarted(view, url, favicon);
			this.view.loadedUrls.add(url);
			// Checking isFinishing avoids showing a dialog over an activity that is closing.
			if (!this.view.isFinishing()) {
				this.view.loadingDialog.show();
			}
			String title = this.view.pageTitles.get(url);
			if (title != null) {
				this.view.headText.setText(title);
			}
		} else {
			// Only a page reached directly from a first-marker page may lack a marker; any other
			// unmarked URL is stopped once a page has been recorded, and with an empty list it is
			// neither stopped nor recorded.
			if (this.view.loadedUrls.size() > 0
					&& this.view.loadedUrls.get(this.view.loadedUrls.size() - 1)
							.contains("examplecorp")) {
				super.onPageStarted(view, url, favicon);
				this.view.loadedUrls.add(url);
				if (!this.view.isFinishing()) {
					this.view.loadingDialog.show();
				}
				String title = this.view.pageTitles.get(url);
				if (title != null) {
					this.view.headText.setText(title);
				}
			} else {
				if (this.view.loadedUrls.size() > 0) {
					this.view.webView.stopLoading();

				}
			}
		}

	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// Runs for each finished page, whether or not onPageStarted showed the dialog.
		this.view.loadingDialog.dismiss();
	}

}
