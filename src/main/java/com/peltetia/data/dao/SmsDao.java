/*
 * Reads and changes rows of the system SMS provider by message id or thread id, and looks up
 * contact names by number. One shared instance holds the application context and is rebuilt when a
 * different application context is passed. Single-value lookups return the first matching row's
 * value, or null when nothing matches.
 */
package com.peltetia.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;

/**
 * 短信数据库的读写：会话号码、联系人姓名、发送状态、已读和删除
 */
public final class SmsDao {

	private static SmsDao instance;
	private Context context;

	private SmsDao(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SmsDao getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SmsDao(context);
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public String getThreadIdByMsgId(String msgId) {
		return querySms(Telephony.Sms.THREAD_ID, Telephony.Sms._ID + "=?", msgId);
	}

	public String getPhoneByThreadId(String threadId) {
		return querySms(Telephony.Sms.ADDRESS, Telephony.Sms.THREAD_ID + "=?", threadId);
	}

	// 通讯录中没有该号码时返回号码本身
	public String getContactName(String phone) {
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
				Phone.NUMBER + "=?", new String[] { phone }, null);
		// Starts from the number so callers always get displayable text; when several contacts
		// match, only the first row's name is used.
		String name = phone;
		if (c != null) {
			if (c.moveToFirst())
				name = c.getString(0);
			c.close();
		}
		return name;
	}

	public void markSent(String id) {
		// Moves the message to the sent box by setting its type column.
		update(id, Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
	}

	public void markRead(String id) {
		update(id, Telephony.Sms.READ, 1);
	}

	public void deleteSms(String id) {
		context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, Telephony.Sms._ID + "=?", new String[] { id });
	}

	/**
	 * Writes one integer column on the row whose _id matches; an unknown id changes no rows.
	 */
	private void update(String id, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values, Telephony.Sms._ID + "=?",
				new String[] { id });
	}

	private String querySms(String column, String selection, String arg) {
		Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { column }, selection,
				new String[] { arg }, null);
		String value = null;
		if (c != null) {
			if (c.moveToFirst())
				value = c.getString(0);
			c.close();
		}
		return value;
	}
}
