// Stand-in for the SIP library's account record (com.normetix.api.SipProfile), stored by DBProvider.
package com.normetix.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.normetix.db.DBProvider;

public class SipProfile {
	public static final long INVALID_ID = -1;
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/accounts");
	public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + DBProvider.AUTHORITY + "/accounts/");

	public long id = INVALID_ID;
	public String wizard, display_name, acc_id, reg_uri, realm, username, data, scheme;
	public String[] proxies;
	public int datatype, transport;
	public boolean use_rfc5626 = true;
	public String rfc5626_instance_id;

	/**
	 * Unlike the library's SipProfile, which reads only the columns the projection holds, this
	 * stub looks up all fourteen columns, so a narrower projection fails here instead of leaving
	 * fields unset.
	 */
	public static SipProfile getProfileFromDbId(Context ctx, long accountId, String[] projection) {
		SipProfile p = new SipProfile();
		Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, accountId),
				projection, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				p.id = c.getLong(c.getColumnIndex("id"));
				p.wizard = c.getString(c.getColumnIndex("wizard"));
				p.display_name = c.getString(c.getColumnIndex("display_name"));
				p.acc_id = c.getString(c.getColumnIndex("acc_id"));
				p.reg_uri = c.getString(c.getColumnIndex("reg_uri"));
				String proxy = c.getString(c.getColumnIndex("proxy"));
				p.proxies = TextUtils.isEmpty(proxy) ? null : proxy.split("\\|");
				p.realm = c.getString(c.getColumnIndex("realm"));
				p.username = c.getString(c.getColumnIndex("username"));
				p.data = c.getString(c.getColumnIndex("data"));
				p.datatype = c.getInt(c.getColumnIndex("datatype"));
				p.scheme = c.getString(c.getColumnIndex("scheme"));
				p.transport = c.getInt(c.getColumnIndex("transport"));
				p.use_rfc5626 = c.getInt(c.getColumnIndex("use_rfc5626")) == 1;
				p.rfc5626_instance_id = c.getString(c.getColumnIndex("rfc5626_instance_id"));
			}
			c.close();
		}
		return p;
	}

	/**
	 * Only these columns are written, while the library's profile also carries fields such as
	 * active and priority.
	 */
	public ContentValues getDbContentValues() {
		ContentValues v = new ContentValues();
		if (id != INVALID_ID) {
			v.put("id", id);
		}
		v.put("wizard", wizard);
		v.put("display_name", display_name);
		v.put("acc_id", acc_id);
		v.put("reg_uri", reg_uri);
		v.put("proxy", proxies == null ? null : TextUtils.join("|", proxies));
		v.put("realm", realm);
		v.put("username", username);
		v.put("data", data);
		v.put("datatype", datatype);
		v.put("scheme", scheme);
		v.put("transport", transport);
		v.put("use_rfc5626", use_rfc5626 ? 1 : 0);
		v.put("rfc5626_instance_id", rfc5626_instance_id);
		return v;
	}
}
