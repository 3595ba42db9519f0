package com.peltetia.utils;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * Result of the online report. Both outcomes are ignored.
 */
final class SipStartCallback implements PostResultListener {
	@Override
	public final void onSuccess(final ResponseInfo<String> info) {
		String message = "开启成功得到数据" + info.result;
	}

	@Override
	public final void onFailure(final String error) {
	}
}
