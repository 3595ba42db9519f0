package com.peltetia.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.concurrent.Executors;

/**
 * Takes the Phone rows that ContactCache asked for and hands them to ContactCacheLoader off the
 * main thread.
 */
final class ContactIndexHost extends AsyncQueryHandler {
	ContactCache cache;

	ContactIndexHost(ContactCache cache, ContentResolver resolver) {
		super(resolver);
		this.cache = cache;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			cache.t9Map.clear();
			Executors.newSingleThreadExecutor().submit(new ContactCacheLoader(this, cursor));
		}
	}
}
