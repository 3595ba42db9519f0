/*
 * Keeps one stored location in the SQLite database "Location" through a shared SQLiteOpenHelper.
 * saveLocation replaces the table's contents with a single row, and getLocation reads the first
 * row back into a LocBean. getInstance stores the latest Context on the shared helper, and
 * getLocation uses that stored context.
 */
package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.obsaza.soft.wifi.bean.LocBean;

public final class LocationDbHelper extends SQLiteOpenHelper {
	private static LocationDbHelper instance;
	private Context context;
	/**
	 * The first call builds the helper at schema version 1; later calls reuse it but replace its
	 * context.
	 */
	public static LocationDbHelper getInstance(Context context){
		int DB_VERSION = 1;
		if (instance == null) {
			instance = new LocationDbHelper(context, "Location", null,
						DB_VERSION);
		}
		instance.context = context;
		return instance;
	}

	private LocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Coordinates are stored as varchar text, while getLocation reads them with getDouble and
		// relies on SQLite's conversion.
		db.execSQL("create table tb_loc("
				+ "st_locid int primary key unique,"
				+ "st_lon varchar(15),"
				+ "st_lat varchar(15),"
				+ "st_pro varchar(15),"
				+ "st_city varchar(5))");
		Log.i("Tavrin", "LocD oncreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public void saveLocation(LocBean loc) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting every row first keeps the table at no more than one saved location.
		int delete = db.delete("tb_loc", null, null);
		Log.i("Tavrin", "delete\u6570\u636e\uff1a"+delete);
		ContentValues values = new ContentValues();
		values.put("st_lon", loc.getLon());
		values.put("st_lat", loc.getLat());
		values.put("st_pro", loc.getPro());
		values.put("st_city", loc.getCity());
		db = getWritableDatabase();
		long insert = db.insert("tb_loc", null, values);
		Log.i("Tavrin","\u63d2\u5165\u6570\u636e\uff1a"+insert);
	}

	public LocBean getLocation() {
		LocBean loc = null;
		SQLiteDatabase db = LocationDbHelper.getInstance(context)
		.getReadableDatabase();
		Cursor cursor = db.query("tb_loc", null, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			// Only the first row is read; because saves clear the table, it is the latest saved
			// one.
			cursor.moveToPosition(0);
			double lat = cursor.getDouble(cursor.getColumnIndex("st_lat"));
			double lon = cursor.getDouble(cursor.getColumnIndex("st_lon"));
			String pro = cursor.getString(cursor.getColumnIndex("st_pro"));
			String city = cursor.getString(cursor.getColumnIndex("st_city"));
			// The constructor takes latitude, longitude, city, then province, unlike the column
			// order.
			loc = new LocBean(lat, lon, city, pro);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// The helper's shared database is closed here; the next getReadableDatabase or
		// getWritableDatabase call opens it again.
		if (db.isOpen()) {
			db.close();
		}
		return loc;
	}
}
