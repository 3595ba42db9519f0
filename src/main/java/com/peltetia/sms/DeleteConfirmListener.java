/*
 * Deletes the message at the detail screen's current cursor row through the DAO, then closes the
 * dialog. It relies on MessageLongClickListener having moved that shared cursor to the
 * long-pressed row first.
 */
package com.peltetia.sms;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DeleteConfirmListener implements android.view.View.OnClickListener {
	private MessageLongClickListener parent;
	private final ConfirmDialog dialog;
	
	DeleteConfirmListener(MessageLongClickListener listener, ConfirmDialog confirmDialog) {
		parent = listener;
		dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		String s_id = parent.detail.smsCursor.getString(parent.detail.smsCursor.getColumnIndex("_id"));
		parent.detail.smsDao.deleteSms(s_id);
		dialog.dismiss();
	}
}
