/*
 * Chrome client that shows each received page title in the header and caches it by URL in
 * pageTitles, which DiscoveryWebViewClient reads back when that URL starts loading.
 */
package com.peltetia.discovery;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DiscoveryWebChromeClient extends WebChromeClient {


	private DiscoveryWebView view;

	DiscoveryWebChromeClient(DiscoveryWebView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
		String oriUrl = view.getUrl();
		if (title != null) {
			this.view.headText.setText(title);
			if (oriUrl != null) {
				this.view.pageTitles.put(oriUrl, title);
			}
		}
	}

}
