/*
 * Handles a tap on an About row. Taps that come within clickIntervalMs of the last accepted one
 * are dropped, using the adapter's shared timestamp. Row 0 then opens customer service, and rows 1
 * to 3 start the activity listed for them in itemActivities, with a title and a url extra.
 */
package com.peltetia.settings;

import android.content.Intent;
import android.view.View;

import com.peltetia.utils.QqCustomerService;
import com.peltetia.utils.ServerUrls;

final class AboutItemClickListener implements View.OnClickListener
{
	private AboutAdapter adapter;
	private int position;

	AboutItemClickListener(AboutAdapter aboutAdapter, int position)
	{
		adapter = aboutAdapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		// ignore clicks that follow too quickly on the previous one
		long currentTime = System.currentTimeMillis();
		// For example, with accepted taps at 1000 and 1500 ms the gap is 500, which is under 700,
		// so the second tap is ignored and the timestamp stays at 1000.
		if (currentTime - adapter.lastClickTime < adapter.clickIntervalMs)
			return;
		adapter.lastClickTime = currentTime;

		if (position == 0){
			// The cast holds only when the adapter was built with an AboutActivity as its context,
			// as AboutActivity does.
			QqCustomerService.openCustomerService((AboutActivity)adapter.context);
		}
		else
		{
			Intent intent = new Intent(adapter.context, adapter.itemActivities[position]);
			// The title and url extras tell the started activity which page to show.
			switch(position){
				case 1:
					intent.putExtra("title", "新手帮助");
					intent.putExtra("url", ServerUrls.getHelpPageUrl());
					break;
				case 2:
					intent.putExtra("title", "权限向导");
					intent.putExtra("url", ServerUrls.getUserGuideUrl());
					break;
				case 3:
					intent.putExtra("title", "助手协议");
					intent.putExtra("url", ServerUrls.getAgreementUrl());
					break;
			}
			adapter.context.startActivity(intent);
		}
	}
}
