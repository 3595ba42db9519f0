// Stand-in for the SIP library's preference reader (com.normetix.utils.PreferencesProviderWrapper).
package com.normetix.utils;

import android.content.Context;

public class PreferencesProviderWrapper {
	private final Context context;

	public PreferencesProviderWrapper(Context context) {
		this.context = context;
	}

	public boolean getPreferenceBooleanValue(String key) {
		// Unset keys read false here, while the library applies its own defaults.
		return context.getSharedPreferences("com.normetix_preferences", Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
