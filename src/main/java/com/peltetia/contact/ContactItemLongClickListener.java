/*
 * Long-press handler for the contact list that, only in adapter mode 1, looks up the first raw
 * contact id of the pressed contact and asks the fragment to show a delete dialog for it.
 */
package com.peltetia.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private ContactFragment fragment;

	ContactItemLongClickListener(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> adapter, View view, int position, long id) {
		final int adapterMode = fragment.adapter.getMode();
		if (adapterMode == 1) {
			// The adapter's own cursor is moved to the pressed row before its _id is read, so its
			// position changes as a side effect.
			fragment.adapter.getCursor().moveToPosition(position);
			final Cursor cursor = fragment.adapter.getCursor();
			final String contactId = cursor.getString(cursor.getColumnIndex("_id"));
			// 从raw_contacts表中查找contact_id对应的原始联系人标识
			final Cursor contactCursor = fragment.context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id" }, "contact_id=?",
					new String[] { contactId }, null);
			// A null cursor or zero raw contact rows shows no dialog; in every case the long press
			// is consumed.
			if ((contactCursor != null) && (contactCursor.getCount() > 0)) {
				contactCursor.moveToFirst();
				// When a contact has several raw contacts, only the first row's id is used.
				final String rawContactId = contactCursor.getString(0);
				contactCursor.close();
				fragment.showDeleteContactDialog(rawContactId);
			} else if (contactCursor != null) {
				contactCursor.close();
			}
		}
		return true;
	}

}
