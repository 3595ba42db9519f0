/*
 * Routes network results for the register fragment. Replies go to RegisterFragment.handleResponse
 * with the request type. Failures undo the UI lock that was set when that type of request was
 * sent.
 */
package com.peltetia.login;

import com.squareup.okhttp.Request;

import java.io.IOException;

import org.YiDont.peltetia.R;

import com.peltetia.net.ResponseListener;

//请求结果
final class RegisterCallback implements ResponseListener {
	private RegisterFragment fragment;
	private final int requestType;

	RegisterCallback(RegisterFragment fragment, int requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	@Override
	public final void onResponse(String result) {
		RegisterFragment.handleResponse(fragment, requestType, result);
	}

	@Override
	public final void onFailure(Request request, IOException exception) {
		// Type 0 is the verification-code request and type 1 is the registration submit, matching
		// the values RegisterClickListener passes to sendRequest.
		switch (requestType) {
		case 0:
			fragment.countdownTimer.cancel();
			fragment.resetCodeState();
			break;
		case 1:
			fragment.submitButton.setText(R.string.user_register_submit);
			fragment.submitButton.setClickable(true);
			break;
		}
	}
}
