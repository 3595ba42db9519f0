/*
 * Scrolls the conversation list to its last message and shows the cursor's row count, for example
 * "(12)", in the count view.
 */
package com.peltetia.sms;

public class SmsDetailRefresher {
	final SmsDetail detail;

	SmsDetailRefresher(final SmsDetail box) {
		detail = box;
	}
	public void updateView() {
		detail.messageList.setSelection(detail.messageList.getCount() - 1);
		detail.countView.setText("(" + detail.smsCursor.getCount() +")");
	}
}
