/*
 * Logs every timer message. Then what 1 calls the owner's onTick, what 2 calls openRecharge, and
 * other values are only logged.
 */
package com.peltetia.call;

import android.os.Handler;
import android.os.Message;

import com.normetix.utils.Log;

final class SipHandler extends Handler {

	private SipDialer owner;

	SipHandler(SipDialer paramSipDialer) {
		this.owner = paramSipDialer;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		Log.e("DireCall", "msg.what=" + paramMessage.what);

		if (paramMessage.what == 1) {
			this.owner.onTick();
		} else {
			if (paramMessage.what == 2) {
				this.owner.openRecharge();
				return;
			}
		}
	}
}
