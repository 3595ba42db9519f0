package com.peltetia.main;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * Bottom bar: the centre dials the typed number, the right deletes its last digit.
 */
final class BottomBarClickListener implements View.OnClickListener {

	private final MainTabActivity activity;

	BottomBarClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until the current tab has set pushListener.
		if (activity.pushListener == null) {
			return;
		}
		// The centre layout maps to the left action, which is the call. Other view ids are
		// ignored.
		if (v.getId() == R.id.main_bottom_center_layout) {
			activity.pushListener.handleLeftAction();
		} else if (v.getId() == R.id.main_bottom_right) {
			activity.pushListener.handleRightAction();
		}
	}
}
