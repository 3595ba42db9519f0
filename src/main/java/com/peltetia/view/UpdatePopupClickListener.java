/*
 * Dismisses the popup only when the clicked view is the close image; every other view id falls
 * through the switch and nothing happens.
 */
package com.peltetia.view;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * 升级弹出界面的点击监听器
 */
final class UpdatePopupClickListener implements View.OnClickListener {
	private UpdatePopup popup;
	UpdatePopupClickListener(UpdatePopup popup) {
		this.popup = popup;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.pop_close_img:
				 popup.dismiss();
				break;

		}

	}

}
