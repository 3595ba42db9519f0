/*
 * WebViewClient for the discover fragment that debounces repeated loads of the same URL,
 * intercepts links with scheme e and host peltetia.discovery, and tracks page status for the error
 * view. Each URL's last accepted time is kept in the fragment's loadTimes. Intercepted links are
 * cancelled and passed to handleAction. Only page starts whose URL holds one of two marker
 * substrings, or that directly follow a page with the first marker, are recorded in loadedUrls.
 */
package com.peltetia.discovery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DiscoverWebViewClient extends WebViewClient {

	private DiscoverFragment fragment;
	
	DiscoverWebViewClient(DiscoverFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		final long nowLoadTime = System.currentTimeMillis();
		// An unseen URL counts from 0, so it always passes; with a timeoutMs of 1000, a second hit
		// 300 ms after the first takes default handling and is not re-timestamped.
		if (fragment.loadTimes.containsKey(url)) {
			fragment.loadStartTime = fragment.loadTimes.get(url);
		} else {
			fragment.loadStartTime = 0;
		}
		if ((nowLoadTime - fragment.loadStartTime) < fragment.timeoutMs) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		fragment.loadStartTime = nowLoadTime;
		fragment.loadTimes.put(url, nowLoadTime);
		boolean ret=false;

		final Uri uri = Uri.parse(url);
		if (uri.getScheme().equals("e")
				&& uri.getHost().equals("peltetia.discovery")) {
			final String act = uri.getQueryParameter("act");
			// aid is everything after the first &aid= in the raw URL, so it must be the last query
			// parameter.
			String aid = url
					.substring(url.indexOf("&aid=") + "&aid=".length(),
							url.length());
			// Stopping and going back keeps the WebView on the page that issued the link before
			// the action runs.
			fragment.webView.getWebView().stopLoading();
			fragment.webView.getWebView().goBack();
			fragment.handleAction(act, aid);
			ret= true;
		} else {
			ret= super.shouldOverrideUrlLoading(view, url);
		}

		return ret;
	}
	
	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.currentStatus = fragment.statusError;
		
		fragment.webView.showErrorView();
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// The error view is hidden only if the load started cleanly; a load that hit
		// onReceivedError keeps it visible.
		if (fragment.currentStatus.equals(fragment.statusStart)) {
			fragment.webView.hideErrorView();
		}
		fragment.currentStatus = fragment.statusFinish;
	}
	
	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		final long nowLoadTime = System.currentTimeMillis();
		if (fragment.loadTimes.containsKey(url)) {
			fragment.loadStartTime = fragment.loadTimes.get(url);
		} else {
			fragment.loadStartTime = 0;
		}
		if ((nowLoadTime - fragment.loadStartTime) < fragment.timeoutMs) {
			return;
		}
		fragment.loadStartTime = nowLoadTime;
		fragment.loadTimes.put(url, nowLoadTime);
		if (fragment.currentStatus.equals(fragment.statusError)) {
			fragment.currentStatus = fragment.statusError;
		} else {
			fragment.currentStatus = fragment.statusStart;
		}
		if (url.contains("examplecorp") || url.contains("360")) {
			super.onPageStarted(view, url, favicon);
			fragment.loadedUrls.add(url);
		} else {
			// An unmarked URL is recorded only right after a first-marker page; otherwise it is
			// stopped, except when no page has been recorded yet.
			if (fragment.loadedUrls.size() > 0
					&& fragment.loadedUrls.get(
							fragment.loadedUrls.size() - 1).contains(
							"examplecorp")) {
				super.onPageStarted(view, url, favicon);
				fragment.loadedUrls.add(url);
			} else {
				if (fragment.loadedUrls.size() > 0) {
					fragment.webView.getWebView().stopLoading();
				}
			}
		}
	}
	
}
