/*
 * Counts down the delay set by CallManager.startTimer and, when it runs out, marks a hang-up as
 * pending and ends the call through the manager's CallControl.
 */
package com.peltetia.utils;

import android.os.CountDownTimer;
import android.os.RemoteException;

public final class HangupCountdownTimer extends CountDownTimer {

    private CallManager manager;

    public HangupCountdownTimer(CallManager callManager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 1000);
        manager = callManager;
    }

    @Override
    public final void onFinish() {
        try {
            if (manager.telephony != null) {
                // hangupPending is set before endCall, so it stays true even if endCall throws
                // RemoteException.
                manager.hangupPending = true;
                manager.telephony.endCall();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTick(long l) {

    }
}
