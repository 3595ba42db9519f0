/*
 * Runs on the looper of the thread that creates it. Message 0, sent by RecentSmsLoader, attaches a
 * new ContactGridAdapter over the activity's current contact list and makes the grid visible.
 */
package com.peltetia.sms;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import org.YiDont.peltetia.R;

final class SmsSendHandler extends Handler  {
	private SmsSendNew activity;
	
	SmsSendHandler(SmsSendNew activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ContactGridAdapter adapter = new ContactGridAdapter(activity, activity.contactList);
			
			activity.contactGrid = (GridView)activity.findViewById(R.id.sms_send_gridview);
			activity.contactGrid.setVisibility(View.VISIBLE);
			activity.contactGrid.setAdapter(adapter);
			break;
		}
	}
	
}
