/*
 * Handles clicks in the callback confirmation dialog. Every click dismisses the dialog, and only a
 * view with id 2 (the direct-dial button set in CallbackDialer.setNumber) starts the callback for
 * the stored number.
 */
package com.peltetia.call;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class CallbackClickListener implements View.OnClickListener {
	private CallbackDialer owner;
    private final ConfirmDialog dialog;
    private final String number;

    CallbackClickListener(CallbackDialer paramCallbackDialer, ConfirmDialog paramConfirmDialog, String paramString) {
      this.owner = paramCallbackDialer;
      this.dialog = paramConfirmDialog;
      this.number = paramString;
    }

    @Override
    public final void onClick(View paramView) {
      dialog.dismiss();
      switch (paramView.getId()) {

        case 2 :
          this.owner.startCallback(this.number);
          break;
      }
    }
}
