/*
 * Any message received on this handler scrolls the detail list to its last item, whatever the
 * message contains.
 */
package com.peltetia.sms;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler
{
	private SmsDetail detail;
	
	ScrollHandler(SmsDetail sms)
	{
		super();
		detail = sms;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		detail.messageList.setSelection(detail.messageList.getCount()-1);
		
	}
}
