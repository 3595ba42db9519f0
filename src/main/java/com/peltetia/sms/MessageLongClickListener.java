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
		cd2.setTitle("提示");
		cd2.setMessage("是否删除该条短信？");
		cd2.setCancelable(true);
		cd2.setPositiveText("确定");
		cd2.setNegativeText("取消");
		cd2.show();
		cd2.getPositiveButton().setOnClickListener(new DeleteConfirmListener(this,cd2));
		cd2.getNegativeButton().setOnClickListener(new CancelClickListener(this, cd2));
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
