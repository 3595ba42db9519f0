package com.peltetia.contact;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Refreshes the T9 index whenever the contacts provider changes.
 */
final class ContactCacheObserver extends ContentObserver {

	private final ContactCache cache;

	ContactCacheObserver(ContactCache cache) {
		// Main-looper handler, so onChange and the refresh query start on the main thread.
		super(new Handler(Looper.getMainLooper()));
		this.cache = cache;
	}

	@Override
	public void onChange(boolean selfChange) {
		cache.refresh();
	}
}
