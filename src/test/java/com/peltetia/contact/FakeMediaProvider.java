/*
 * Answers media queries from a fixed list of two titles with ids 1 and 2, building each row from
 * whatever projection is asked; writes change nothing.
 */
package com.peltetia.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test media provider with a few ringtones, answering the columns RingtoneManager and Ringtone ask
 * for (a quoted column name is a constant, as in SQL).
 */
public class FakeMediaProvider extends ContentProvider {

	static final String[] TITLES = { "Bell", "Chime" };

	public static void install() {
		Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (projection == null)
			projection = new String[] { "_id", "title" };
		MatrixCursor c = new MatrixCursor(projection);
		String last = uri.getLastPathSegment();
		for (int i = 0; i < TITLES.length; i++) {
			// A numeric last path segment selects one id, so a URI ending in 2 yields only the
			// Chime row; any other ending yields both rows.
			if (last.matches("\\d+") && Integer.parseInt(last) != i + 1)
				continue;
			Object[] row = new Object[projection.length];
			for (int k = 0; k < projection.length; k++) {
				String col = projection[k];
				// The _id column gives the row number, a column written in double quotes yields
				// its own text with the quotes removed, and every other column gets the title.
				row[k] = col.equals("_id") ? (Object) (i + 1) : col.startsWith("\"") ? col.replace("\"", "")
						: TITLES[i];
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "audio/ogg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
