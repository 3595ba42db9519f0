package com.peltetia.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.peltetia.bean.T9Bean;

import java.util.HashMap;

/**
 * The contacts' T9 index (number → T9Bean) that the dial search reads. Loaded at once on the first
 * getInstance, so that the first search finds the contacts, and again through refresh() whenever
 * the contacts provider changes (ContactCacheObserver), from the Phone rows.
 */
public class ContactCache {
	private static ContactCache instance;
	public static boolean isLoaded = false;
	public HashMap<String, T9Bean> t9Map = new HashMap<String, T9Bean>();
	private Context context;

	private static final String[] PROJECTION = new String[] { "display_name", "data1" };

	private ContactCache(Context context) {
		// The application context keeps the singleton from holding an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactCache getInstance(Context context) {
		if (instance == null) {
			instance = new ContactCache(context);
			// The first load runs at once on the calling thread, inside the lock, so getInstance
			// returns a filled index.
			instance.load();
			// Descendants are included, so a change anywhere under the contacts authority triggers
			// a refresh.
			instance.context.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true,
					new ContactCacheObserver(instance));
		}
		return instance;
	}

	private void load() {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
		if (cursor != null) {
			// Here the loader runs on this thread; the cursor is closed only after it returns.
			new ContactCacheLoader(new ContactIndexHost(this, resolver), cursor).call();
			cursor.close();
		}
	}

	public void refresh() {
		// Asynchronous: the map is cleared when the query returns, then refilled on the loader
		// thread.
		new ContactIndexHost(this, context.getContentResolver()).startQuery(0, null, CommonDataKinds.Phone.CONTENT_URI,
				PROJECTION, null, null, null);
	}
}
