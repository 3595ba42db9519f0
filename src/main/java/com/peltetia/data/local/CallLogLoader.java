/*
 * Reads each call-log entry whose number equals the given bean's number into new DialBean objects,
 * in the provider's default sort order. Every entry keeps the given bean's name and splits the
 * call time into date and time strings. A single instance holding the application context is
 * created on first use.
 */
package com.peltetia.data.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.peltetia.bean.DialBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the call log of one number, newest first, for the contact details screen.
 */
public class CallLogLoader {
	private static CallLogLoader instance;
	private Context context;

	private CallLogLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CallLogLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CallLogLoader(context);
		}
		return instance;
	}

	public List<DialBean> queryRecords(DialBean dialBean) {
		List<DialBean> records = new ArrayList<DialBean>();
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE }, CallLog.Calls.NUMBER + "=?",
				new String[] { dialBean.getPhoneNum() }, CallLog.Calls.DEFAULT_SORT_ORDER);
		// A null cursor yields an empty list, never null.
		if (cursor == null) {
			return records;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		while (cursor.moveToNext()) {
			DialBean bean = new DialBean();
			// The same millisecond value gives the yyyy-MM-dd date and HH:mm time strings, both in
			// the device's default time zone.
			Date date = new Date(cursor.getLong(1));
			bean.setPhoneName(dialBean.getPhoneName());
			bean.setPhoneNum(cursor.getString(0));
			bean.setLtime(date.getTime());
			bean.setDate(dateFormat.format(date));
			bean.setTime(timeFormat.format(date));
			bean.setType(cursor.getInt(2));
			records.add(bean);
		}
		cursor.close();
		return records;
	}
}
