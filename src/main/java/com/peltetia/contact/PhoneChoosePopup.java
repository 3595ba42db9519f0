/*
 * Lists a contact's phone numbers in the shared list popup and, on a tap, asks the ContactDetail
 * screen to call the chosen number.
 */
package com.peltetia.contact;

import android.content.Context;
import android.view.View;

import com.peltetia.bean.PhoneBean;

import java.util.List;

/**
 * 选择联系人的一个号码进行免费通话
 */
public final class PhoneChoosePopup extends BaseContactPopup<PhoneBean> {

	public PhoneChoosePopup(Context context, View content, List<PhoneBean> phones) {
		super(context, content, phones);
		titleText.setText("选择号码");
		closeButton.setOnClickListener(new PopupCloseClickListener(this));
	}

	public void show(View parent) {
		showAt(parent);
	}

	@Override
	public void bindView(int position, TextItemViewHolder holder) {
		holder.nameText.setText(items.get(position).getPhoneNum());
	}

	@Override
	public void onItemSelected(int position) {
		// Dismisses before calling; the cast requires the popup's context to be a ContactDetail
		// screen.
		dismiss();
		((ContactDetail) context).callNumber(items.get(position).getPhoneNum());
	}
}
