/*
 * A drop-down PopupWindow that lists titles from a string-array resource in a ListView inside the
 * given content view. Its width is a third of the screen's shorter side. TitlePopupAdapter and
 * TitlePopupItemClickListener read the package-private titles, targetActivities and context
 * fields, and the context must be an Activity for the screen-size lookup.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltetia.contact.ContactEdit;
import com.peltetia.sms.SmsSendNew;

import org.YiDont.peltetia.R;

/**
 * 标题弹出性toast
 * 
 */
@SuppressLint("ViewHolder")
public final class TitlePopupMenu extends PopupWindow {

	String[] titles;
	// 活动列表
	Class<?>[] targetActivities = { ContactEdit.class, SmsSendNew.class };
	Context context;
	private View contentView;
	// 列表控件
	private ListView listView;
	private int popupWidth;
	private int screenWidth;
	private int screenHeight;
	// 监听器
	private AdapterView.OnItemClickListener itemClickListener = new TitlePopupItemClickListener(this);

	public TitlePopupMenu(Context context, View view) {
		super(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.contentView = view;
		// 设置必要的属性
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		// A non-null background lets touches outside the window dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.pop_anim_scale_alpha_style);
		// 获取屏幕长宽
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.screenHeight = metrics.heightPixels;
		this.screenWidth = metrics.widthPixels;
		// 取宽度与高度最小的值
		if (screenHeight >= screenWidth) {
			this.popupWidth = screenWidth / 3;
		} else {
			this.popupWidth = screenHeight / 3;
		}
		this.setWidth(popupWidth);
		// 设置标题列表数据
		titles = (this.context.getResources()
				.getStringArray(R.array.main_title_pop_texts));
		listView = ((ListView) this.contentView
				.findViewById(R.id.pop_main_title_listview));
		listView.setAdapter(new TitlePopupAdapter(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	// 显示弹出性toast
	public final void show(View view) {
		if (view != null) {
			// The offsets put the popup's right edge 10 px inside the anchor's right edge and 10
			// px below it, e.g. anchor 200 and popup 360 give x = -170.
			this.showAsDropDown(view, view.getWidth() - getWidth() - 10, 10);
		}
	}
}
