/*
 * Background task that reads every row of a contacts cursor into the host's T9 cache, keyed by
 * phone number, then marks the cache as loaded.
 */
package com.peltetia.contact;

import android.database.Cursor;

import com.peltetia.bean.T9Bean;

import java.util.concurrent.Callable;

final class ContactCacheLoader implements Callable {

	private final Cursor cursor;
	private ContactIndexHost holder;

	ContactCacheLoader(ContactIndexHost contactIndexHost, final Cursor cursor) {
		this.holder = contactIndexHost;
		this.cursor = cursor;
	}

	@Override
	public final Object call() {
		// An empty cursor adds nothing and leaves ContactCache.isLoaded unchanged.
		if (cursor.moveToFirst()) {
			do {
				final String name = cursor.getString(cursor.getColumnIndex("display_name"));
				final String number = cursor.getString(cursor.getColumnIndex("data1"));
				T9Bean t9Bean = new T9Bean(name, number);
				// Rows sharing a number overwrite each other, so the last row read for that number
				// wins.
				holder.cache.t9Map.put(number, t9Bean);
			} while (cursor.moveToNext());
			ContactCache.isLoaded = true;
		}
		return null;
	}

}
