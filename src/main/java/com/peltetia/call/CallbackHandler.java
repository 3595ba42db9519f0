/*
 * Routes timer messages to its CallbackDialer: what 1 calls onTick and what 2 calls openRecharge,
 * and any other value is ignored.
 */
package com.peltetia.call;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
    private CallbackDialer owner;
    CallbackHandler(CallbackDialer paramCallbackDialer) {
      this.owner = paramCallbackDialer;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
      if (paramMessage.what == 1) {
        this.owner.onTick();
        return;
      }
      if (paramMessage.what == 2) {
        this.owner.openRecharge();
      }
    }
}
