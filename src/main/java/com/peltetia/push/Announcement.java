/*
 * Shows the push announcements stored in the "pushDB.db" database. LoadAnnouncementsTask reads
 * them on a worker thread, AnnouncementHandler applies the results on the main thread, and each
 * "announce_action" broadcast schedules a reload after delayMillis. The top bar's right button
 * asks before deleting all announcements.
 */
package com.peltetia.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltetia.base.BaseActivity;
import com.peltetia.view.TopLayout;
import com.lidroid.xutils.DbUtils;

import org.YiDont.peltetia.R;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" }) 
public class Announcement extends BaseActivity{
	Context context;
	DbUtils dbUtils;
	ListView listView;
	AnnouncementAdapter adapter;
	TopLayout topLayout;
	// Stays true until the first list arrives, so AnnouncementHandler builds the adapter once and
	// after that only updates it.
	boolean isLoading = false;
	
	Runnable loadTask = new LoadAnnouncementsTask(Announcement.this);
	Handler handler = new AnnouncementHandler(this);
    // Delay in ms before a reload after an announce_action broadcast; a repeat of the same action
    // pushes it back.
    int delayMillis=500;
	String lastAction = "null";

	LinearLayout emptyView;
	private BroadcastReceiver actionReceiver = new AnnounceActionReceiver(Announcement.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement_main);
		context = this;
		topLayout = (TopLayout) findViewById(R.id.announcement_toplayout);
		topLayout.setTitle("系统公告", false);
		topLayout.setTopRightClickListener(new ClearAllClickListener(this));
		dbUtils = DbUtils.create(context, "pushDB.db");
		listView = (ListView) findViewById(R.id.announcement_listview);
		isLoading = true;
		emptyView = (LinearLayout) findViewById(R.id.announcement_no_announce);
		// Every field the task and handler read is set before the load thread starts.
		new Thread(loadTask).start();
		registerReceiver(actionReceiver, new IntentFilter("announce_action"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}
}
