/*
 * Stores Wi-Fi network records in a SQLite database named "wifiInfo", the same name as its table,
 * through a shared helper at schema version 2. Each row is keyed by sign, the BSSID followed
 * directly by the SSID. saveWifiInfo inserts a new row or merges into an existing one, and
 * queryWifiInfo reads a row back. Passwords go through encodePwd before storage and decodePwd on
 * the way out. Each save and query closes the database before it returns.
 */
package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import org.obsaza.soft.wifi.bean.WifiInfoDB;

public final class WifiInfoDbHelper extends SQLiteOpenHelper {
	private static WifiInfoDbHelper instance;
	/**
	 * Serves both as the table name and as the database file name passed to the helper.
	 */
	private static String tableName = "wifiInfo".trim();
	private static String signColumn = "sign".trim();// bssid+ssid
	private static String ssidColumn = "ssid".trim();// wifiLabel
	private static String pwdColumn = "pwd".trim();// encodePWD
	private static String bssidColumn = "bssid".trim();// wifiID
	private static String isShareColumn = "isshare".trim();
	private static String linksColumn = "links".trim();
	private static String reportsColumn = "reports".trim();
	private static String authenticationColumn = "authentication".trim();
	private static String shopIcoColumn = "shop_ico".trim();
	private static String shopPathColumn = "shop_path".trim();
	
	public static WifiInfoDbHelper getInstance(Context context) {
		if (instance == null) {
			// Version 2 makes an existing version-1 database go through onUpgrade before first
			// use.
			instance = new WifiInfoDbHelper(context, tableName, null,
					2);
		}
		return instance;
	}

	private WifiInfoDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates the Wi-Fi info table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String creatSql = "create table " + tableName + "("
				+ signColumn + " varchar(40) primary key unique,"
				+ ssidColumn + " varchar(20)," + bssidColumn + " varchar(20),"
				+ pwdColumn + " varchar(20)," + shopIcoColumn + " TEXT,"
				+ shopPathColumn + " TEXT,"
				+ linksColumn + " INTEGER," + reportsColumn + " INTEGER,"
				+ authenticationColumn + " INTEGER," + isShareColumn
				+ " varchar(15))";

