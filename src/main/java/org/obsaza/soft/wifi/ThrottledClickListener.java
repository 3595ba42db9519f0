/*
 * Handles taps on the center image: a tap counts only if owner.clickIntervalMs has passed since
 * the last counted one, and then turns Wi-Fi on only while canConnect is set.
 */
package org.obsaza.soft.wifi;

import android.view.View;

/**
 * 按钮点击监听，实现控制点击频率
 * 
 */
final class ThrottledClickListener implements
		android.view.View.OnClickListener {
	private UnUnited owner;

	ThrottledClickListener (UnUnited unUnited) {
		owner = unUnited;
	}

	@Override
	public final void onClick (View v) {
		long currentMs = System.currentTimeMillis();
		if (currentMs - owner.lastClickTime >= owner.clickIntervalMs) {
			owner.lastClickTime = currentMs;
			// 开启 wifi
			if (owner.canConnect) {
				owner.enableWifi();
				owner.canConnect = false;
			}
		}
	}

}
