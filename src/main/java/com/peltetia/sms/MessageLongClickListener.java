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
		detail.smsCursor.moveToPosition(position);
		ConfirmDialog cd2 = new ConfirmDialog(detail.context,
				R.style.dialog2);
		cd2.setTitleText("提示");
		cd2.setContentText("是否删除该条短信？");
		cd2.setCancelable(true);
		cd2.setSaveText("确定");
		cd2.setCancelText("取消");
		cd2.show();
		cd2.getSaveButton().setOnClickListener(new DeleteConfirmListener(this,cd2));
		cd2.getCancelButton().setOnClickListener(new CancelClickListener(this, cd2));
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
