/*
 * Copies the tapped contact's number into the send screen's phone field. The contact is read from
 * the adapter's list by the position fixed at construction.
 */
package com.peltetia.sms;

import android.text.TextUtils;
import android.view.View;

final class ContactItemClickListener implements View.OnClickListener {
	private ContactGridAdapter adapter;
	private final int position;

	ContactItemClickListener(ContactGridAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		String number = adapter.contacts.get(position).getPhoneNum();

		if (!TextUtils.isEmpty(number)) { // 删除多余的+86
			// Example: "+86123" becomes "123". A null or empty number leaves the field untouched.
			if (number.startsWith("+86")) {
				number = number.substring(3, number.length());
			} 
			adapter.activity.phoneEdit.setText(number);
		}
	}
}
