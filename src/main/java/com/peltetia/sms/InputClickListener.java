/*
 * Each tap on the message input starts a new thread that runs SmsDetailTask with this listener.
 */
package com.peltetia.sms;

import android.view.View;

final class InputClickListener implements android.view.View.OnClickListener {

	SmsDetail detail;
	
	InputClickListener(SmsDetail sms) {
		detail = sms;
	}

	@Override
	public final void onClick(View v) {
		new Thread(new SmsDetailTask(this)).start();
	}
}
