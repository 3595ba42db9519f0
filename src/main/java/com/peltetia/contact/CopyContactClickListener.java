/*
 * Handles the buttons of the copy-contact confirm dialog: the save button copies the contact's
 * info through ContactDetail, and every click then dismisses the dialog.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

/**
 * 复制联系人确认框的按钮：复制后关闭，取消只关闭
 */
final class CopyContactClickListener implements View.OnClickListener {

	private ContactDetail detail;
	private final ConfirmDialog dialog;

	CopyContactClickListener(ContactDetail detail, ConfirmDialog dialog) {
		this.detail = detail;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.mydialog2_save)
			ContactDetail.copyContactInfo(detail);
		dialog.dismiss();
	}
}
