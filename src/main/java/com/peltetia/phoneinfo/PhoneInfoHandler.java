/*
 * Main-thread receiver for PhoneInfoLoader results. Message 1 carrying a non-empty DialBean list
 * shows the list and gives the records to the adapter. An empty list, or message 2, shows the
 * no-calls layout instead.
 */
package com.peltetia.phoneinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.bean.DialBean;

import java.util.List;

final class PhoneInfoHandler extends Handler
{
	private PhoneInfo phoneInfo;
	PhoneInfoHandler(PhoneInfo info)
	{
		super();
		this.phoneInfo = info;
	}
	@Override
	public final void handleMessage(android.os.Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1: // 存在通话记录时显示列表
			// Unchecked cast; PhoneInfoLoader puts its dialBeans list in obj for message 1.
			List<DialBean> listBeans = (List<DialBean>) msg.obj;
			if (listBeans != null && listBeans.size() > 0)
			{

				phoneInfo.noDialLayout.setVisibility(View.GONE);
				phoneInfo.listView.setVisibility(View.VISIBLE);
				phoneInfo.adapter.setList(listBeans);
			}
			else
			{

				phoneInfo.listView.setVisibility(View.GONE);
				phoneInfo.noDialLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:

			phoneInfo.noDialLayout.setVisibility(View.VISIBLE);
			phoneInfo.listView.setVisibility(View.GONE);
			break;
		}	
		// After any message, everything still queued on the activity's handler is dropped, so
		// stale results are not applied later.
		phoneInfo.handler.removeCallbacksAndMessages(null);		
	}
}
