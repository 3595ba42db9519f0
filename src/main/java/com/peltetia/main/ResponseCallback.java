package com.peltetia.main;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

/**
 * Reply to outline (sent on exit): nothing waits for it.
 */
final class ResponseCallback implements ResponseListener {

	ResponseCallback(MainTabActivity activity) {
	}

	@Override
	public void onResponse(String resp) {
	}

	@Override
	public void onFailure(Request request, IOException exception) {
	}
}
