package com.peltetia.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test SMS provider on SQLite (content://sms): a thread per address, the selection wrapped in
 * parentheses as the platform provider does.
 */
public class FakeSmsProvider extends ContentProvider {

	/**
	 * An in-memory database created in onCreate; its rows last only as long as this provider
	 * instance.
	 */
	private SQLiteDatabase db;

	public static FakeSmsProvider install() {
		return Robolectric.buildContentProvider(FakeSmsProvider.class).create("sms").get();
	}

	@Override
	public boolean onCreate() {
		// A null path makes SQLite create the database in memory.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms(_id integer primary key autoincrement, thread_id integer, address text, body text,"
				+ " date integer, type integer, read integer default 0, status integer default -1)");
		return true;
	}

	/** Adds a message of the given type (1 received, 2 sent) and returns its id. */
	public long add(String address, String body, int type, long date) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("type", type);
		v.put("date", date);
		v.put("read", 1);
		// Going through insert gives the row its thread id and notifies observers, just as a write
		// through a resolver would.
		return ContentUris.parseId(insert(Uri.parse("content://sms"), v));
	}

	private static String where(Uri uri, String selection) {
		String id = uri.getPathSegments().isEmpty() ? null : uri.getLastPathSegment();
		String s = selection == null ? "1" : "(" + selection + ")";
		return id == null ? s : s + " and _id=" + Long.parseLong(id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String cols = projection == null ? "*" : String.join(",", projection);
		Cursor c = db.rawQuery("select " + cols + " from sms where " + where(uri, selection)
				+ (sort == null ? "" : " order by " + sort), args);
		// With the notification URI set, cursors handed out are told when changed() fires.
		c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://sms"));
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Reuses the thread of an earlier row with the same address; otherwise it takes the number
		// of distinct threads plus one. For example, the first address gets 0+1=1 and a second
		// address gets 2. Addresses must match exactly, so "+8613800000001" and "13800000001" land
		// in different threads.
		Cursor c = db.rawQuery("select coalesce((select thread_id from sms where address=?), (select count(distinct thread_id)+1 from sms))",
				new String[] { values.getAsString("address") });
		c.moveToFirst();
		values.put("thread_id", c.getLong(0));
		c.close();
		long id = db.insert("sms", null, values);
		changed();
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int n = db.update("sms", values, where(uri, selection), args);
		changed();
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete("sms", where(uri, selection), args);
		changed();
		return n;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
