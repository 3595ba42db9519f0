/*
 * Click listener for one number row. It opens a ConfirmDialog asking whether to dial that number.
 * Both dialog buttons are then given one shared CallDialogClickListener, which tells them apart
 * only by the view ids set here.
 */
package com.peltetia.phoneinfo;

import android.view.View;
import android.widget.Button;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class CallConfirmClickListener implements View.OnClickListener
{
	final PhoneInfo phoneInfo;
	/**
	 * Read by CallDialogClickListener, which hands it to CallHandler once the call is confirmed.
	 */
	String phoneNum;
	
	CallConfirmClickListener(PhoneInfo info, String phoneNum)
	{
		this.phoneInfo = info;
		this.phoneNum = phoneNum;
	}
	
	@Override
	public final void onClick(View v)
	{
		ConfirmDialog dialog = new ConfirmDialog(phoneInfo.context, R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setContentText("您是否要拨打此号码?\n"+phoneNum);
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setButtonsShown(true);
		dialog.show();
		Button btn_ok = dialog.getSaveButton();
		Button btn_cancel = dialog.getCancelButton();
		// The ids must be set after show() has created the buttons. Id 1 is the only one
		// CallDialogClickListener treats as "place the call".
		btn_ok.setId(1);
		btn_cancel.setId(2);
		CallDialogClickListener dialogListener = new CallDialogClickListener(this, dialog);
		btn_ok.setOnClickListener(dialogListener);
		btn_cancel.setOnClickListener(dialogListener);
	}
}
