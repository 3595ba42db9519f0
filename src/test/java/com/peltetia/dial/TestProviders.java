/*
 * Serves the call log and the contacts' phone rows from in-memory SQLite for the dial tests.
 * install registers the class under both authorities, and each registration gets its own instance
 * and database. table() picks calls or phones from the URI's authority alone, so any path under an
 * authority reaches the same table. Queries take their own URI as notification URI, and inserts
 * and deletes notify the URI they were given.
 */
package com.peltetia.dial;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Call-log and contacts (Phone rows) providers for tests, each on an in-memory SQLite table. */
public class TestProviders extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers both providers, empty. */
	public static void install() {
		Robolectric.setupContentProvider(TestProviders.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(TestProviders.class, ContactsContract.AUTHORITY);
	}

	/**
	 * name may be null; it is then stored as NULL, as for calls with no cached name.
	 */
	public static void addCall(String number, String name, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		v.put("date", date);
		v.put("type", type);
		resolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/**
	 * Only display_name and data1 are stored; data1 holds the number, as in Phone rows.
	 */
	public static void addContact(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		resolver().insert(CommonDataKinds.Phone.CONTENT_URI, v);
	}

	private static android.content.ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// Each instance creates both tables, though it only uses the one its authority maps to.
		db.execSQL("create table calls(_id integer primary key, number text, name text, date integer, type integer, duration integer)");
		db.execSQL("create table phones(_id integer primary key, display_name text, data1 text)");
		return true;
	}

	private static String table(Uri uri) {
		return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		Cursor c = db.query(table(uri), projection, selection, args, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The notification on the given URI is what makes a listening call-log list requery after
		// an insert.
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete(table(uri), selection, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Updates change nothing and report zero rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
