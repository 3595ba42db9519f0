/*
 * Cancel button of the new-group dialog: it only dismisses the dialog, leaving the group list
 * unchanged.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class CreateGroupCancelListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	CreateGroupCancelListener(GroupPopupWindow groupPopupWindow, ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
