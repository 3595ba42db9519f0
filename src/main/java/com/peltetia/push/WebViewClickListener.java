/*
 * On a click on a type-107 announcement row, opens WebViewActivity with the item's activity skip
 * url as the "url" extra, started from the adapter's context.
 */
package com.peltetia.push;

import android.content.Intent;
import android.view.View;

import com.peltetia.bean.PushBean107;
import com.peltetia.webutils.WebViewActivity;

final class WebViewClickListener implements View.OnClickListener {
	private AnnouncementAdapter adapter;
	private final PushBean107 bean;

	WebViewClickListener(AnnouncementAdapter adapter, PushBean107 bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context, WebViewActivity.class);
		intent.putExtra("url", bean.getActivitySkipUrl());
		adapter.context.startActivity(intent);		
	}
}
