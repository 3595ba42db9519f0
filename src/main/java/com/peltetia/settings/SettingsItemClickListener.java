package com.peltetia.settings;

import android.content.Intent;
import android.view.View;

import com.peltetia.utils.QqCustomerService;
import com.peltetia.utils.ServerUrls;

final class SettingsItemClickListener implements View.OnClickListener
{
	private AboutAdapter adapter;
	private int position;

	SettingsItemClickListener(AboutAdapter aboutAdapter, int position)
	{
		adapter = aboutAdapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View paramView)
	{
		// ignore clicks that follow too quickly on the previous one
		long l = System.currentTimeMillis();
		// Every row shares one timestamp, so taps on different rows also throttle each other.
		if (l - adapter.lastClickTime < adapter.clickIntervalMs)
			return;
		adapter.lastClickTime = l;

		if (position == 0){
			// This cast needs the adapter's context to be an AboutActivity.
			QqCustomerService.openCustomerService((AboutActivity)adapter.context);
		}
		else
		{
			// Rows 1 to 3 all open WebViewActivity with a title and a URL. Any position beyond
			// itemActivities throws here.
			Intent localIntent = new Intent(adapter.context, adapter.itemActivities[position]);
			switch(position){
				case 1:
					localIntent.putExtra("title", "新手帮助");
					localIntent.putExtra("url", ServerUrls.getHelpPageUrl());
					break;
				case 2:
					localIntent.putExtra("title", "权限向导");
					localIntent.putExtra("url", ServerUrls.getUserGuideUrl());
					break;
				case 3:
					localIntent.putExtra("title", "助手协议");
					localIntent.putExtra("url", ServerUrls.getAgreementUrl());
					break;
			}
			adapter.context.startActivity(localIntent);
		}
	}
}
