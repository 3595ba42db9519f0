/*
 * Handles the send button on the conversation screen. It checks that a number and text exist,
 * records the message in the system SMS provider as a queued outgoing row, then hands it to
 * SmsManager and clears the input. The row id kept in SmsDetail.lastMsgId is put into the sent
 * broadcast and used as its request code.
 */
package com.peltetia.sms;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.peltetia.utils.ToastUtil;
import com.peltetia.view.SendListener;

import java.util.List;

final class SendActionListener implements SendListener {
	
	private SmsDetail detail;
	
	SendActionListener(SmsDetail sms)
	{
		super();
		detail = sms;
	}

	@Override
	public final void onSendClick() {
		String message = detail.sendView.getEditText().getText().toString();
		// Both checks show a toast and return without sending; an empty number is reported before
		// empty text.
		if (TextUtils.isEmpty(detail.phoneNum)) {
			ToastUtil.showToast(detail.context, "手机号码不能为空", true);
		} else if (message.equals("")) {
			ToastUtil.showToast(detail.context, "请输入短信内容", true);
		} else {
			String body = message;
			String to = detail.phoneNum;
			// Inserts a type 6, read row before sending and keeps its id in detail.lastMsgId.
			if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(body) ) {
				ContentValues values = new ContentValues();
				
				values.put(Telephony.Sms.DATE, System.currentTimeMillis());
				values.put(Telephony.Sms.READ, 1);
				values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_QUEUED);
				values.put(Telephony.Sms.ADDRESS, to);
				values.put(Telephony.Sms.BODY, body);
				Uri uri = detail.getContentResolver().insert(
						Telephony.Sms.CONTENT_URI, values);
				// parseId takes the trailing numeric segment of the returned content Uri, so a Uri
				// ending in /42 gives 42.
				detail.lastMsgId = ContentUris.parseId(uri);
			}
			
			SmsManager smsManager = SmsManager.getDefault();
			Intent iSend = new Intent("SENT_SMS_ACTION");
			iSend.putExtra("sendMsgId", detail.lastMsgId);
			PendingIntent sentPi = PendingIntent.getBroadcast(detail, (int) detail.lastMsgId, iSend, PendingIntent.FLAG_IMMUTABLE);
			PendingIntent deliverPi = PendingIntent.getBroadcast(detail, 0, new Intent("DELIVERED_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
			
			// Bodies longer than 70 characters are split by divideMessage, and each part is sent
			// with the same sent and delivered intents; shorter bodies go out in one call.
			if (body.length() > 70) {
				List<String> texts = smsManager
						.divideMessage(body);
				for (String text : texts) {
					smsManager.sendTextMessage(detail.phoneNum, null, text, sentPi, deliverPi);
				}
			} else {
				smsManager.sendTextMessage(detail.phoneNum, null, body, sentPi, deliverPi);
			}
			detail.sendView.getEditText().setText("");
		}
	}

}
