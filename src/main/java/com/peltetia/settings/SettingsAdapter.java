/*
 * Binds each settings row from per-position arrays: the row's layout type, its place in a group
 * and, for clickable rows, an activity class. The place decides padding and divider lines, and the
 * type decides which widgets are filled and which listener is attached. ItemClickListener and
 * SwitchItemListener read the adapter's package-visible preferences, click timing and activity
 * table, so those fields are their shared state. The constructor also opens the two preference
 * files and starts the SIP service held by MainTabActivity if one exists.
 */
package com.peltetia.settings;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.api.ISipService;
import com.normetix.utils.Compatibility;
import com.peltetia.bean.SettingsBean;
import com.peltetia.main.MainTabActivity;
import com.peltetia.personal.ItemPosition;
import com.peltetia.personal.SuggestionFeedback;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.MultiTypeAdapter;
import com.peltetia.utils.ViewHolder;
import com.peltetia.view.SwitchView;

import java.util.List;

import org.YiDont.peltetia.R;

/**
 * 设置界面listView适配
 */
public final class SettingsAdapter extends MultiTypeAdapter {
	private ISipService sipService;
	
	/** 系统偏好设置 */
	AppPreferences systemPrefs;

	/** 用户设置偏好设置 */
	AppPreferences settingPrefs;
	
	/**
	 * Both arrays are indexed by list position, so each must be at least as long as the data list.
	 */
	private int[] itemTypes;
	private ItemPosition[] itemPositions;
	
	/** Activity刷新者 */
	ActivityRefresher refreshListener;
	
	/** 即将跳转的Activity */
	Class<?>[] activityClasses = new Class<?>[] {
			null, 
			null, 
			null, 
			null, 
			SuggestionFeedback.class, 
			null, 
			null
	};
	
	/** 上次点击时间 */
	long lastClickTime = 0;

