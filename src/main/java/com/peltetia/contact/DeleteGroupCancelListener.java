/*
 * Cancel button of the delete-group dialog: it only dismisses the dialog, and no group is deleted.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DeleteGroupCancelListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	DeleteGroupCancelListener(GroupPopupWindow groupPopupWindow, final ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
