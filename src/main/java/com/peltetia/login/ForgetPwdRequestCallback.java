/*
 * Carries one ForgetPwdFragment request's type from sendRequest to its outcome. Replies go to
 * handleResponse with that type, and transport failures undo that type's view lock without showing
 * any message.
 */
package com.peltetia.login;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

import org.YiDont.peltetia.R;

/**
 * 忘记密码请求回调
 *
 */
final class ForgetPwdRequestCallback implements ResponseListener{
	
	
	private ForgetPwdFragment fragment;
	
	private final int requestCode;
	
	
	ForgetPwdRequestCallback(ForgetPwdFragment fragment, int requestType){
		this.fragment = fragment;
		this.requestCode = requestType;
	}
	

	@Override
	public final void onResponse(String result) {
		ForgetPwdFragment.handleResponse(fragment, requestCode, result);
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		switch (requestCode) {
		case 0:
			// Cancelling first stops a later onTick from making the code button unclickable again
			// after resetCodeState.
			fragment.countdownTimer.cancel();
			fragment.resetCodeState();
			break;
		case 1:
			fragment.submitButton.setClickable(true);
			fragment.submitButton.setText(R.string.user_forget_pwd_submit);
			break;
		default:
			break;
		}
	}


	

}
