/*
 * Counts down a fixed 90 seconds in one-second ticks, showing whole seconds left on the fragment's
 * code button (45300 ms shows " (45)秒 "), and re-locks that button on each tick.
 */
package com.peltetia.login;

import android.os.CountDownTimer;

/**
 * 获取验证码
 *
 */
final class ForgetPwdCodeTimer extends CountDownTimer {

	private ForgetPwdFragment fragment;
	
	public ForgetPwdCodeTimer(ForgetPwdFragment fragment, long millisInFuture, long countDownInterval) {
		super(90000, 1000);
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {
		fragment.resetCodeState();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		fragment.codeButton.setClickable(false);
		fragment.codeButton.setText(" ("+millisUntilFinished / 1000+")秒 ");
	}

}
