package com.peltetia.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds;

import com.peltetia.bean.T9Bean;

import java.util.HashMap;

/**
 * The contacts' T9 index (number → T9Bean) that the dial search reads. Loaded on the first
 * getInstance and again on refresh(), from the Phone rows through ContactIndexHost.
 */
public class ContactCache {
	private static ContactCache instance;
	public static boolean isLoaded = false;
	public HashMap<String, T9Bean> t9Map = new HashMap<String, T9Bean>();
	private Context context;

	private ContactCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactCache getInstance(Context context) {
		if (instance == null) {
			instance = new ContactCache(context);
			instance.refresh();
		}
		return instance;
	}

	public void refresh() {
		new ContactIndexHost(this, context.getContentResolver()).startQuery(0, null, CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "data1" }, null, null, null);
	}
}
