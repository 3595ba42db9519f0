/*
 * Dismisses the given popup on any click, so one instance can serve several close views of the
 * same popup.
 */
package com.peltetia.contact;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭弹出框
 */
final class PopupCloseClickListener implements View.OnClickListener {

	private PopupWindow popup;

	PopupCloseClickListener(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
