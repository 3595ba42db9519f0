/*
 * Adapts the xUtils string RequestCallBack to a PostResultListener. A failure passes on only the
 * message text and drops the HttpException; a success passes the whole ResponseInfo. With a null
 * listener both results are ignored.
 */
package com.peltetia.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class PostCallback extends RequestCallBack<String> {
	private final PostResultListener listener;

	PostCallback(SignedPostSender sender, PostResultListener postResultListener) {
		listener = postResultListener;
	}

	@Override
	public final void onFailure(HttpException error, String message) {
		if (listener != null) {
			listener.onFailure( message);
		}

	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		if (listener != null) {
			listener.onSuccess( responseInfo);
		}
	}

}
