/*
 * Pop-up that lists one contact's phone numbers and uses the first entry's name as its title. It
 * passes the tapped number to a PhoneSelectListener, then closes itself.
 */
package com.peltetia.sms;

import android.content.Context;
import android.view.View;

import com.peltetia.bean.CallBaseBean;
import com.peltetia.contact.BaseContactPopup;
import com.peltetia.contact.TextItemViewHolder;

import java.util.List;

public final class NumberSelectDialog extends BaseContactPopup<CallBaseBean> {
	
	private PhoneSelectListener listener;

	public NumberSelectDialog(final Context context, final View parent,
			List<CallBaseBean> contacts) {
		super(context, parent, contacts);
		// The list must be non-empty, since the title comes from element 0.
		titleText.setText(contacts.get(0).getName());
		closeButton.setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public final void bindView(final int position, final TextItemViewHolder holder) {
		holder.nameText.setText(items.get(position).getPhoneNum());
	}

	@Override
	public final void onItemSelected(final int position) {
		// setListener must have been called before any item is tapped.
		listener.onPhoneSelected(items.get(position).getPhoneNum());
		dismiss();
	}

	public final void setListener(PhoneSelectListener listener) {
		this.listener = listener;
	}
}
