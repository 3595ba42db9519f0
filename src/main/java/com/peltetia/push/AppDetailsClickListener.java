/*
 * On a click on a type-104 announcement row, opens AppDetails with the item's app id as the "aid"
 * extra, started from the adapter's context.
 */
package com.peltetia.push;

import android.content.Intent;
import android.view.View;

import com.peltetia.bean.PushBean104;
import com.peltetia.discovery.AppDetails;

final class AppDetailsClickListener implements View.OnClickListener {
	private AnnouncementAdapter adapter;
	private final PushBean104 bean;

	AppDetailsClickListener(AnnouncementAdapter adapter, PushBean104 bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View arg0) {
		// 跳转至应用内部
		Intent intent = new Intent(adapter.context, AppDetails.class);
		intent.putExtra("aid", bean.getAppId());
		adapter.context.startActivity(intent);	
	}
}
