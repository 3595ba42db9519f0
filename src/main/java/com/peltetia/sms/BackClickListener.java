/*
 * Closes the owning SmsDetail screen when the view with the back id is clicked; clicks from any
 * other view do nothing.
 */
package com.peltetia.sms;

import android.view.View;

import org.YiDont.peltetia.R;

final class BackClickListener implements android.view.View.OnClickListener {

	private SmsDetail detail;
	
	BackClickListener(SmsDetail sms) {
		detail = sms;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_someone_onback:
			detail.finish();
			break;
		}
	}
}
