/*
 * Handles the login screen's buttons. Register and forgot-password switch fragments through the
 * fragment's switcher. Submit checks the account, password and network in order, then locks the
 * form and starts the login request.
 */
package com.peltetia.login;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;
import com.peltetia.utils.DebouncedClickListener;

import org.YiDont.peltetia.R;

final class LoginClickListener extends DebouncedClickListener {
	private LoginFragment loginFragment;

	public LoginClickListener(LoginFragment loginFragment, int defaultSpanMillis) {
		// The debounce span is fixed at 600 ms, whatever value the caller passes.
		super(600);
		this.loginFragment = loginFragment;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.login_register:
			loginFragment.switcher.showFragment("register");
			break;

		case R.id.login_forget_pwd:
			loginFragment.switcher.showFragment("forget_pwd");
			break;

		case R.id.login_submit:
			String account = loginFragment.accountEdit.getText().toString();
			String password = loginFragment.passwordEdit.getText().toString();
			// Checks run in order and stop at the first failure, so only one toast shows. For
			// example, an empty account never reaches the phone-number or network checks.
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showToast(loginFragment.activity, "请输入帐号", true);
			} else if (!MainLoginActivity.isPhoneNumber(account)) {
				ToastUtil.showToast(loginFragment.activity, "请输入手机号码", true);
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(loginFragment.activity, "请输入密码", true);
			} else if (!CommonUtils.isNetworkConnected(loginFragment.activity)) {
				ToastUtil.showToast(loginFragment.activity, "请连接网络", true);
			} else {
				// The button and account field are locked before the request, so a second submit
				// cannot start while the first is in flight.
				loginFragment.loginButton.setClickable(false);
				loginFragment.loginButton.setText(R.string.user_login_submit_loading);
				loginFragment.accountEdit.setEnabled(false);
				LoginFragment.sendLogin(loginFragment, account, password);
			}
			break;
		}

	}

}
