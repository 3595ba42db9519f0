/*
 * Handler given to the call log observer; handleMessage has an empty body, so a delivered message
 * has no effect.
 */
package com.peltetia.utils;

import android.os.Handler;
import android.os.Message;

// 通话记录观察者数据变化处理器
final class CallLogHandler extends Handler {
	CallLogHandler(ContentObserverRegistrar registrar) {
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
