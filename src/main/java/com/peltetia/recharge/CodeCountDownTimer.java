/*
 * Drives the code button of a VerifyActivity. Each tick shows the whole seconds left; on finish
 * the button gets its resend text and becomes clickable again.
 */
package com.peltetia.recharge;

import android.os.CountDownTimer;

import org.YiDont.peltetia.R;

final class CodeCountDownTimer extends CountDownTimer {
	private VerifyActivity activity;

	public CodeCountDownTimer(VerifyActivity activity, long millisInFuture, long countDownInterval) {
		// The countdown runs 90,000 ms with one tick every 1,000 ms.
		super(90 * 1000L, 1000L);// 90秒倒计时
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.submitCodeButton.setText(activity.getResources().getString(
				R.string.user_code_again));
		activity.submitCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 89,400 ms left shows 89.
		activity.submitCodeButton.setText(" (" + (millisUntilFinished / 1000)
				+ ")秒 ");
	}

}
