/*
 * Runs when the start screen's timer ends. It calls setImsi, then opens MainTabActivity and
 * finishes the start activity, but only if status is false and neither the splash-show activity
 * nor the main activity is already running.
 */
package com.peltetia.main;

import android.content.Intent;
import android.os.CountDownTimer;

import com.peltetia.utils.ActivityStackUtils;
import com.peltetia.webutils.StartShowActivity;

final class StartCountDownTimer extends CountDownTimer {

	private StartActivity activity;

	public StartCountDownTimer(StartActivity activity, long millisInFuture,
			long countDownInterval) {
		// The tick interval is fixed at 1 s. Only the duration comes from the caller, and onTick
		// does nothing.
		super(millisInFuture, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
	@Override
	public void onFinish() {
		if (!activity.status) {
			try {
				// Any exception from setImsi is swallowed, so navigation continues even when it
				// fails.
				activity.setImsi();
			} catch (Exception e) {
			}
			if( activity.appContext != null){
				// Both checks must pass, so a running StartShowActivity or MainTabActivity stops a
				// second main screen from opening.
				if (!ActivityStackUtils.isActivityRunning( activity.appContext, StartShowActivity.class.getCanonicalName())
						&&!ActivityStackUtils.isActivityRunning(activity.appContext, MainTabActivity.class.getCanonicalName())) {
					Intent i = new Intent( activity.appContext,MainTabActivity.class);
					activity.startActivity(i);
					activity.finish();
				}
			}
		}
	}
}
