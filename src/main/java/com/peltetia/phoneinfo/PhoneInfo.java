/*
 * Contact detail screen. onCreate reads a DialBean from the "PhoneInfo" intent extra, then looks
 * up every phone number stored under the same display name in the contacts provider. It adds one
 * clickable row per number, each showing an area lookup and confirming before dialing; if nothing
 * matches, it adds a single row built from the bean itself. The scroll area is then sized by row
 * count. On the first onStart with a bean, a PhoneInfoLoader thread queries call records and posts
 * them to PhoneInfoHandler, which fills the list or shows the no-calls layout.
 */
package com.peltetia.phoneinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.PhoneLookup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmebex.PhoneArea.AreaU;
import com.peltetia.base.BaseActivity;
import com.peltetia.bean.DialBean;
import com.peltetia.utils.PhoneUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

/**
 * 联系人详情及通话记录界面
 */
@SuppressLint("InflateParams")
public class PhoneInfo extends BaseActivity {
	DialInfoAdapter adapter;
	DialBean dialBean;
	ListView listView;
	private TextView nameView;
	private TextView onBackView;
	LinearLayout noDialLayout;
	/**
	 * Starts as the empty list given to the adapter. PhoneInfoLoader later overwrites this field
	 * from its background thread.
	 */
	List<DialBean> dialBeans;
	private LinearLayout itemsLayout;
	private ScrollView itemScroll;
	Context context;
	/**
	 * Column order matters: the row loop reads the number at index 1.
	 */
	private final String[] projection = { PhoneLookup.DISPLAY_NAME, // 0
			CommonDataKinds.Phone.NUMBER // 1
	};
	private String contactName = ""; // 查询对应的联系人
	private String phoneNum = ""; // 查询对应的电话号码

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneinfo_activity_layout);
		context = PhoneInfo.this;
		nameView = (TextView) this.findViewById(R.id.phoneinfo_activity_name);
		onBackView = (TextView) this
				.findViewById(R.id.phoneinfo_activity_onback);
		itemsLayout = (LinearLayout) findViewById(R.id.phoneinfo_activity_item);
		noDialLayout = (LinearLayout) findViewById(R.id.phoneinfo_activity_no_dial);
		itemScroll = (ScrollView) findViewById(R.id.phoneinfo_activity_item_scroll);
		noDialLayout.setVisibility(View.GONE);

		dialBeans = new ArrayList<DialBean>();

		listView = (ListView) this.findViewById(R.id.phoneinfo_activity_listview);
		adapter = new DialInfoAdapter(context, dialBeans);
		listView.setAdapter(adapter);
		Serializable seria = this.getIntent().getSerializableExtra("PhoneInfo");
		if (seria != null) {
			dialBean = (DialBean) seria;
		}
		// When the number field equals "陌生号码", phoneNum is that marker itself, so the title shows
		// "陌生号码". Otherwise the title shows the contact name. Without a bean, contactName stays
		// "".
		if (dialBean != null) {
			// 对于单个号码显示的情况
			if (dialBean.getPhoneNum().equals("陌生号码")) {

				phoneNum = dialBean.getPhoneNum();
				contactName = dialBean.getPhoneName();
				nameView.setText(phoneNum.replaceAll(" ", ""));
			} else {
				// 对于联系人列表显示的情况
				contactName = dialBean.getPhoneName();
				phoneNum = dialBean.getPhoneNum();
				nameView.setText(contactName);

			}
		}

		@SuppressWarnings("unused")
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unused")		
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		// Runs synchronously on the UI thread. It selects phone-data rows whose display name
		// equals contactName exactly, returning name and number.
		Cursor phoneCursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				projection,
				PhoneLookup.DISPLAY_NAME + "=?",
				new String[] { contactName }, null);

		// A null cursor, or an empty one (moveToFirst() returns false), sends control to the
		// single-row fallback below.
		if (phoneCursor != null && phoneCursor.moveToFirst()) {

			while (phoneCursor != null && !phoneCursor.isAfterLast()) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.phoneinfo_item_for_num_layout, null);
				LinearLayout itemLayout = (LinearLayout) view
						.findViewById(R.id.phoneinfo_item_layout);
				TextView numView = (TextView) view
						.findViewById(R.id.phoneinfo_item_lianxifangshi);
				TextView addrbgdView = (TextView) view
						.findViewById(R.id.phoneinfo_item_guishudi);				
				// This local shadows the phoneNum field. Each row's dialing and area lookup use
				// this row's number with spaces removed, e.g. "123 4567" becomes "1234567".
				final String phoneNum = phoneCursor.getString(1).replaceAll(" ",
						""); // 去除空格后的号码
				numView.setText(phoneNum);
				itemLayout.setOnClickListener(new CallConfirmClickListener(this, phoneNum));
				String locationAddrbgd = AreaU.getArea(context, phoneNum);
				addrbgdView.setText(locationAddrbgd);
				/* 将联系方式添加到界面上 */
				itemsLayout.addView(view);

				phoneCursor.moveToNext();
			}
			if (phoneCursor != null && !phoneCursor.isClosed()) {
				phoneCursor.close();
			}
		} else {
			// 若所打电话不存在，添加通话记录的时候
			if (dialBean.getPhoneNum().equals("陌生号码")) {

				// When the number field holds "陌生号码", this fallback row shows, locates and dials
				// getPhoneName() in place of the number field.
				View view = LayoutInflater.from(context).inflate(
						R.layout.phoneinfo_item_for_num_layout, null);
				LinearLayout itemLayout = (LinearLayout) view
						.findViewById(R.id.phoneinfo_item_layout);
				TextView numView = (TextView) view
						.findViewById(R.id.phoneinfo_item_lianxifangshi);
				TextView addrbgdView = (TextView) view
						.findViewById(R.id.phoneinfo_item_guishudi);
				numView.setText(dialBean.getPhoneName());
				itemLayout.setOnClickListener(new CallConfirmClickListener(this, dialBean.getPhoneName()));
				String locationAddrbgd = AreaU.getArea(context,
						dialBean.getPhoneName());
				addrbgdView.setText(locationAddrbgd);
				/* 将联系方式添加到界面上 */
				itemsLayout.addView(view);
			} else {

				View view = LayoutInflater.from(context).inflate(
						R.layout.phoneinfo_item_for_num_layout, null);
				LinearLayout itemLayout = (LinearLayout) view
						.findViewById(R.id.phoneinfo_item_layout);
				TextView numView = (TextView) view
						.findViewById(R.id.phoneinfo_item_lianxifangshi);
				TextView addrbgdView = (TextView) view
						.findViewById(R.id.phoneinfo_item_guishudi);
				numView.setText(dialBean.getPhoneNum());
				itemLayout.setOnClickListener(new CallConfirmClickListener(this, dialBean.getPhoneNum()));
				String locationAddrbgd = AreaU.getArea(context,
						dialBean.getPhoneNum());
				addrbgdView.setText(locationAddrbgd);
				/* 将联系方式添加到界面上 */
				itemsLayout.addView(view);
			}
		}
		/* 根据界面显示的item的数量来调整ScrollView的长度 */
		int viewCount = itemsLayout.getChildCount();
		int screenHeight = PhoneUtils.getScreenHeight(context);
		LayoutParams lParams;
		// More than two rows get a quarter of the screen height, otherwise a sixth. E.g. on a
		// 1920-pixel screen, 3 rows give 480 and 2 rows give 320.
		if (viewCount > 2) {
			lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					screenHeight / 4);
		} else {
			lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					screenHeight / 6);
		}
		itemScroll.setLayoutParams(lParams);

		onBackView.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without a bean no load starts, so the list and the no-calls layout stay as onCreate left
		// them.
		if (dialBean != null) {
			if (firstStart) {
				/* 在后台执行DB查询操作 */
				new Thread(loadRunnable).start();
				firstStart = false;
			}
		}
	}

	private Runnable loadRunnable = new PhoneInfoLoader(this);
	
	/**
	 * Static, so it is shared by every PhoneInfo instance. After one screen starts the loader,
	 * later instances in the same process skip it while this stays false.
	 */
	public static boolean firstStart = true;

	/**
	 * Handler() binds to the Looper of the thread constructing the activity, the main thread. That
	 * lets the loader thread post results here and have views changed safely on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PhoneInfoHandler(this);

}
