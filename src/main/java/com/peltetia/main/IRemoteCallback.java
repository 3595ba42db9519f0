package com.peltetia.main;

/**
 * Registration status of the SIP account as the SIP service reports it (SipService.STATUS_*).
 */
interface IRemoteCallback {
	/**
	 * The status arrives unchanged; RemoteCallbackImpl posts it as the uiHandler message's what.
	 */
	void onStatusChanged(int status);
}
