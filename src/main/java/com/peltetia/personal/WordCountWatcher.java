package com.peltetia.personal;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the feedback text length to wordCountHandler after each edit.
 */
final class WordCountWatcher implements TextWatcher
{
	private SuggestionFeedback feedback;

	WordCountWatcher(SuggestionFeedback feedback)
	{
		this.feedback = feedback;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		feedback.textLength = feedback.contentEdit.getText().length();
		// 发送更新数据的通知
		Message msg = Message.obtain(feedback.wordCountHandler);
		Bundle bundle = new Bundle();
		// The "chao" flag tells the handler to cut the text back to 200 characters.
		bundle.putInt("number", feedback.textLength);
		bundle.putBoolean("chao", feedback.textLength > 200);
		msg.setData(bundle);
		// Delivery is asynchronous, so the counter updates after this edit has finished, not
		// during it.
		msg.sendToTarget();
	}
}
