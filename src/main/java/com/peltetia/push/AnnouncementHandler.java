/*
 * Applies announcement load results to the activity's views on the thread that created the
 * handler: 0 carries a non-empty list, 1 starts a reload on a new thread, and 2 means there are no
 * announcements.
 */
package com.peltetia.push;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.bean.PushBaseBean;

import java.util.List;

final class AnnouncementHandler extends Handler {

	private Announcement announcement;

	AnnouncementHandler(Announcement announcement) {
		this.announcement = announcement;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 加载
			// The first non-empty result builds the adapter; later results reuse it through
			// updateItems.
			if (announcement.isLoading) {
				announcement.adapter = new AnnouncementAdapter(announcement.context, (List<PushBaseBean>) msg.obj);
				announcement.listView.setAdapter(announcement.adapter);
				announcement.isLoading = false;
			} else {
				announcement.adapter.updateItems((List<PushBaseBean>) msg.obj);
				announcement.adapter.notifyDataSetChanged();
			}
			announcement.topLayout.setTitle("系统公告", true);
			announcement.emptyView.setVisibility(View.GONE);
			break;
		case 1:// 刷新
			new Thread(announcement.loadTask).start();
			break;
		case 2:// 无
			// The adapter is still null if the first load found no rows.
			if (announcement.adapter != null) {
				announcement.adapter.clearItems();
			}
			// The second setTitle argument is true only while rows are shown.
			announcement.topLayout.setTitle("系统公告", false);
			announcement.emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
