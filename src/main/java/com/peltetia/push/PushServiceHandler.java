/*
 * Passes each payload string sent with what 0 to the notifier singleton on the handler's thread.
 * Every other message code is ignored.
 */
package com.peltetia.push;

import android.os.Handler;
import android.os.Message;

final class PushServiceHandler extends Handler {
	private PushService service;

	PushServiceHandler(PushService s) {
		service = s;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			String payload = (String) msg.obj;
			PushNotifier.getInstance(service.getBaseContext()).handlePush(payload);// 对收到的消息进行处理
			break;
		default:
			break;
		}
	}
}
