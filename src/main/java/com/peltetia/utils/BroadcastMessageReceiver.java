/*
 * Turns received broadcasts into messages on the Handler given at construction, so its owner
 * reacts on the handler's thread.
 */
package com.peltetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public final class BroadcastMessageReceiver extends BroadcastReceiver {

    private Handler handler;

    public BroadcastMessageReceiver(Handler handler) {
        this.handler = handler;
    }

    public BroadcastMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The gold action yields what 3333 with the ref and external extras in arg1 and arg2, each
        // -1 when absent; the local action yields 3335, and any other action yields 3334.
        Message msg = new Message();
        if (intent.getAction().equals("org.yidont.gold_action")) {
            int ref = intent.getIntExtra("ref", -1);
            int external = intent.getIntExtra("external", -1);
            msg.arg1 = ref;
            msg.arg2 = external;
            msg.what = 3333;
        } else if (intent.getAction().equals("org.yidont.local_action")) {
            msg.what = 3335;
        } else {
            msg.what = 3334;
        }
        handler.sendMessage(msg);
    }
}
