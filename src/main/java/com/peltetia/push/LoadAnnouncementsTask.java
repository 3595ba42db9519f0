/*
 * Reads all PushBaseBean rows sorted by the date column and posts them to the Announcement
 * handler: what 0 with the list as obj, or an empty message 2 when there are none.
 */
package com.peltetia.push;

import android.os.Message;

import com.peltetia.bean.PushBaseBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

final class LoadAnnouncementsTask implements Runnable {

    private Announcement announcement;
	LoadAnnouncementsTask(Announcement announcement) {
		this.announcement=announcement;
	}

	@Override
	public final void run() {
		List<PushBaseBean> list=new ArrayList<PushBaseBean>();
		try {
			list = announcement.dbUtils.findAll(Selector.from(PushBaseBean.class).orderBy("date",true));
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// A null result, an empty table and a DbException all count as no announcements; the
		// exception leaves the empty starting list in place.
		if (list == null || list.size() == 0) {
			announcement.handler.sendEmptyMessage(2);
		} else {
			Message msg = Message.obtain();
			msg.obj = list;
			msg.what = 0;
			announcement.handler.sendMessage(msg);
		}
	}

}
