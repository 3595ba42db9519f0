package com.peltetia.sms;

import com.peltetia.utils.ToastUtil;
import com.peltetia.view.SendListener;

/**
 * Checks the number and the body before sending. An empty value shows a toast and nothing is sent.
 */
final class SendClickListener implements SendListener {
	private SmsSendNew activity;

	SendClickListener(SmsSendNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onSendClick() {
		final String phoneNumber = activity.phoneEdit.getText().toString();
		final String body = activity.sendView.getEditText().getText().toString();

		if (phoneNumber.equals("")) {
			ToastUtil.showToast(activity.context, "手机号码不能为空", true);
		} else if (body.equals("")) {
			ToastUtil.showToast(activity.context, "请输入短信内容", true);
		} else {
			// The sent message is refreshed and saved before the actual send. A failure inside
			// sendDraftMsg is only printed and does not undo those steps.
			activity.fillDraftMsg(phoneNumber, body);
			activity.insertOutboxMsg(phoneNumber, body);
			try {
				activity.sendDraftMsg();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
