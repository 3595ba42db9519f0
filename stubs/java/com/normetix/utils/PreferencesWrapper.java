// Stand-in for the SIP library's preference editor (com.normetix.utils.PreferencesWrapper): the SIP
// settings in their own shared-preferences file.
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesWrapper {
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PreferencesWrapper(Context context) {
		prefs = context.getSharedPreferences("com.normetix_preferences", Context.MODE_PRIVATE);
	}

	public void startEditing() {
		editor = prefs.edit();
	}

	public void endEditing() {
		editor.commit();
		editor = null;
	}
}
