// Stand-in for the SIP library's AIDL service interface (com.normetix.api.ISipService): the calls the
// app makes, in-process only, no SIP stack.
package com.normetix.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {

	void sipStart() throws RemoteException;

	void sipStop() throws RemoteException;

	void makeCallWithOptions(String number, int accountId, Bundle options) throws RemoteException;

	void ignoreNextOutgoingCallFor(String number) throws RemoteException;

	abstract class Stub extends Binder implements ISipService {
		private static final String DESCRIPTOR = "com.normetix.api.ISipService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISipService asInterface(IBinder binder) {
			// A binder from another process gives null here, while generated AIDL code wraps it in
			// a proxy.
			return binder == null ? null : (ISipService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