	/** 两次点击的间隔 */
	int clickInterval = 700;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param dataList
	 *            数据集合
	 * @param layouts
	 *            布局文件数组
	 */
	public SettingsAdapter(Context context, List<SettingsBean> dataList,
			int[] layouts, int[] itemTypes, ItemPosition[] itemPositions) {
		super(context, dataList, layouts, itemTypes);
		this.itemTypes = itemTypes;
		this.itemPositions = itemPositions;
		// On API level 14 and up the files are opened with MODE_MULTI_PROCESS; lower levels use
		// the two-argument constructor.
		if (Compatibility.isCompatible(14)) {
			settingPrefs = new AppPreferences(context, "setting",
					Context.MODE_MULTI_PROCESS);
			systemPrefs = new AppPreferences(context, "system",
					Context.MODE_MULTI_PROCESS);
		} else {
			settingPrefs = new AppPreferences(context, "setting");
			systemPrefs = new AppPreferences(context, "system");
		}
		
		try {
			// sipService is always null at this point in a new adapter, so the check depends only
			// on the static MainTabActivity.sipService, and sipStart runs once for each adapter
			// built while it exists.
			if (sipService == null && MainTabActivity.sipService != null) {
				// 获取SIP服务
				sipService = MainTabActivity.sipService;
				sipService.sipStart();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置Activity刷新者
	 * 
	 * @param listener Activity刷新监听器
	 */
	public final void setRefreshListener(ActivityRefresher listener) {
		this.refreshListener = listener;
	}

	/**
	 * 数据与视图的绑定
	 * 
	 * @param holder 视图缓存类
	 * @param data 数据内容
	 * @param position 数据位置
	 */
	@Override
	public final void bindView(ViewHolder holder, Object data, int position) {
		SettingsBean bean = (SettingsBean) data;
		LinearLayout layoutWhole = (LinearLayout) holder
				.findView(R.id.layout_item_whole);
		ImageView lineTop = (ImageView) holder
				.findView(R.id.layout_item_line_top);
		ImageView lineBottom = (ImageView) holder
				.findView(R.id.layout_item_line_bottom);
		ImageView icon = (ImageView) holder.findView(R.id.layout_item_icon);
		/** 一些数位处理 */
		icon.setImageResource(bean.getIcon());
		LinearLayout.LayoutParams iconImageLLP = (LinearLayout.LayoutParams) icon
				.getLayoutParams();
		LinearLayout.LayoutParams linBotParam = (LinearLayout.LayoutParams) lineBottom
				.getLayoutParams();
		// interval is the profile_line_interval dimension in pixels, used as the gap above a
		// group's top row or below a single or final row. marginLeft, the icon's left margin,
		// indents the bottom divider of top and center rows so it starts level with the icon.
		int interval = context.getResources().getDimensionPixelSize(
				R.dimen.profile_line_interval);
		int marginLeft = iconImageLLP.leftMargin;
		/** 根据item的位置进行处理 */
		switch (itemPositions[position]) {
		// Every case sets the outer padding, top-line padding, bottom-line margins and both line
		// visibilities, so nothing from an earlier bind of the same views survives. Only single
		// and top rows show the top line.
		case itemOnlyoneE: // item只有一个时
			layoutWhole.setPadding(0, 0, 0, interval);
			lineTop.setPadding(0, 0, 0, 0);
			linBotParam.setMargins(0, 0, 0, 0);
			lineBottom.setLayoutParams(linBotParam);
			lineTop.setVisibility(View.VISIBLE);
			lineBottom.setVisibility(View.VISIBLE);
			break;
		case itemTopE: // 最上面的item
			layoutWhole.setPadding(0, interval, 0, 0);
			lineTop.setPadding(0, 0, 0, 0);
			linBotParam.setMargins(marginLeft, 0, 0, 0);
			lineBottom.setLayoutParams(linBotParam);
			lineTop.setVisibility(View.VISIBLE);
			lineBottom.setVisibility(View.VISIBLE);
			break;
		case itemBtmE: // 最下面的item
			layoutWhole.setPadding(0, 0, 0, 0);
			lineTop.setPadding(0, 0, 0, 0);
			linBotParam.setMargins(0, 0, 0, 0);
			lineBottom.setLayoutParams(linBotParam);
			lineTop.setVisibility(View.GONE);
			lineBottom.setVisibility(View.VISIBLE);
			break;
		case itemBtmEndE: // 列表的最后一个item
			layoutWhole.setPadding(0, 0, 0, interval);
			lineTop.setPadding(0, 0, 0, 0);
			linBotParam.setMargins(0, 0, 0, 0);
			lineBottom.setLayoutParams(linBotParam);
			lineTop.setVisibility(View.GONE);
			lineBottom.setVisibility(View.VISIBLE);
			break;
		case itemCenterE: // 中间的item
			layoutWhole.setPadding(0, 0, 0, 0);
			lineTop.setPadding(0, 0, 0, 0);
			linBotParam.setMargins(marginLeft, 0, 0, 0);
			lineBottom.setLayoutParams(linBotParam);
			lineTop.setVisibility(View.GONE);
			lineBottom.setVisibility(View.VISIBLE);
			break;
		}

		LinearLayout layout = (LinearLayout) holder
				.findView(R.id.layout_item_layout);
		/** 根据列表中布局的类型进行处理 */
		switch (itemTypes[position]) {
		// Type 0 and type 2 rows make the whole layout clickable through an ItemClickListener
		// bound to this position; type 2 also fills the right-hand text.
		case 0: // 布局类型0
			TextView textMain = (TextView) holder
					.findView(R.id.layout_item_maintext);
			textMain.setText(bean.getMainText());
			layout.setOnClickListener(new ItemClickListener(this, position));
			break;
		case 1: // 布局类型1
			SwitchView switchView = (SwitchView) holder
					.findView(R.id.layout_item_switch);
			/** 根据item的位置进行开关状态的初始化 */
			switch (position) {
			// Switch rows take their checked state from settingPrefs by position. Only positions
			// 0, 1 and 2 are mapped, the same as in SwitchItemListener; other positions keep the
			// view's current state.
			case 0:
				switchView.setChecked(settingPrefs.isNumbVoice());
				break;
			case 1:
				switchView.setChecked(settingPrefs.isUpdateRemind());
				break;
			case 2:
				switchView.setChecked(settingPrefs.isShowNotify());
				break;
			}
			switchView.setSwitchListener(new SwitchItemListener(this, position, switchView));
			TextView mainText = (TextView) holder
					.findView(R.id.layout_item_maintext);
			mainText.setText(bean.getMainText());
			// Clearing the layout's listener removes any ItemClickListener set by an earlier bind,
			// so the row itself does nothing and only the switch reacts.
			layout.setOnClickListener(null);
			break;
		case 2: // 布局类型2
			TextView textView2 = (TextView) holder
					.findView(R.id.layout_item_maintext);
			textView2.setText(bean.getMainText());
			layout.setOnClickListener(new ItemClickListener(this, position));
			/*** 为item添加右侧的文字内容 */
			TextView textRight = (TextView) holder
					.findView(R.id.layout_item_right_text);
			textRight.setText(bean.getRightText());
			break;
		}
	}
}
