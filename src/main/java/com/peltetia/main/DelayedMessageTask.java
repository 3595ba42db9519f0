package com.peltetia.main;

/**
 * Start-up work of the main screen that runs once on a background thread: it warms the installed
 * package list that the personal centre reads.
 */
final class DelayedMessageTask implements Runnable {

	private final MainTabActivity activity;

	DelayedMessageTask(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The returned list is dropped; the call only serves to have the list ready for later
		// reads.
		com.peltetia.utils.PhoneUtils.getUserPackages(activity.getApplicationContext(), 1);
	}
}
