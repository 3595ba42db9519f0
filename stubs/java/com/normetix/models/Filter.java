// Stand-in for the SIP library's outgoing-call filter row (com.normetix.models.Filter).
package com.normetix.models;

import android.content.ContentValues;

public class Filter {
	public int account;
	public int priority;
	public String matches, replace;
	public int action;

	public ContentValues getDbContentValues() {
		ContentValues v = new ContentValues();
		v.put("account", account);
		v.put("priority", priority);
		v.put("matches", matches);
		v.put("replace", replace);
		v.put("action", action);
		return v;
	}
}
