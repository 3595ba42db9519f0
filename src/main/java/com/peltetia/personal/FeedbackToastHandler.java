/*
 * Handler that turns coded messages from feedback work into error toasts, shown through
 * ErrorMessages with the feedback screen's context.
 */
package com.peltetia.personal;

import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.ErrorMessages;

final class FeedbackToastHandler extends Handler
{
	private SuggestionFeedback feedback;

	FeedbackToastHandler(SuggestionFeedback feedback)
	{
		super();
		this.feedback = feedback;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Codes -1 and 1 call msg.obj.toString(), so obj must be non-null for them. Code 101 casts
		// obj to String. Any other code is ignored.
		switch (msg.what)
		{
			case -1:
				ErrorMessages.showError(feedback.context, msg.obj.toString(), true);
				break;
			case 1:
				ErrorMessages.showError(feedback.context, msg.obj.toString(), true);
				break;

			case 101:
				ErrorMessages.showError(feedback.context, (String) msg.obj, true);
				break;
		}
	}
}
