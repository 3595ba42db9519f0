/*
 * Throttles a SendEditView's send button: a click calls its SendListener only if clickInterval ms
 * have passed since the last accepted click, and that click's time is then stored even with no
 * listener set.
 */
package com.peltetia.view;

import android.view.View;

/**
 * 发送按钮点击监听，限制点击间隔
 */
final class SendClickListener implements View.OnClickListener {
	private SendEditView view;

	SendClickListener(SendEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		long nowTime = System.currentTimeMillis();
		// 间隔超过一定时常才执行
		if (nowTime - view.lastClickTime >= view.clickInterval) {
			if (view.sendListener != null) {
				view.sendListener.onSendClick();
			}
			view.lastClickTime = nowTime;
		}
	}

}
