package com.peltetia.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import org.YiDont.peltetia.R;

/**
 * Keeps tabIndex, shows the dial tab's keypad icon only while the dial tab is current (the other
 * icons follow their tab's selected state) and hides the bottom bar away from the dial tab.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {

	private final MainTabActivity activity;

	TabChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// An unknown tab id gives -1 and is handled like any non-dial tab.
		activity.tabIndex = activity.tabTexts.indexOf(tabId);
		if (activity.tabIndex == 0) {
			activity.refreshDialpadIcon();
		} else {
			// The dial tab's view keeps its icon ImageView as its tag; it is reset here to the
			// normal icon.
			ImageView dialIcon = (ImageView) activity.tabHost.getTabWidget().getChildAt(0).getTag();
			dialIcon.setImageResource(R.drawable.tab_item_dial);
			activity.setBottomLayoutVisibility(View.GONE);
		}
	}
}
