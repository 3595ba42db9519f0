/*
 * Handles clicks in ModeDialer's mode-choice dialog, dismissing it first. Id 2 picks the SIP
 * dialer (position 1), and any other id picks the callback dialer (position 0). The new dialer
 * receives the owner's SIP service and then the number, which starts its own flow.
 */
package com.peltetia.call;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class ModeClickListener implements View.OnClickListener {
	private ModeDialer owner;
    private final ConfirmDialog dialog;
    private final String number;

    ModeClickListener(ModeDialer paramModeDialer, ConfirmDialog paramConfirmDialog, String paramString) {
      this.owner = paramModeDialer;
      this.dialog = paramConfirmDialog;
      this.number = paramString;
    }

    @Override
    public final void onClick(View paramView) {
      dialog.dismiss();
      int i = paramView.getId();
      int j = 0;
      switch (i) {
      case 2://直拨模式
    	  j= 1;
    	  break;
      default:
          break;
      }
      BaseDialer callListener = DialerFactory.createDialer(owner.context, j);
      if(callListener!=null){
    	  callListener.setSipService(owner.sipService); 
      }
      callListener.setNumber(number);
    }
  }
