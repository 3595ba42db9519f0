/*
 * Keeps a SQLite table of push-server addresses, each stored with its dots turned into dashes and
 * paired with an integer time. One lazily created helper owns the database. saveAddresses inserts
 * or updates a batch of entries, and the static getAddress reads the rows back in time order and
 * turns the dashes back into dots. getInstance must run before getAddress, because getAddress
 * reads the static instance directly.
 */
package com.peltetia.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * 推送地址存储
 */
public final class AddressDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by the first getInstance call and reused by every call after it.
	 */
	private static AddressDatabaseHelper instance = null;

	/**
	 * Only the first call's context is used to build the helper; later calls ignore their argument
	 * and return the same object.
	 */
	public static AddressDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AddressDatabaseHelper(context);
		}
		return instance;
	}

	private AddressDatabaseHelper(Context context) {
		this(context, "Address_push", null, 1);
	}

	private AddressDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The ip column is the primary key, so there is at most one row per address; saveAddresses
		// relies on this when it updates an existing row instead of inserting a second one.
		db.execSQL("create table pushaddress(ip varchar(50) primary key unique," + "time interger)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

	public void saveAddresses(List<Map<String, Object>> addresses) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = instance.getReadableDatabase();
			for (int index = 0; index < addresses.size(); index++) {
				Map<String, Object> data = addresses.get(index);
				String ip = (String) data.get("ip");
				ip = ip.replace(".", "-");
				Integer time = (Integer) data.get("time");
				// Only the match count is used: a count above zero means update, and zero means
				// insert.
				cursor = db.query("pushaddress", null, "ip=?", new String[] { ip }, null, null, null);
				if (cursor.getCount() > 0) {
					if (db != null && (ip != null || !ip.equals(""))) {
						ip = ip.replace(".", "-");
						ContentValues values = new ContentValues();
						values.put("ip", ip);
						values.put("time", time);
						db.update("pushaddress", values, new String("ip=?"), new String[] { ip });
					}
				} else {
					if (db != null) {
						ContentValues values = new ContentValues();
						values.put("ip", ip);
						values.put("time", time);
						instance.getWritableDatabase().insert("pushaddress", null, values);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the address with the smallest time that differs from ip; if ip is null, it returns
	 * the earliest row. An empty table, or an empty chosen value, falls back to
	 * PushService.currentIp. Example: with rows "a-b" (time 1) and "c-d" (time 2), asking for
	 * "a.b" gives "c.d". If "a-b" is the only row, the loop ends on it and "a.b" is returned.
	 */
	public static String getAddress(String ip) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String ipp = "";
		try {
			db = instance.getWritableDatabase();
			cursor = db.query("pushaddress", null, null, null, null, null, "time ASC");
			if (cursor.getCount() > 0) {
				if (ip != null) {
					// Converts to the stored dash form so the comparison with stored rows can
					// match.
					ip = ip.replace(".", "-");
					// 取第一个与给定地址不同的地址
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						ipp = cursor.getString(cursor.getColumnIndex("ip"));
						if (!ip.equals(ipp)) {
							break;
						}
					}
				} else {
					cursor.moveToPosition(0);
					ipp = cursor.getString(cursor.getColumnIndex("ip"));
				}
				// Restores dot form before the empty check and before the value is returned.
				ipp = ipp.replace("-", ".");
				if (ipp.equals(""))
					ipp = PushService.currentIp;
			} else {
				ipp = PushService.currentIp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null && db.isOpen())
				db.close();
		}
		return ipp;
	}
}
