/*
 * Click handler that, for the free-text view only, shows the phone popup anchored to the detail
 * screen's main layout; other ids do nothing.
 */
package com.peltetia.contact;

import android.view.View;

import org.YiDont.peltetia.R;

/**
 * 背景文字的Button点击事件监听器
 */
final class FreeTextClickListener implements View.OnClickListener {

	/**
	 * 当前联系人详细界面的实例
	 */
	private ContactDetail detail;

	public FreeTextClickListener(ContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_detail_free_text:
			detail.phonePopup.show(detail.findViewById(R.id.contact_detail_main));
			break;
		}
	}
}
