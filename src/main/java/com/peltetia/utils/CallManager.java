/*
 * Schedules an automatic hang-up: startTimer runs a HangupCountdownTimer that ends the call
 * through the CallControl obtained here. hangUp cancels the timer and, five seconds later, sends
 * message 2 to the same handler through DelayedHangupTask. The handler is also published to
 * MyPhoneBroadcastReceiver.endHandler until hangUp clears it.
 */
package com.peltetia.utils;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.peltetia.main.MyPhoneBroadcastReceiver;

public class CallManager {

    boolean hangupPending = false;
    Handler handler;
    CallControl telephony;
    private HangupCountdownTimer timer;
    private Context context;

    public CallManager(Handler handler, Context context) {
        this.context = context;
        this.handler = handler;
        MyPhoneBroadcastReceiver.endHandler = handler;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If CallControl cannot be obtained, telephony stays null and the timer finishes
            // without ending the call.
            telephony = CommonUtils.getCallControl(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHintText(EditText editText, int i, String str) {
        // The hint is always sized at 14dp
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        SpannableString hint = new SpannableString(str);
        // The span covers the whole hint, from index 0 to its length.
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(hint));
    }

    /**
     * A running timer is cancelled first, so timers restart rather than stack. The delay is int
     * milliseconds, e.g. 5 minutes gives 300000, and exceeds the int range above 35791 minutes.
     */
    public final void startTimer(int minutes) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new HangupCountdownTimer(this, minutes * 60 * 1000, 1000);
        timer.start();
    }

    public final void hangUp() {
        MyPhoneBroadcastReceiver.endHandler = null;
        // Without a running timer, nothing beyond clearing endHandler happens, so a second hangUp
        // does not post a second task.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (hangupPending) {
                ToastUtil.doNothing();
            }
            CommonUtils.logError("Dev", "电话已经挂断,请求接口", true);
            new Handler().postDelayed(new DelayedHangupTask(this), 5000L);
        }
    }
}
