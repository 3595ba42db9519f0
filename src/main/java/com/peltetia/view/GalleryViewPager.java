/*
 * A ViewPager that answers "don't intercept" when the superclass throws IllegalArgumentException
 * while checking a touch.
 */
package com.peltetia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageGallery 的图片翻页控件
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event then goes on to the child view and the gesture does not crash.
			return false;
		}
	}
}
