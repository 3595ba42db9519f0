package com.peltetia.main;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

/**
 * Reply to outline (sent on exit): when it or its failure comes back, the app ends.
 */
final class ResponseCallback implements ResponseListener {

	private final MainTabActivity activity;

	ResponseCallback(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String resp) {
		activity.finish();
		// Ends the process after finishing. onFailure passes null, so resp must not be read here.
		System.exit(0);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		onResponse(null);
	}
}
