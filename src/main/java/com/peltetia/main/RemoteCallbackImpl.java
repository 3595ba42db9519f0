package com.peltetia.main;

/**
 * Hands the SIP registration status to the main screen's uiHandler as the message's what.
 */
final class RemoteCallbackImpl implements IRemoteCallback {

	private final MainTabActivity activity;

	RemoteCallbackImpl(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int status) {
		// The status becomes what, so uiHandler's own codes must not overlap the status values.
		activity.uiHandler.sendEmptyMessage(status);
	}
}
