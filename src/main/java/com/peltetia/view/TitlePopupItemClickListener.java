/*
 * Opens the activity at the tapped row's index in targetActivities from the popup's context,
 * marking row 0 as a new contact, then dismisses the popup; the titles array and targetActivities
 * must line up by index.
 */
package com.peltetia.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 标题弹出性toast选项被点击时触发监听器
 * 
 */
final class TitlePopupItemClickListener implements AdapterView.OnItemClickListener {

	private TitlePopupMenu popup;

	TitlePopupItemClickListener(TitlePopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(popup.context, popup.targetActivities[position]);
		// 如果点击的是新增联系人，跳入联系人页面时，要传入新增标识
		if(position == 0){
			intent.putExtra("contact_edit", "is_new"); 
		}
		popup.context.startActivity(intent);
		popup.dismiss();
	}

}
