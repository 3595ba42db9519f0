// Stand-in for the SIP library's account database (com.normetix.db.DBProvider): SQLite tables of
// accounts and outgoing filters behind a content provider.
package com.normetix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DBProvider extends ContentProvider {
	public static final String AUTHORITY = "com.normetix.db";
	public static final String[] ACCOUNT_FULL_PROJECTION = { "id", "wizard", "display_name", "acc_id",
			"reg_uri", "proxy", "realm", "username", "data", "datatype", "scheme", "transport",
			"use_rfc5626", "rfc5626_instance_id" };

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "com.normetix.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, wizard TEXT,"
						+ " display_name TEXT, acc_id TEXT, reg_uri TEXT, proxy TEXT, realm TEXT,"
						+ " username TEXT, data TEXT, datatype INTEGER, scheme TEXT, transport INTEGER,"
						+ " use_rfc5626 INTEGER, rfc5626_instance_id TEXT)");
				db.execSQL("CREATE TABLE outgoing_filters (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " account INTEGER, priority INTEGER, matches TEXT, replace TEXT, action INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	private static boolean hasId(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (hasId(uri)) {
			// The id from the URI replaces any selection the caller passed instead of being added
			// to it, as the library's provider does.
			selection = "id=?";
			args = new String[] { uri.getLastPathSegment() };
		}
		return helper.getReadableDatabase().query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		if (hasId(uri)) {
			selection = "id=?";
			args = new String[] { uri.getLastPathSegment() };
		}
		return helper.getWritableDatabase().update(table(uri), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// An id at the end of the URI is ignored here, unlike the library's provider, so only the
		// selection picks rows, and with no selection every row of the table goes.
		return helper.getWritableDatabase().delete(table(uri), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		// Always null in this stub, where the library's provider gives each table's MIME type.
		return null;
	}
}
