package com.peltetia.utils;

import android.os.RemoteException;

/**
 * The phone service's call control (ITelephony) as the app reaches it through
 * CommonUtils.getCallControl(TelephonyManager): endCall() ends the current call.
 */
public interface CallControl {
	/**
	 * The reflection-based version wraps any invoke failure in RemoteException.
	 */
	void endCall() throws RemoteException;
}
