/*
 * Routes the picture screen's buttons: previous and next take the id from the last reply and
 * reload through loadContent, while the back layout closes the screen.
 */
package com.peltetia.discovery;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * ViewPager按钮监听器
 */
final class PagerClickListener implements View.OnClickListener {

	private ViewPagerUtils utils;

	PagerClickListener(ViewPagerUtils utils) {
		super();
		this.utils = utils;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.viewpager_utils_previous:
			utils.id = utils.previousId;
			utils.loadContent(utils.type, utils.id);
			break;
		case R.id.onback_layout:
			utils.finish();
			break;
		case R.id.viewpager_utils_next:
			utils.id = utils.nextId;
			utils.loadContent(utils.type, utils.id);
			break;
		default:
			break;
		}
	}

}
