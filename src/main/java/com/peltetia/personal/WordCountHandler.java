/*
 * Handler that applies length reports on the feedback screen. It shows 200 minus the reported
 * length as the remaining count, and when the "chao" flag is set it cuts the text back to 200
 * characters.
 */
package com.peltetia.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class WordCountHandler extends Handler
{
	private SuggestionFeedback feedback;

	WordCountHandler(SuggestionFeedback feedback)
	{
		super();
		this.feedback = feedback;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int num = 0;
		Bundle bundle = msg.getData();
		num = bundle.getInt("number");
		// Example: number 185 shows 15. Number 203 first shows -3, then the branch below truncates
		// the text and resets the display to 0.
		feedback.suggestNum.setText(200 - num + ""); // 设置剩余字数
		if (bundle.getBoolean("chao"))
		{
			// 如果已经超过200字，即进行截取
			feedback.contentEdit.setText(feedback.contentEdit.getText().toString()
					.subSequence(0, 200));
			feedback.contentEdit.setSelection(200); // 设置光标到内容末尾
			feedback.suggestNum.setText("0"); // 设置剩余字数为0
		}
	}
}
