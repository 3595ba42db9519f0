/*
 * Handles clicks in the prompts from BaseDialer.showDialog, dismissing the dialog first. Id 1
 * opens the login screen in mode 1 and the WiFi connection screen in any other mode. Id 2 builds a
 * local dialer (position 3) and hands it the number, and other ids do nothing.
 */
package com.peltetia.call;

import android.content.Intent;
import android.view.View;

import com.peltetia.login.MainLoginActivity;
import com.peltetia.view.ConfirmDialog;
import org.obsaza.soft.wifi.WifiUtils;

final class DialogClickListener implements View.OnClickListener {
	    private BaseDialer owner;
	    private final ConfirmDialog dialog;
	    private final int mode;
	    private final String number;

	    DialogClickListener(BaseDialer owner, ConfirmDialog dialog, int mode, String number) {
	      this.owner = owner;
	      this.dialog = dialog;
	      this.mode = mode;
	      this.number = number;
	    }

	    @Override
	    public final void onClick(View paramView) {
	      this.dialog.dismiss();
	      switch (paramView.getId()) {
	      case 1:
	        if (this.mode == 1){
	        	Intent intent= new Intent(this.owner.context, MainLoginActivity.class);
	        	intent.putExtra("tag", "login");
	        	this.owner.context.startActivity(intent);
	        }else 
	        	WifiUtils.openConnectActivity(this.owner.context);
	        break;
	      case 2: //使用拨打
	        // The new dialer receives only the number; no SIP service is passed to it.
	        BaseDialer switchDialer = DialerFactory.createDialer(this.owner.context, 3);
	        switchDialer.setNumber(this.number);
	        break;
	      default:
	    	  break;
	      }
	    }
	  }
