package com.a.a.a;

import android.os.RemoteException;

/**
 * The phone service's call control (ITelephony) as the app reaches it through
 * android.support.v7.app.g.a(TelephonyManager): a() ends the current call.
 */
public interface a_2 {
	void a() throws RemoteException;
}
