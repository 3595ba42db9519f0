/*
 * Handles clicks for the popup's background layout and close icon: a background tap is
 * deliberately ignored, the close icon dismisses the popup, and any other id does nothing.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * 关闭监听器
 */
final class PopupCloseListener implements View.OnClickListener {
	private WifiPasswordPopup dialog;

	PopupCloseListener(WifiPasswordPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		if (v.getId() == R.id.wifi_popup_null) {
			// 点击空白区域，不做处理
		} else if (v.getId() == R.id.pop_close_img) {
			// 点击关闭图标
			dialog.dismiss();
		}
	}
}
