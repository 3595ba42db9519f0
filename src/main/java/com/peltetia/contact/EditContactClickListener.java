/*
 * Opens the contact editor for the shown contact. It packs the id, name, photo, group, phones and
 * ringtone into a ContactDetailBean and starts ContactEdit for a result.
 */
package com.peltetia.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltetia.bean.ContactDetailBean;

/**
 * 编辑联系人详细资料按钮的点击事件监听
 */
final class EditContactClickListener implements View.OnClickListener {

	private ContactDetail detail;

	EditContactClickListener(ContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		final long currentTimeMillis = System.currentTimeMillis();
		// A click within one second of the last accepted one, by detail.timeStamp, is dropped so
		// the editor is not opened twice.
		if (currentTimeMillis - detail.timeStamp >= 1000L) {
			detail.timeStamp = currentTimeMillis;
			detail.detailBean = new ContactDetailBean();
			detail.detailBean.setId(detail.contactId);
			detail.detailBean.setName(detail.displayName);
			detail.detailBean.setPhoto(detail.PhotoUri);
			detail.detailBean.setGroup(detail.groupName);
			detail.detailBean.setpList(detail.PhoneList);
			detail.detailBean.setRing(detail.ringName);
			final Intent intent = new Intent();
			intent.setClass(detail.context, ContactEdit.class);
			// "is_edit" matches the edit-mode value ContactEditClickListener checks when saving.
			intent.putExtra("contact_edit", "is_edit");
			intent.putExtra("detail_javabean", detail.detailBean);
			((Activity) detail.context).startActivityForResult(intent, 0);
		}
	}
}
