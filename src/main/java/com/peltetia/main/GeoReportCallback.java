/*
 * Listener passed with the geohash report; the constructor keeps nothing and both callbacks are
 * empty, so the reply and any failure are ignored.
 */
package com.peltetia.main;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

final class GeoReportCallback implements ResponseListener {

	GeoReportCallback(StartRequester owner) {
	}

	@Override
	public final void onResponse(String resp) {
	}

	@Override
	public final void onFailure(Request request, IOException exception) {
	}
}
