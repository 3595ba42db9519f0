/*
 * Passes a login request's outcome to LoginFragment: each reply or failure first restores the
 * login controls, and only replies are then parsed by handleLoginResponse.
 */
package com.peltetia.login;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

/**
 * 登陆请求回调
 *
 */
final class LoginRequestCallback implements ResponseListener {

	private LoginFragment fragment;
	
	LoginRequestCallback( LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public final void onResponse(String result) {
		LoginFragment.resetLoginState(fragment);
		LoginFragment.handleLoginResponse(fragment, result);
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		LoginFragment.resetLoginState(fragment);
	}

}
