/*
 * Save button of the delete-group dialog: deletes the group row by _ID from the contacts provider,
 * reloads the popup list with its current selection string, and closes the dialog.
 */
package com.peltetia.contact;

import android.provider.ContactsContract.Groups;
import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DeleteGroupClickListener implements View.OnClickListener {

	private final ConfirmDialog dialog;
	private final String groupId;
	private GroupPopupWindow popup;

	DeleteGroupClickListener(GroupPopupWindow pop, String groupIdForDelStrings, ConfirmDialog confirmDialog) {
		this.popup = pop;
		this.groupId = groupIdForDelStrings;
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		int deleteGroup = popup.context.getContentResolver().delete(
				Groups.CONTENT_URI, Groups._ID + "=?",
				new String[] { groupId });

		// The list is cleared and refilled in place because the adapter holds this same list
		// instance; assigning a new list would leave the adapter showing old data.
		popup.groupItems.clear();
		popup.groupItems.addAll(popup.loadGroups(popup.selectedGroups));
		popup.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
