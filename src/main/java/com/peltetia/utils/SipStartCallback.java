/*
 * Result listener for the online request that ignores both success and failure.
 */
package com.peltetia.utils;

import com.lidroid.xutils.http.ResponseInfo;

final class SipStartCallback implements PostResultListener {
	@Override
	public final void onSuccess(final ResponseInfo<String> info) {
	}

	@Override
	public final void onFailure(final String error) {
	}
}
