/*
 * Handles clicks in the settlement dialog: every click dismisses it, and only id 1 (the settle-now
 * button) sends the end-call request through CallSettlement with the stored context.
 */
package com.peltetia.call;

import android.content.Context;
import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class RechargeClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    private final Context context;

    RechargeClickListener(ConfirmDialog paramConfirmDialog, Context paramContext) {
      this.dialog = paramConfirmDialog;
      this.context = paramContext;
    }

    @Override
    public final void onClick(View paramView) {
     dialog.dismiss();
      int i = paramView.getId();
      switch (i) {
      case 1:
        new CallSettlement(this.context).sendEndCallRequest();
        break;
      }

    }
}
