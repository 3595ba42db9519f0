/*
 * On a click in the nested 102 list, looks up the item at that position in the adapter's items and
 * opens WebViewActivity with the item's skip url as the "url" extra.
 */
package com.peltetia.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltetia.webutils.WebViewActivity;

final class Push102ItemClickListener implements AdapterView.OnItemClickListener {
	Push102ItemClickListener(Push102Adapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 跳转至应用内部展示网页活动
		Intent intent = new Intent(adapter.context, WebViewActivity.class);
		intent.putExtra("url", adapter.items.get(position).getMiddleSkipUrl());
		adapter.context.startActivity(intent);
	}
	private Push102Adapter adapter;
}
