/*
 * Asks the user to confirm dialing the number given at construction: a click shows a yes/no dialog
 * and wires both of its buttons to one CallConfirmDialogListener.
 */
package com.peltetia.phoneinfo;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class CallConfirmListener implements OnClickListener {

	final PhoneInfoCur activity;
	String phoneNumber;

	CallConfirmListener(PhoneInfoCur activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(activity.context, R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setContentText("您是否要拨打此号码?");
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.setButtonsShown(true);
		dialog.show();
		Button confirmBtn = dialog.getSaveButton();
		Button jujueBtn  = dialog.getCancelButton();
		// The shared listener tells the two buttons apart only by these ids: 1 starts the call and
		// 2 just closes the dialog.
		confirmBtn.setId(1);
		jujueBtn.setId(2);
		OnClickListener listener = new CallConfirmDialogListener(this, dialog);
		confirmBtn.setOnClickListener(listener);
		jujueBtn.setOnClickListener(listener);
	}

}
