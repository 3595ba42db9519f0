/*
 * Submit handler for the feedback screen. It throttles clicks using the screen's lastSubmitTime
 * and cooldownMillis, then copies the email and the trimmed text into SuggestionFeedback fields.
 * It submits and closes the screen only when the network is up and the text is non-empty;
 * otherwise it shows a toast.
 */
package com.peltetia.personal;

import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;

/**
 * 提交按钮的响应监听器
 */
final class SubmitClickListener implements View.OnClickListener
{

	private SuggestionFeedback feedback;

	SubmitClickListener(SuggestionFeedback suggestionFeedback)
	{
		this.feedback = suggestionFeedback;
	}

	@Override
	public final void onClick(View v)
	{
		long currentTime = System.currentTimeMillis(); // 获取当前时间
		// 防止频繁点击
		if (currentTime - feedback.lastSubmitTime < feedback.cooldownMillis)
		{
			return; // 请求过于频繁，直接返回
		}
		// The timestamp is stored before any check, so a rejected click (no network or empty text)
		// also starts a new cooldown.
		feedback.lastSubmitTime = currentTime; // 否则更新上次请求时间戳

		feedback.email = feedback.emailEdit.getText().toString();
		feedback.feedbackText = feedback.contentEdit.getText().toString().trim();
		boolean flag = CommonUtils.isNetworkConnected(feedback.getBaseContext());
		if (flag)
		{
			// Because of trim(), whitespace-only input counts as empty and is rejected.
			if (feedback.feedbackText != null && !feedback.feedbackText.equals(""))
			{
				SuggestionFeedback.submitFeedback(feedback, feedback.feedbackText, feedback.email);
				// The screen finishes right after the submit call, without waiting for its
				// response.
				feedback.finish();
			}
			else
			{
				ToastUtil.showToast(feedback.getBaseContext(), "请写上您的宝贵意见再提交。", true);
			}
		}
		else
		{
			ToastUtil.showToast(feedback.getBaseContext(), "没网络，请先连接网络", true);
		}
	}

}
