package com.peltetia.main;

import android.view.View;

/**
 * A long press on the bottom bar's delete clears the typed number.
 */
final class LongClickListener implements View.OnLongClickListener {

	private final MainTabActivity activity;

	LongClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.pushListener != null) {
			activity.pushListener.handleLongPress();
		}
		// Returns true even without a listener, so a long press never also fires a click.
		return true;
	}
}
