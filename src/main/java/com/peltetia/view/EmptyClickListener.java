/*
 * Click listener that ignores both the given LoadWebView and every click.
 */
package com.peltetia.view;

import android.view.View;

/**
 * 空的点击监听
 */
final class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(LoadWebView webView) {
	}

	@Override
	public void onClick(View v) {
	}
}
