/*
 * On each broadcast it receives, scrolls the detail list to its last row. SmsDetail registers it
 * for the msg_send_result_action broadcast.
 */
package com.peltetia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SendResultReceiver extends BroadcastReceiver
{
	private SmsDetail detail;
	
	SendResultReceiver(SmsDetail sms)
	{
		super();
		detail = sms;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("sendMsgId");
		boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
		detail.messageList.setSelection(detail.messageList.getCount()-1);
	}
}
