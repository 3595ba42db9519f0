/*
 * Updates the gallery's page indicator on each selection. In dot style (counterStyle 0) it moves
 * the focused dot from the last page to the new one; otherwise it sets the first counter view to
 * position/total, so page index 2 of 5 shows 3/5.
 */
package com.peltetia.view;

import android.support.v4.view.ViewPager;

import org.YiDont.peltetia.R;

final class DotPageListener implements ViewPager.OnPageChangeListener {

	private ImageGallery context;
	private int currentPage;

	DotPageListener(ImageGallery context) {
		super();
		this.context = context;
		this.currentPage = context.startItem;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		if (context.counterStyle == 0) {
			context.dotViews.get(currentPage).setBackgroundResource(R.drawable.dot_normal);
			context.dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);

			currentPage = position;
		} else {
			context.counterViews.get(0).setText((position + 1) + "/" + context.imageUrls.length);
		}
	}

}
