// Stand-in for the SIP library's constants (com.normetix.api.SipManager).
package com.normetix.api;

import android.net.Uri;

public final class SipManager {
	public static final String ACTION_SIP_REQUEST_RESTART = "com.normetix.service.ACTION_SIP_REQUEST_RESTART";
	/** Sent by the SIP service when account registration changes; extra EXTRA_STATUS. */
	public static final String ACTION_SIP_REGISTRATION_CHANGED = "com.normetix.service.REGISTRATION_CHANGED";
	public static final String EXTRA_STATUS = "status";
	public static final Uri FILTER_URI = Uri.parse("content://" + com.normetix.db.DBProvider.AUTHORITY + "/outgoing_filters");
}
