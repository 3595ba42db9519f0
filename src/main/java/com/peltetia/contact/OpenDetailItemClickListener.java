/*
 * Opens the contact detail screen for a tapped list row, passing the contact's _id read from the
 * adapter cursor.
 */
package com.peltetia.contact;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.peltetia.phoneinfo.PhoneInfo;

final class OpenDetailItemClickListener implements AdapterView.OnItemClickListener {

	private ContactFragment fragment;

	OpenDetailItemClickListener(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		String contactId = null;
		final Cursor cursor = fragment.adapter.getCursor();
		// The shared cursor must be moved to the tapped position before _id is read, or another
		// row's id would be used.
		cursor.moveToPosition(position);
		contactId = cursor.getString(cursor.getColumnIndex("_id"));
		final Intent intent = new Intent(fragment.context, ContactDetail.class);
		// PhoneInfo.firstStart is set just before the detail screen starts.
		PhoneInfo.firstStart = true;
		intent.putExtra("contact_id", contactId);
		fragment.context.startActivity(intent);
	}
}
