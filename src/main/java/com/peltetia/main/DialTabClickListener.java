package com.peltetia.main;

import android.view.View;

import com.peltetia.dial.DialFragment;

/**
 * The dial tab: from another tab it opens the dial tab; on the dial tab it shows or hides the keypad.
 */
final class DialTabClickListener implements View.OnClickListener {

	private final MainTabActivity activity;

	DialTabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tabIndex != 0) {
			activity.tabHost.setCurrentTab(0);
			return;
		}
		// The dial fragment is tagged with the dial tab's text. The icon refresh comes after the
		// toggle so it shows the new keypad state.
		DialFragment fragment = (DialFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(activity.tabTexts.get(0));
		fragment.toggleInput();
		activity.refreshDialpadIcon();
	}
}
