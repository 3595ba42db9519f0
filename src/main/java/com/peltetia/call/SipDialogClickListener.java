/*
 * Handles the buttons of a SIP call dialog. Every click dismisses the dialog; id 1 opens the Wi-Fi
 * connection screen, id 2 starts a SIP call to the stored phone, and any other id only dismisses
 * it.
 */
package com.peltetia.call;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

import org.obsaza.soft.wifi.WifiUtils;

final class SipDialogClickListener implements View.OnClickListener {
	private final ConfirmDialog dialog;
	private final String phone;
	private SipDialer parent;


	SipDialogClickListener(SipDialer parent,ConfirmDialog dialog, String phone) {
		this.parent=parent;
		this.dialog = dialog;
		this.phone = phone;

	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// The views must carry ids 1 and 2 for these cases to match.
		switch (view.getId()) {
		case 1:
			WifiUtils.openConnectActivity(parent.context);
			break;
		case 2:
			parent.startSipCall(phone);
			break;
	}
	}

}
