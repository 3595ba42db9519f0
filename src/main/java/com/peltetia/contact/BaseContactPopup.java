/*
 * Builds a full-screen popup around a given content view that holds a title, a close view and a
 * list. The list's adapter and item-click listener are handed this popup, while subclasses supply
 * bindView to fill each row and onItemSelected to act on a tap; showAt opens it at the bottom of a
 * parent.
 */
package com.peltetia.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.peltetia.R;

import java.util.List;

/**
 * 带标题、关闭按钮和文字列表的弹出框；子类填充每一行并处理点击
 */
public abstract class BaseContactPopup<T> extends PopupWindow {

	protected Context context;
	protected List<T> items;
	protected TextView titleText;
	protected View closeButton;

	public BaseContactPopup(Context context, View content, List<T> items) {
		// MATCH_PARENT for both sizes makes the popup cover the whole window.
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		this.items = items;
		titleText = (TextView) content.findViewById(R.id.base_list_pop_title);
		closeButton = content.findViewById(R.id.base_list_pop_close);
		ListView listView = (ListView) content.findViewById(R.id.base_list_pop_listview);
		listView.setAdapter(new ContactTextAdapter(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background together with focusable and outside-touchable lets a touch
		// outside or the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public abstract void bindView(int position, TextItemViewHolder holder);

	public abstract void onItemSelected(int position);

	public void showAt(View parent) {
		// A null parent skips showing without error.
		if (parent != null)
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
