/*
 * Reloads the discover fragment's home URL when the title-bar refresh image is clicked; clicks
 * from any other view are ignored.
 */
package com.peltetia.discovery;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * 刷新按钮点击事件监听器
 */
final class RefreshClickListener implements View.OnClickListener {
	
	private DiscoverFragment fragment;
	
	RefreshClickListener(DiscoverFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.main_tab_title_img:// 刷新按钮
			fragment.webView.getWebView().loadUrl(fragment.homeUrl);
			break;
		default:
			break;
		}
	}
	
}
