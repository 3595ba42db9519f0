/*
 * Looks up a device name in the app-private SQLite file device.db by matching the mac column of
 * device_tb. A colon-separated address is first reduced to its first three groups in upper case,
 * joined by hyphens. The database is opened and closed again within each query, so no connection
 * outlives a call.
 */
package org.obsaza.soft.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class DeviceDao{

	private static DeviceDao instance;
	private File dbFile;

	private DeviceDao(Context context) {
		// Only the path is fixed here; the file is opened later, per query.
		dbFile = new File(context.getFilesDir(), "device.db");
	}

	public static DeviceDao getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceDao(context);
		}
		return instance;
	}

	public final String queryDeviceName(String deviceID) {
		String deviceName = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		// Example: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC"; any value without exactly six groups is
		// used as given.
		if (deviceID != null && deviceID.split(":").length == 6) {
			String[] macArray = deviceID.split(":");
			deviceID = String.valueOf(macArray[0]) + "-" + macArray[1] + "-"
					+ macArray[2];
			deviceID = deviceID.toUpperCase();
		}
		try {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			cursor = database.query("device_tb", new String[] { "mac",
					"deviceName" }, "mac = ?", new String[] { deviceID }, null,
					null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// With several matching rows, the name from the last row wins.
					while (!cursor.isAfterLast()) {
						deviceName = cursor.getString(1);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing table, is swallowed, and null is returned.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (database != null && database.isOpen())
				database.close();
		}
		return deviceName;
	}

}
