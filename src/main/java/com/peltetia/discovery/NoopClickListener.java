/*
 * Click listener with no effect; the constructor does not keep its screen argument.
 */
package com.peltetia.discovery;

import android.view.View;

/**
 * 无操作的点击事件监听器
 */
final class NoopClickListener implements View.OnClickListener {

	NoopClickListener(DiscoveryWebView view) {
		super();
	}

	@Override
	public final void onClick(final View v) {
		v.getId();
	}
	
}
