/*
 * Opens a confirmation before deleting every stored announcement. Confirm goes to
 * ConfirmDeleteListener and cancel to DismissClickListener, and each is handed the dialog so it
 * can close it.
 */
package com.peltetia.push;

import android.view.View;
import android.view.View.OnClickListener;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class ClearAllClickListener implements OnClickListener {

	private Announcement announcement;

	ClearAllClickListener(Announcement announcement) {
		this.announcement = announcement;
	}

	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(announcement.context,R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setButtonsShown(true);
		dialog.setContentText("是否删除所有数据？                                                                 ");
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.show();
		// Each button gets its own listener, so no view ids are needed to tell them apart.
		dialog.getSaveButton().setOnClickListener(new ConfirmDeleteListener(announcement,dialog));
		dialog.getCancelButton().setOnClickListener(new DismissClickListener(announcement,dialog));
	}
}
