/*
 * Reads rows of the landdivide table in landdivide.db into LandDivide beans. The constructor opens
 * the database once and the instance keeps it; each query fills its own list and closes the cursor
 * it used.
 */
package org.obsaza.soft.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obsaza.soft.wifi.bean.LandDivide;

public final class LandDivideDao{
	private SQLiteDatabase database = null;
	/**
	 * Reassigned by every query and closed in its finally block.
	 */
	private Cursor cursor = null;
	private File dbFile;
	public LandDivideDao(Context context) {
		dbFile = new File(context.getFilesDir(), "landdivide.db");
		Log.e("dfdfd", dbFile+"");
		// No method here closes this handle, so it stays open for the life of the object.
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}
	
	/**
	 * selection is a WHERE clause with ? placeholders filled from selectionArgs; null returns
	 * every row.
	 */
	public final List<LandDivide> queryDivides(String selection,
			String[] selectionArgs) {
		List<LandDivide> result = new ArrayList<LandDivide>();
		try {
			cursor = database.query("landdivide", new String[] { "code", "name",
					"superior" }, selection, selectionArgs, null, null, null);
			if (cursor.getCount() > 0) {
				LandDivide model;
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					model = new LandDivide();
					// The indexes follow the projection order: 0 is code, 1 is name, 2 is
					// superior.
					model.setCode(cursor.getString(0));
					model.setName(cursor.getString(1));
					model.setSuperior(cursor.getString(2));
					result.add(model);
				}
			}
		} catch (Exception e) {
			// On failure the caller gets the rows read so far, possibly an empty list but never
			// null.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
