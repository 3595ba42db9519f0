/*
 * Watches the SMS provider. When the foreground activity is SmsDetail, it posts the newest
 * message's address, id and read flag on EventBus under "tag_sms". Only the two-argument onChange
 * does this work; the single-argument one just delegates.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;

import com.peltetia.data.dao.SmsDao;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 短信数据库内容监听，当前界面为短信详情时发送最新一条短信的信息
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class SmsObserver extends ContentObserver {

	private Context context;

	public SmsObserver(final Context context, final Handler handler) {

		super(handler);
		this.context = context;
		initConfig();
	}

	private void initConfig() {
		SmsDao.init(context);
	}

	// 当监听到信息改变时此方法会执行
	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
	}

	@SuppressLint("NewApi")
	@Override
	public final void onChange(final boolean selfChange, final Uri uri) {
		super.onChange(selfChange, uri);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched, and its top activity is compared by full class name. An
		// empty task list gives "", which never matches.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		String className = runningTasks.isEmpty() ? "" : runningTasks.get(0).topActivity.getClassName();
		String[] projection = new String[] { "address", "_id", "read" };
		// Sorting by date descending makes the first row the newest message in the store,
		// whichever conversation it belongs to.
		Cursor query = context.getContentResolver().query(
				Telephony.Sms.CONTENT_URI, projection, null, null,
				"date desc");
		// Returns when the query is null or has no rows.
		if (query == null || !query.moveToFirst()) {
			if (query != null) {
				query.close();
			}
			return;
		}
		CommonUtils.logDebug("Hao", "frist", true);
		String address = query.getString(0); // 信息的号码
		String id = query.getString(1);
		String read = query.getString(2); // 信息的标志
		query.close();

		if (className.equals("com.peltetia.sms.SmsDetail")) {
			CommonUtils.logDebug("Hao", "equals", true);
			// Receivers read the list by position: 0 is the address, 1 the _id and 2 the read flag
			// as text, such as "0" or "1".
			List<String> detailGet = new ArrayList<String>();
			detailGet.add(address); // 号码
			detailGet.add(id); // id
			detailGet.add(read); // 是否已读的标志
			EventBus.getDefault().post(detailGet, "tag_sms");
		}
	}
}
