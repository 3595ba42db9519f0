/*
 * Counts down after a verification code is requested. It shows the remaining seconds on the code
 * button and keeps the button unclickable until the count ends, then calls resetCodeState.
 */
package com.peltetia.login;

import android.os.CountDownTimer;

//获取验证码倒计时
final class RegisterCountDownTimer extends CountDownTimer {

	private RegisterFragment fragment;

	public RegisterCountDownTimer(RegisterFragment fragment,
			long millisInFuture, long countDownInterval) {
		// Both constructor arguments are unused: the timer always runs for 90 s with 1 s ticks.
		super(90000, 1000);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.codeButton.setClickable(false);
		// Integer division floors the seconds; for example, 89400 ms left shows " (89)秒 ".
		fragment.codeButton.setText(" (" + millisUntilFinished / 1000 + ")秒 ");
	}

	@Override
	public void onFinish() {
		fragment.resetCodeState();
	}
}
