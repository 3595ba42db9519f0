/*
 * Deletes every PushBaseBean row once the user confirms, then reloads, so the list moves to its
 * empty state.
 */
package com.peltetia.push;

import android.view.View;
import android.view.View.OnClickListener;

import com.peltetia.bean.PushBaseBean;
import com.peltetia.view.ConfirmDialog;
import com.lidroid.xutils.exception.DbException;

final class ConfirmDeleteListener implements OnClickListener {

	private Announcement announcement;
    private final ConfirmDialog dialog;
    ConfirmDeleteListener(Announcement announcement, ConfirmDialog dialog) {
		this.announcement = announcement;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			announcement.dbUtils.deleteAll(PushBaseBean.class);
			// The reload starts only when the delete succeeds; a DbException is printed, and the
			// dialog closes either way.
			new Thread(announcement.loadTask).start();
		} catch (DbException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
