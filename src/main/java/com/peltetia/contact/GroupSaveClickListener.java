/*
 * Save button of the new-group dialog. It looks up Groups rows by the exact typed title. No match
 * inserts a new group; a match whose first row is marked deleted is restored; a live match only
 * shows a toast and the dialog stays open. After an insert or restore the popup list is refilled
 * in place with the current selection string, then the dialog closes.
 */
package com.peltetia.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Groups;
import android.view.View;

import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

final class GroupSaveClickListener implements View.OnClickListener {

	private final ConfirmDialog dialog;
	private GroupPopupWindow popup;

	GroupSaveClickListener(GroupPopupWindow pop, ConfirmDialog confirmDialog) {
		this.popup = pop;
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		// The text is not trimmed, so a name made only of spaces is not empty and goes on to the
		// lookup.
		String groupNameStrings = dialog.getEditText().getText().toString();

		if (!groupNameStrings.equals("")) {
			// 检查是否存在该标签
			String state;
			{
				Cursor cursor = popup.context.getContentResolver().query(
						Groups.CONTENT_URI, null, Groups.TITLE + "=?",
						new String[] { groupNameStrings }, null);
				// With several rows sharing the title, only the first row returned decides the
				// state, since the query sets no order.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					if (cursor.getInt(cursor.getColumnIndex(Groups.DELETED)) == 0) {
						state = popup.oldGroupTag;
					} else {
						state = popup.deletedTag;
					}
				} else {
					state = popup.newGroupTag;
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
			// 若该label不存在
			if (state.equals(popup.newGroupTag)) {
				// 创建分组
				{
					ContentValues values = new ContentValues();
					// Only the title is set; the provider fills the other columns with its
					// defaults.
					values.put(Groups.TITLE, groupNameStrings);
					Uri insertGroupUri = popup.context.getContentResolver()
							.insert(Groups.CONTENT_URI, values);

				}
				// 刷新
				popup.groupItems.clear();
				popup.groupItems.addAll(popup.loadGroups(popup.selectedGroups));
				popup.adapter.notifyDataSetChanged();
				dialog.dismiss();

			}
			// 若已存在，检查是否已删除
			else {
				{
					// The state is read again before restoring, using the same title lookup.
					Cursor cursor = popup.context.getContentResolver().query(
							Groups.CONTENT_URI, null, Groups.TITLE + "=?",
							new String[] { groupNameStrings }, null);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();

						if (cursor.getInt(cursor.getColumnIndex(Groups.DELETED)) == 0) {
							state = popup.oldGroupTag;
						} else {
							state = popup.deletedTag;
						}
					} else {
						state = popup.newGroupTag;
					}

					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
				// 若已删除
				if (state.equals(popup.deletedTag)) {
					// 恢复
					{
						ContentValues values = new ContentValues();
						// The update matches by title, so every row with that name has DELETED set
						// back to 0, not only the first.
						values.put(Groups.DELETED, 0);
						int updategroup = popup.context.getContentResolver().update(
								Groups.CONTENT_URI, values, Groups.TITLE + "=?",
								new String[] { groupNameStrings });

					}
					// 刷新
					popup.groupItems.clear();
					popup.groupItems.addAll(popup.loadGroups(popup.selectedGroups));
					popup.adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
				// 该label已有而且未删除
				else {
					// The dialog stays open so the name can be edited and saved again.
					ToastUtil.showToast(popup.context, "该群组名已经存在", true);

				}
			}
		} else {
			// Saving with an empty name only shows the toast and keeps the dialog open.
			ToastUtil.showToast(popup.context, "请输入群组名", true);
		}
	}
}
