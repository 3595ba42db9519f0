/*
 * Click listener that passes a click on to onDebouncedClick only if at least intervalMillis have
 * passed since the last accepted click on a view with the same id. The last accepted time for each
 * id is kept in a SparseArray, so different buttons sharing one listener are timed separately.
 */
package com.peltetia.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 带去抖动功能的点击事件监听器
 * 
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	// 最近一次点击的时间
	private long lastClickTime = 0;

	// 点击最小间隔
	private int intervalMillis = 1000;

	// 每一个View单独记录点击时间
	private android.util.SparseArray<Long> lastClickTimes = new SparseArray<Long>();

	/**
	 * 构造一个点击事件监听器
	 * 
	 * @param intervalMillis
	 *            最小点击时间间隔
	 */
	public DebouncedClickListener(int intervalMillis) {
		// This is the only constructor, so the default of 1000 is always replaced.
		this.intervalMillis = intervalMillis;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Wall-clock time, so a change to the device clock can shorten or lengthen the wait.
		final long now = System.currentTimeMillis();

		// 获得上次点击的时间
		if (lastClickTimes.get(v.getId()) != null)
			lastClickTime = lastClickTimes.get(v.getId());
		else
			lastClickTime = 0;

		// With interval 1000: a first click at 5000 passes (5000 - 0), one at 5600 is dropped and
		// not recorded, and one at 6000 passes, because the window runs from the last accepted
		// click. Views without an id all share View.NO_ID and so share one timer.
		if (now - lastClickTime >= intervalMillis) {
			// 比较时间如果超过了设定的间隔再执行
			lastClickTimes.put(v.getId(), lastClickTime = now);
			onDebouncedClick(v);
		}
	}

	/**
	 * 重写这个方法处理具体的事件
	 * 
	 * @param v
	 */
	public abstract void onDebouncedClick(View v);
}
