/*
 * Handles the confirm dialog's buttons. Every click first dismisses the dialog. Only the button
 * with id 1 then sends message 1 to a new CallHandler built with the screen's context and the
 * row's number.
 */
package com.peltetia.phoneinfo;

import android.view.View;

import com.peltetia.main.CallHandler;
import com.peltetia.view.ConfirmDialog;

final class CallDialogClickListener implements View.OnClickListener
{
	private CallConfirmClickListener confirm;
	private final ConfirmDialog dialog;
	
	CallDialogClickListener(CallConfirmClickListener callConfirmClickListener, ConfirmDialog dialog)
	{
		confirm = callConfirmClickListener;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		// Id 2 (cancel) and any other id fall through, so they only dismiss.
		switch (v.getId())
		{
			case 1:
				CallHandler sessionHandler = new CallHandler(confirm.phoneInfo.context, confirm.phoneNum);
				sessionHandler.sendEmptyMessage(1); // 请求拨打该号码
				break;
		}
	}
}
