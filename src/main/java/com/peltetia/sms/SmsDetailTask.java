package com.peltetia.sms;

/**
 * Waits for the soft keyboard to open after a tap on the input box, then scrolls the conversation
 * to its last message through the screen's scroll handler.
 */
final class SmsDetailTask implements Runnable {

	private InputClickListener listener;

	SmsDetailTask(InputClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			// Gives the keyboard 300 ms to resize the view; an interrupt skips the scroll.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return;
		}
		listener.detail.scrollHandler.sendEmptyMessage(0);
	}
}
