// Stand-in for the SIP library's background service (bound by the action
// com.normetix.service.SipService). There is no SIP stack: sipStart "registers" account 1 as the app
// stored it (its password AES-encrypted by the app with the seed "AESUtils"), reports the result by
// the broadcast SipManager.ACTION_SIP_REGISTRATION_CHANGED, and every call it is asked to place on a
// registered account is recorded as an outgoing call in the system call log.
package com.normetix.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CallLog;
import android.text.TextUtils;

import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.db.DBProvider;
import com.normetix.utils.Log;
import com.peltetia.utils.CommonUtils;

public class SipService extends Service {
	/** Registration status codes sent with ACTION_SIP_REGISTRATION_CHANGED (SIP response codes). */
	public static final int STATUS_REGISTERED = 200, STATUS_FAILED = 403, STATUS_STOPPED = 0;

	private SipProfile registered;
	/** The number that the phone's own outgoing-call hook is to let through once. */
	private String ignoreNext;

	private final ISipService.Stub binder = new ISipService.Stub() {
		@Override
		public void sipStart() {
			SipProfile p = SipProfile.getProfileFromDbId(SipService.this, 1, DBProvider.ACCOUNT_FULL_PROJECTION);
			String password = null;
			try {
				password = p.data == null ? null : CommonUtils.aesDecrypt("AESUtils", p.data);
			} catch (Exception e) {
				Log.e("SipService", "password of account 1 unreadable");
			}
			boolean ok = p.id != SipProfile.INVALID_ID && !TextUtils.isEmpty(p.username)
					&& !TextUtils.isEmpty(p.reg_uri) && !TextUtils.isEmpty(password);
			registered = ok ? p : null;
			report(ok ? STATUS_REGISTERED : STATUS_FAILED);
		}

		@Override
		public void sipStop() {
			registered = null;
			report(STATUS_STOPPED);
		}

		@Override
		public void makeCallWithOptions(String number, int accountId, Bundle options) {
			if (registered == null || registered.id != accountId) {
				Log.e("SipService", "account " + accountId + " is not registered");
				return;
			}
			ContentValues v = new ContentValues();
			v.put(CallLog.Calls.NUMBER, number);
			v.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
			v.put(CallLog.Calls.DATE, System.currentTimeMillis());
			v.put(CallLog.Calls.DURATION, 0);
			getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
		}

		@Override
		public void ignoreNextOutgoingCallFor(String number) {
			ignoreNext = number;
		}
	};

	private void report(int status) {
		sendBroadcast(new Intent(SipManager.ACTION_SIP_REGISTRATION_CHANGED).putExtra(SipManager.EXTRA_STATUS, status));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
