/*
 * Reloads the SettingsActivity's items and then tells its adapter the data changed, so the list
 * redraws from them.
 */
package com.peltetia.settings;

/**
 * 设置界面刷新者
 */
class ActivityRefresher {
	
	/** 对刷新数据的Activity的引用 */
	final SettingsActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param activity Activity
	 */
	ActivityRefresher(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据的方法
	 */
	public void refresh() {
		activity.loadItems();
		activity.settingsAdapter.notifyDataSetChanged();
	}
}
