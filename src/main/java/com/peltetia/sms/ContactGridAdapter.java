/*
 * Supplies the grid of recent contacts on the send screen. Each cell shows a contact's name.
 * Tapping a cell hands its position to ContactItemClickListener, which copies that contact's
 * number into the activity's phone field.
 */
package com.peltetia.sms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.bean.CallBaseBean;

import java.util.List;

import org.YiDont.peltetia.R;

final class ContactGridAdapter extends BaseAdapter {
	List<CallBaseBean> contacts;
	SmsSendNew activity;

	/**
	 * The raw List is stored as List<CallBaseBean> without a check. It must hold only CallBaseBean
	 * items, or getView fails with a ClassCastException.
	 */
	public ContactGridAdapter(SmsSendNew activity, List contacts) {
		super();
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		View view = LayoutInflater.from(activity.context).inflate(
				R.layout.sms_send_newest_item, null);
		TextView name = (TextView) view
				.findViewById(R.id.sms_send_newest_item_text);
		name.setText(contacts.get(position).getName());
		
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.sms_send_newest_item_layout);
		layout.setOnClickListener(new ContactItemClickListener(this,position));
		return view;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final Object getItem(final int position) {
		return contacts.get(position);
	}

	@Override
	public final int getCount() {
		// A null list gives an empty grid rather than an exception.
		return contacts != null ? contacts.size() : 0;
	}
}
