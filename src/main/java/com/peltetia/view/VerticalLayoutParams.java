/*
 * Layout parameters for the vertical pager's children. They hold gravity, a decor flag, weight and
 * index fields that package code reads and updates directly.
 */
package com.peltetia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 垂直视图布局参数
 * 
 */
public final class VerticalLayoutParams extends ViewGroup.LayoutParams {
	int childCount;
	int childIndex;
	public boolean isDecor;
	public int gravity;
	float weight = 0F;
	boolean needsMeasure;

	public VerticalLayoutParams() {
		// Params built in code fill the parent in both directions, with gravity 0 and weight 0.
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public VerticalLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
		// Reads the first attribute of VerticalViewPager.LAYOUT_ATTRS as the gravity, defaulting
		// to top, then recycles the array as TypedArray requires.
		this.gravity = array.getInteger(0, Gravity.TOP);
		array.recycle();
	}
}
