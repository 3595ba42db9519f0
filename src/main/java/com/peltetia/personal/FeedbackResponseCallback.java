/*
 * Network listener for one feedback request. A reply body is passed, together with the owning
 * SuggestionFeedback screen, to SuggestionFeedback.handleFeedbackResponse. A failure shows a
 * network-error toast instead.
 */
package com.peltetia.personal;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

final class FeedbackResponseCallback implements ResponseListener
{
	private SuggestionFeedback feedback;

	FeedbackResponseCallback(SuggestionFeedback feedback)
	{
		this.feedback = feedback;
	}

	@Override
	public final void onResponse(String response)
	{
		SuggestionFeedback.handleFeedbackResponse(feedback, response);
	}

	@Override
	public final void onFailure(Request request, IOException e)
	{
		// The request and exception are not inspected, so every failure shows this same message.
		ToastUtil.showToast(feedback.getBaseContext(), "请求网络失败，请检查网络", true);
	}
}
