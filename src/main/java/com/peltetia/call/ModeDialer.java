/*
 * Lets the user choose between callback and direct SIP dialing before any call is made. setNumber
 * shows a two-button dialog and does not store the number in the base field. ModeClickListener
 * then creates the chosen dialer and passes it the SIP service held here.
 */
package com.peltetia.call;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.normetix.api.ISipService;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

public final class ModeDialer extends BaseDialer {

	 ISipService sipService;
	 @Override
	 public final void setSipService(ISipService sip) {
	    this.sipService = sip;
	  }

	 public ModeDialer(Context context) {
		super(context);
	}
	
	  @Override
	  public final void setNumber(String number) {
	    final ConfirmDialog mDialog = new ConfirmDialog(context, R.style.dialog2);
	    mDialog.setTitleText("温馨提示");
	    mDialog.setContentText("请选择你要拨打的模式\n网络质量差，请选择回拨模式\nWiFi情况下，请选择直拨模式\n 如有疑问请查看详细说明介绍 ");
	    mDialog.setSaveText("回拨模式");
	    mDialog.setCancelText("直拨模式"); 
	    
	    mDialog.setCancelable(false);
	    mDialog.setCanceledOnTouchOutside(true);
	    mDialog.show();
	    Button positive = mDialog.getSaveButton();
	    Button negative = mDialog.getCancelButton();
	    // In ModeClickListener, id 1 (save) leads to callback mode and id 2 (cancel) to direct SIP
	    // mode.
	    positive.setId(1);
	    negative.setId(2);
	    
	    View.OnClickListener onClick = new ModeClickListener(this, mDialog, number);
	    positive.setOnClickListener(onClick);
	    negative.setOnClickListener(onClick);
	  }
	 
}
