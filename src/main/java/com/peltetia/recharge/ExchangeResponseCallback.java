/*
 * Routes ApiClient results back to ExchangeActivity by the ExchangeTag fixed at construction. A
 * Tag_List response goes to handleListResponse, and a failed list request has no effect. For
 * Tag_Exchange, both a response and a failure make the submit view clickable again and reset its
 * label, undoing the lock set when the exchange was sent. Only a response is passed on to
 * handleExchangeResponse.
 */
package com.peltetia.recharge;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

final class ExchangeResponseCallback implements ResponseListener {
	private ExchangeActivity activity;
	private final ExchangeTag tag;

	ExchangeResponseCallback(ExchangeActivity activity, ExchangeTag tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onResponse(String result) {
		switch (tag) {
		case Tag_List:
			activity.handleListResponse(result);
			break;
		case Tag_Exchange:
			activity.submitView.setClickable(true);
			activity.submitView.setText("\u5151   \u6362");
			activity.handleExchangeResponse(result);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		switch (tag) {
		case Tag_Exchange:
			activity.submitView.setClickable(true);
			activity.submitView.setText("\u5151   \u6362");
			break;
		default:
			break;
		}
	}
}
