/*
 * Long-pressing a message row moves the detail screen's shared cursor to that row. It then shows a
 * delete confirmation dialog whose buttons get the delete and cancel listeners.
 */
package com.peltetia.sms;

import android.view.View;
import android.widget.AdapterView;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	
	SmsDetail detail;
	
	MessageLongClickListener(SmsDetail sms) {
		detail = sms;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View convertView, int position, long id) {
		// Positioning the cursor here is what lets DeleteConfirmListener read the chosen row's _id
		// later.
		detail.smsCursor.moveToPosition(position);
		ConfirmDialog dialog = new ConfirmDialog(detail.context,
				R.style.dialog2);
		dialog.setTitleText("提示");
		dialog.setContentText("是否删除该条短信？");
		dialog.setCancelable(true);
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.show();
		dialog.getSaveButton().setOnClickListener(new DeleteConfirmListener(this,dialog));
		dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
		return false;
	}

}
