/*
 * Feeds a ViewPager from the views already built in utils.pageViews: showing a page adds its view
 * to the pager and dropping one detaches it, so views are reused, not rebuilt.
 */
package com.peltetia.discovery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 图集/笑话页面的 ViewPager 适配器
 */
final class ViewListPagerAdapter extends PagerAdapter {

	private ViewPagerUtils utils;

	ViewListPagerAdapter(ViewPagerUtils utils) {
		super();
		this.utils = utils;
	}

	@Override
	public final int getCount() {
		return utils.pageViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Each page's key is its view, which is why instantiateItem returns the view.
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		View view = utils.pageViews.get(position);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
