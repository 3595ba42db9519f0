/*
 * Handles the register screen's buttons. Submit validates the phone, both passwords and the code,
 * then sends request type 1. Get-code validates the phone and network, starts the countdown and
 * sends request type 0. Login switches back to the login fragment. Each UI lock set here is
 * released by RegisterCallback on failure.
 */
package com.peltetia.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;
import com.peltetia.utils.DebouncedClickListener;

import org.YiDont.peltetia.R;

final class RegisterClickListener extends DebouncedClickListener {

	private RegisterFragment fragment;

	public RegisterClickListener(RegisterFragment fragment,
			int defaultSpanMillis) {
		super(defaultSpanMillis);
		this.fragment = fragment;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public final void onDebouncedClick(View v) {
		// Each branch stops at the first failing check, so the user sees one toast per tap.
		switch (v.getId()) {

		// 注册
		case R.id.register_submit:
			// 手机号码
			if (TextUtils.isEmpty(fragment.accountEdit.getText().toString())) {
				ToastUtil.showToast(fragment.activity,
						"请输入手机号码", true);

			} else if (!MainLoginActivity.isPhoneNumber(fragment.accountEdit
					.getText().toString())) {

				ToastUtil.showToast(fragment.activity,
						"请输入正确的手机号码", true);
				// 密码
			} else if (TextUtils.isEmpty(fragment.passwordEdit.getText()
					.toString())) {

				ToastUtil.showToast(fragment.activity,
						"请输入密码", true);
				// 确认密码
			} else if (TextUtils.isEmpty(fragment.passwordAgainEdit.getText()
					.toString())) {

				ToastUtil.showToast(fragment.activity,
						"请再次输入密码", true);
				// 验证密码
			} else if (!MainLoginActivity.isValidPassword(fragment.passwordEdit
					.getText().toString())
					|| !MainLoginActivity.isValidPassword(fragment.passwordAgainEdit
							.getText().toString())) {

				ToastUtil.showToast(fragment.activity,
						"请输入6-15位数字与字母组合的密码，不能输入纯数字或者纯字母", true);
				// 2次密码
			} else if (!fragment.passwordEdit.getText().toString()
					.equals(fragment.passwordAgainEdit.getText().toString())) {

				ToastUtil.showToast(fragment.activity,
						"两次输入的密码不匹配", true);
				// 验证码
			} else if (TextUtils.isEmpty(fragment.codeEdit.getText().toString())) {

				ToastUtil.showToast(fragment.activity, "请输入验证码",
						true);

			} else if (!CommonUtils.isNetworkConnected(fragment.activity)) {

				ToastUtil.showToast(fragment.activity, "请连接网络",
						true);
			} else {
				// The button stays unclickable until RegisterCallback restores it on failure.
				fragment.submitButton
						.setText(R.string.user_register_submit_loading);
				fragment.submitButton.setClickable(false);
				//启动请求
				RegisterFragment.sendRequest(fragment, 
						1,
						fragment.accountEdit.getText().toString(),
						fragment.passwordEdit.getText().toString(),
						fragment.codeEdit.getText().toString());
			}
			break;

		// 获取验证码
		case R.id.register_submit_code:
			// 手机号码
			if (TextUtils.isEmpty(fragment.accountEdit.getText().toString())) {
				ToastUtil.showToast(fragment.activity,
						"请输入手机号码", true);
			} else if (!MainLoginActivity.isPhoneNumber(fragment.accountEdit
					.getText().toString())) {
				ToastUtil.showToast(fragment.activity,
						"请输入正确的手机号码", true);
			} else if (!CommonUtils.isNetworkConnected(fragment.activity)) {

				ToastUtil.showToast(fragment.activity, "请连接网络",
						true);
			} else {
				// The account field is locked and the countdown started before the request is
				// sent. On failure RegisterCallback case 0 cancels the timer and calls
				// resetCodeState.
				fragment.accountEdit.setEnabled(false);
				fragment.countdownTimer.start();
				//启动请求
				RegisterFragment.sendRequest(fragment, 0,
						fragment.accountEdit.getText().toString(), null, null);
			}
			break;

		// 3. 登录
		case R.id.register_login:
			fragment.switcher.showFragment("login");
			break;
		}
	}
}
