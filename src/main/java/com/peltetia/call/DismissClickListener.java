/*
 * Closes its dialog on any click. The id is read, but no case acts on it, so both buttons of the
 * coin dialog only dismiss it.
 */
package com.peltetia.call;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener {
	 private final ConfirmDialog dialog;
	 
	 DismissClickListener(ConfirmDialog paramConfirmDialog) {
	      this.dialog = paramConfirmDialog;
	    }
	  @Override
	  public final void onClick(View paramView) {
	      dialog.dismiss();
	       switch(paramView.getId()){
	       case 1 :
	    	   break;
	       default :
	       }
	}
}
