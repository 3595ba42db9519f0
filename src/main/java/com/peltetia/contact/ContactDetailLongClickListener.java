/*
 * Long-press handler for the contact detail screen that opens that screen's long-press menu.
 */
package com.peltetia.contact;

import android.view.View;

/**
 * 联系人详细资料界面长按事件监听
 */
final class ContactDetailLongClickListener implements View.OnLongClickListener {

	/**
	 * 当前联系人详细界面实例
	 */
	private ContactDetail detail;

	/**
	 * 构造函数
	 * @param detail 当前联系人详细资料界面
	 */
	ContactDetailLongClickListener(ContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final boolean onLongClick(View v) {
		ContactDetail.showLongPressMenu(detail);
		// Returning true marks the long press as handled, so no click follows it.
		return true;
	}
}
