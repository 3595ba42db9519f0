/*
 * Handler given to the SMS observer; handleMessage has an empty body, so a delivered message has
 * no effect.
 */
package com.peltetia.utils;

import android.os.Handler;
import android.os.Message;

// 短信变化观察者处理
final class SmsThreadHandler extends Handler {
	SmsThreadHandler(ContentObserverRegistrar registrar) {
	}

	@Override
	public final void handleMessage(Message msg) {
	}

}