		db.execSQL(creatSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reaching version 2 adds the sign, links, reports and authentication columns to a table
		// that lacks them.
		switch (newVersion) {
		case 2:
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + signColumn + " varchar(40)");
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + linksColumn + " INTEGER");
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + reportsColumn + " INTEGER");
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + authenticationColumn + " INTEGER");
		}
	}

	// save
	public void saveWifiInfo(WifiInfoDB info) {
		if (info != null && info.getBSSID() != null) {
			// Example: BSSID "aa:bb" and SSID "Home" give the key "aa:bbHome".
			String sign = info.getBSSID() + info.getSSID();
			SQLiteDatabase db = getReadableDatabase();

			Cursor cursor = db.query(tableName, null, signColumn + "=?",
					new String[] { sign }, null, null, null);

			ContentValues cv = new ContentValues();
			cv.put(signColumn, sign);
			cv.put(bssidColumn, info.getBSSID());
			cv.put(ssidColumn, info.getSSID());
			cv.put(pwdColumn, encodePwd(info.getPWD()));
			cv.put(linksColumn, info.getLink());
			cv.put(reportsColumn, info.getReport());
			cv.put(authenticationColumn, info.getAuthentication());
			cv.put(isShareColumn, info.getIsShare());
			cv.put(shopIcoColumn, info.getShop_ico());
			cv.put(shopPathColumn, info.getShop_ico_path());
			// For an existing row, each field that is empty, null or 0 in info keeps its stored
			// value, but only when the stored SSID equals info's SSID. The update then leaves
			// those columns as they were instead of blanking them.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				String ssid = cursor.getString(cursor
						.getColumnIndex(ssidColumn));
				// Each unbraced inner if belongs to the outer if directly above it.
				if (info.getIsShare() == null || info.getIsShare().equals(""))
					if (info.getSSID().equals(ssid))
					cv.put(isShareColumn, cursor.getString(cursor.getColumnIndex(isShareColumn)));
				if (info.getLink()==0)
					if (info.getSSID().equals(ssid))
						cv.put(linksColumn, cursor.getInt(cursor.getColumnIndex(linksColumn)));
				if (info.getReport()==0)
					if (info.getSSID().equals(ssid))
						cv.put(reportsColumn, cursor.getInt(cursor.getColumnIndex(reportsColumn)));
				if (info.getAuthentication()==0)
					if (info.getSSID().equals(ssid))
						cv.put(authenticationColumn, cursor.getInt(cursor.getColumnIndex(authenticationColumn)));
				if (info.getShop_ico() == null || info.getShop_ico().equals(""))
					if (info.getSSID().equals(ssid))
					cv.put(shopIcoColumn, cursor.getString(cursor.getColumnIndex(shopIcoColumn)));
				if (info.getShop_ico_path() == null || info.getShop_ico_path().equals(""))
					if (info.getSSID().equals(ssid))
					cv.put(shopPathColumn, cursor.getString(cursor.getColumnIndex(shopPathColumn)));
				db.update(tableName, cv, signColumn + "=?",
						new String[] { sign });

			} else {
				// No matching key, so the row goes in with exactly the values from info.
				db.insert(tableName, null, cv);
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	// query
	public WifiInfoDB queryWifiInfo(String ssid, String bssid) {
		// Stays null when either argument is null or no row has the key bssid + ssid.
		WifiInfoDB info = null;
		if (bssid != null && ssid != null) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(tableName, null, signColumn + "=?",
					new String[] { bssid + ssid }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					info = new WifiInfoDB();
					String bssidC = cursor.getString(cursor
							.getColumnIndex(bssidColumn));
					String ssidC = cursor.getString(cursor
							.getColumnIndex(ssidColumn));
					String pwd = cursor.getString(cursor
							.getColumnIndex(pwdColumn));
					String isShare = cursor.getString(cursor
							.getColumnIndex(isShareColumn));
					int links = cursor.getInt(cursor
							.getColumnIndex(linksColumn));
					int report = cursor.getInt(cursor
							.getColumnIndex(reportsColumn));
					int authentication = cursor.getInt(cursor
							.getColumnIndex(authenticationColumn));
					String shop_ico = cursor.getString(cursor.getColumnIndex(shopIcoColumn));
					String shop_ico_path = cursor.getString(cursor.getColumnIndex(shopPathColumn));
					info.setShop_ico(shop_ico);
					info.setShop_ico_path(shop_ico_path);
					info.setAuthentication(authentication);
					info.setLink(links);
					info.setReport(report);
					info.setBSSID(bssidC);
					info.setSSID(ssidC);
					// The stored text is turned back into the plain password here.
					info.setPWD(decodePwd(pwd));
					info.setIsShare(isShare);
					//name changed
					if (!ssidC.equals(ssid))
						info = new WifiInfoDB();
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return info;
	}

	/**
	 * Each character code c becomes 2c+1, written in decimal with a trailing comma. The text is
	 * Base64 encoded, its '=' padding removed and its ends trimmed. Example: "A" (65) becomes
	 * "131," before Base64.
	 */
	private static String encodePwd(String originalPwd) {
		String encodeResult = null;
		if (originalPwd != null) {
			char[] stringChars = originalPwd.toCharArray();
			encodeResult = "";
			for (int i = 0; i < stringChars.length; i++) {
				int encodeChar = stringChars[i];

				// The odd result 2c+1 is what decodePwd reverses with (n - 1) / 2.
				encodeChar = (encodeChar << 1) + 1;
				encodeResult += encodeChar + ",";
			}

			byte[] encode = encodeResult.getBytes();
			encodeResult = Base64.encodeToString(encode, Base64.DEFAULT);

			if (encodeResult != null) {
				encodeResult = encodeResult.replace("=", "").trim();
			}

		}
		return encodeResult;
	}

	public static String decodePwd(String encodePwd) {
		String pwd = null;
		if (encodePwd != null) {
			byte[] decode = Base64.decode(encodePwd, Base64.DEFAULT);
			String pwdStr = new String(decode);
			// split drops trailing empty pieces, and the check below skips any others, so the
			// final comma adds no character.
			String[] pwdChars = pwdStr.split(",");
			for (int i = 0; i < pwdChars.length; i++) {
				String str = pwdChars[i];
				if (!str.equals(""))
					if (pwd == null) {
						// Example: "131" gives (131 - 1) / 2 = 65, the character 'A'. A piece that
						// is not a number throws NumberFormatException, which is not caught here.
						int charNum = Integer.parseInt(str);
						charNum = ((charNum - 1) / 2);
						char c = (char) charNum;
						pwd = c + "";
					} else {
						int charNum = Integer.parseInt(str);
						charNum = ((charNum - 1) / 2);
						char c = (char) charNum;
						pwd += c;
					}

			}
		}

		// An empty stored password decodes to null, not "", because no piece yields a character.
		return pwd;
	}

}
