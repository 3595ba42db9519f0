/*
 * Handles clicks on the forgot-password screen's three buttons, choosing what to do from the
 * clicked view's id. For the code button and the submit button it checks the owning
 * ForgetPwdFragment's fields in a fixed order and stops at the first failure with a toast. Only
 * when every check passes does it call ForgetPwdFragment.sendRequest with type 0 or 1. It locks
 * the fragment's views directly, and the fragment's timer and response code unlock them later.
 */
package com.peltetia.login;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

/**
 * 点击屏蔽监听
 *
 */
final class ForgetPwdClickListener extends DebouncedClickListener {

	/**
	 * The fragment whose fields are read and changed; each of the fragment's buttons gets its own
	 * listener instance.
	 */
	private ForgetPwdFragment fragment;
	
	public ForgetPwdClickListener(ForgetPwdFragment fragment, int millis) {
		// The delay in milliseconds goes to DebouncedClickListener; the fragment passes 600 for
		// submit and 500 for the code and login buttons.
		super(millis);
		this.fragment = fragment;
	}

	@Override
	public final void onDebouncedClick(View v) {
		int click_id = v.getId();
		switch (click_id) {
		case R.id.forget_pwd_submit_code:
			if(TextUtils.isEmpty(fragment.accountEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入手机号码", true);
				return;
			}

			if(!MainLoginActivity.isPhoneNumber(fragment.accountEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入正确的手机号码", true);
				return;
			}

			//检测网络
			if(!CommonUtils.isNetworkConnected(fragment.activity)){
				ToastUtil.showToast(fragment.activity, "请连接网络", true);
				return;
			}
			//开始执行获取验证码
			fragment.accountEdit.setEnabled(false);
			// Locking the account field keeps the number fixed while a code is pending;
			// resetCodeState unlocks it when the countdown ends, the request fails or an error
			// reply arrives.
			fragment.countdownTimer.start();
			ForgetPwdFragment.sendRequest(fragment, 0, fragment.accountEdit.getText().toString(), null, null);
			
			break;
		case R.id.forgetpwd_submit:
			if(TextUtils.isEmpty(fragment.accountEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入手机号码", true);
				return;
			}
			if(!MainLoginActivity.isPhoneNumber(fragment.accountEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入正确的手机号码", true);
				return;
			}
			if(TextUtils.isEmpty(fragment.passwordEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入密码", true);
				return;
			}
			if(TextUtils.isEmpty(fragment.passwordAgainEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请再次输入密码", true);
				return;
			}
			if(!MainLoginActivity.isValidPassword(fragment.passwordEdit.getText().toString()) 
					|| !MainLoginActivity.isValidPassword(fragment.passwordAgainEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入6-15位数字与字母组合的密码，不能输入纯数字或者纯字母", true);
				return;
			}
			// Both entries have already passed isValidPassword, so only two valid but different
			// passwords reach this toast, e.g. "abc123" and "abc124".
			if(!fragment.passwordEdit.getText().toString().equals(fragment.passwordAgainEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "两次输入的密码不匹配", true);
				return;
			}
			if(TextUtils.isEmpty(fragment.codeEdit.getText().toString())){
				ToastUtil.showToast(fragment.activity, "请输入验证码", true);
				return;
			}
			//检测网络
			if(!CommonUtils.isNetworkConnected(fragment.activity)){
				ToastUtil.showToast(fragment.activity, "请连接网络", true);
				return;
			}
			//开始执行修改密码请求
			fragment.submitButton.setClickable(false);
			// The button stays unclickable with the loading label until handleResponse or the
			// callback's onFailure restores it.
			fragment.submitButton.setText(R.string.user_submit_loading);
			ForgetPwdFragment.sendRequest(fragment, 1, fragment.accountEdit.getText().toString(), 
					fragment.passwordEdit.getText().toString(), fragment.codeEdit.getText().toString());
			break;
		case R.id.forgetpwd_login:
			fragment.switcher.showFragment("login");
			break;
		}
		
		
	}

	

}
