/*
 * Keeps one progress integer per download id in a single SQLite table at version 1 with no upgrade
 * steps. The static helpers take the store as an argument: saveProgress inserts or overwrites an
 * id's row, getProgress reads it, and hasRecord tests whether one exists.
 */
package com.peltetia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用下载进度记录（数据库 downstate）
 */
public class DownloadStateStore extends SQLiteOpenHelper {

	public DownloadStateStore(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE downstate (id INTEGER PRIMARY KEY, progress INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static boolean hasRecord(DownloadStateStore store, int id) {
		return getProgress(store, String.valueOf(id)) != -2;
	}

	/** 返回记录的进度，没有记录时返回 -2 */
	public static int getProgress(DownloadStateStore store, String id) {
		Cursor c = store.getReadableDatabase().rawQuery(
				"SELECT progress FROM downstate WHERE id = ?", new String[] { id });
		try {
			return c.moveToFirst() ? c.getInt(0) : -2;
		} finally {
			c.close();
		}
	}

	public static void saveProgress(DownloadStateStore store, int id, int progress) {
		// INSERT OR REPLACE on the primary key makes a second save for the same id replace the
		// first rather than add a row.
		store.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO downstate (id, progress) VALUES (?, ?)",
				new Object[] { id, progress });
	}
}
