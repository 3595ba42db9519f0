/*
 * Posted by CallManager.hangUp; when it runs, it sends an empty message with what 2 to the
 * manager's handler.
 */
package com.peltetia.utils;

import com.normetix.utils.Log;

final class DelayedHangupTask implements Runnable {

    private CallManager manager;

    DelayedHangupTask(CallManager callManager) {
        manager = callManager;
    }

    @Override
    public final void run() {
        Log.e("12456", "run=");
        manager.handler.sendEmptyMessage(2);
    }
}
