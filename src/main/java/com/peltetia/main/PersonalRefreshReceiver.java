package com.peltetia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltetia.view.TabBadgeView;

import org.YiDont.peltetia.R;

/**
 * A new gift (NEW_GIFT_ACTION) marks the personal centre's tab with a badge.
 */
final class PersonalRefreshReceiver extends BroadcastReceiver {

	private final MainTabActivity activity;

	PersonalRefreshReceiver(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tab 3 is the personal centre, and its TabBadgeView is stored on the tab view under
		// tab_badgeview_id3. The count always shows 1.
		TabBadgeView badge = (TabBadgeView) activity.tabHost.getTabWidget().getChildAt(3)
				.getTag(R.id.tab_badgeview_id3);
		badge.setText("1");
		badge.setVisibility(View.VISIBLE);
	}
}
