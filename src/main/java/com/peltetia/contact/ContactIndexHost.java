package com.peltetia.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the Phone rows that ContactCache asked for and hands them to ContactCacheLoader off the
 * main thread, on one loader thread, so that two refreshes never fill the map at once.
 */
final class ContactIndexHost extends AsyncQueryHandler {
	/**
	 * Static, so every host shares one thread and refreshes run one after another in order.
	 */
	private static final ExecutorService loader = Executors.newSingleThreadExecutor();
	ContactCache cache;

	ContactIndexHost(ContactCache cache, ContentResolver resolver) {
		super(resolver);
		this.cache = cache;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			// Cleared on the handler's thread before the refill is queued; a null cursor keeps the
			// old map.
			cache.t9Map.clear();
			loader.submit(new ContactCacheLoader(this, cursor));
		}
	}
}
