package com.peltetia.personal;

import com.network.http.HttpRequest;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

/**
 * Routes the feedback request's outcome back to SuggestionFeedback.
 */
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
		SuggestionFeedback.handleResponse(feedback, response);
	}

	@Override
	public final void onFailure(HttpRequest request, IOException e)
	{
		// Any IOException is reported as a network failure, whatever its cause.
		ToastUtil.showToast(feedback.getBaseContext(), "请求网络失败，请检查网络", true);
	}
}
