/*
 * Contact detail screen that loads call history with an AsyncQueryHandler. onCreate reads the
 * DialBean extra and, for a named contact, truncates the bean's latest call time to the start of
 * that day. It then starts an asynchronous call-log query for the number after that time, newest
 * first, with at most 50 rows; the result is reported through PhoneInfoQueryHandler. The
 * contact-number rows are built synchronously in the same way as PhoneInfo, with
 * CallConfirmListener rows. Finally the scroll area is sized by row count and the back text gets a
 * FinishClickListener.
 */
package com.peltetia.phoneinfo;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.YiDont.peltetia.R;

@SuppressLint({ "InflateParams", "SimpleDateFormat", "HandlerLeak" })
public class PhoneInfoCur extends BaseActivity {
	// Day-only pattern used to strip hours, minutes and seconds from lastTime by formatting and
	// then reparsing.
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressWarnings("unused")
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	PhoneInfoCurAdar adapter;
	private DialBean dialBean;
	ListView listView;
	private TextView nameView;
	private TextView onBackView;
	LinearLayout noDialLayout;
	private LinearLayout itemsLayout;
	private ScrollView itemScroll;
	Context context;
	private AsyncQueryHandler queryHandler;
	private final String[] projection = { PhoneLookup.DISPLAY_NAME, // 0
			CommonDataKinds.Phone.NUMBER // 1
	};
	private String contactName = ""; // 查询对应的联系人
	private String phoneNum = ""; // 查询对应的电话号码
	// Stays 0 for "陌生号码" entries, so the call-log query then matches every call dated after the
	// epoch.
	private long lastTime; // 最新一条通话信息的时间

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneinfo_activity_layout);
		context = PhoneInfoCur.this;
		nameView = (TextView) this.findViewById(R.id.phoneinfo_activity_name);
		onBackView = (TextView) this
				.findViewById(R.id.phoneinfo_activity_onback);
		itemsLayout = (LinearLayout) findViewById(R.id.phoneinfo_activity_item);
		noDialLayout = (LinearLayout) findViewById(R.id.phoneinfo_activity_no_dial);
		itemScroll = (ScrollView) findViewById(R.id.phoneinfo_activity_item_scroll);

		noDialLayout.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.phoneinfo_activity_listview);
		Serializable seria = this.getIntent().getSerializableExtra("PhoneInfo");
		if (seria != null) {
			dialBean = (DialBean) seria;
		}

		if (dialBean != null) {
			// 区分“陌生号码”
			if (dialBean.getPhoneName().equals("陌生号码")) {

				// For a bean named "陌生号码", the title shows the number without spaces and lastTime
				// is left at 0.
				phoneNum = dialBean.getPhoneNum();
				contactName = dialBean.getPhoneName();
				nameView.setText(phoneNum.replaceAll(" ", ""));
			} else {

				contactName = dialBean.getPhoneName();
				phoneNum = dialBean.getPhoneNum();
				nameView.setText(contactName);
				// 取出最新一条通话记录的时间
				lastTime = dialBean.getLtime();
				Date date = new Date(lastTime);
				// 清除时间里面的“时分秒”
				String newDate = dateFormat.format(date);
				try {
					// Example: a call at 14:35:20 becomes 00:00:00 of the same day in the default
					// time zone, so the query below covers all of that day's calls. On
					// ParseException, lastTime keeps the untruncated getLtime() value.
					lastTime = dateFormat.parse(newDate).getTime();
				} catch (ParseException e) {

					e.printStackTrace();
				}
			}
		}

		// The query runs off the UI thread with token 0 and a null cookie. It matches the number
		// string exactly and dates strictly greater than lastTime. "limit 50" is appended to the
		// sort order, so at most the 50 newest rows come back.
		queryHandler = new PhoneInfoQueryHandler(this,
				this.getContentResolver());

		/******************* 异步查询当前简单通话记录 **********************/
		queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, null,
				"number=? and date>?",
				new String[] { phoneNum, String.valueOf(lastTime) },
				"date desc limit 50");

		/****************** 同步查询联系方式 *************************/
		Cursor phoneCursor = context
				.getContentResolver()
				.query(CommonDataKinds.Phone.CONTENT_URI,
						projection, // 要返回的列
						PhoneLookup.DISPLAY_NAME + "=?", // 查询条件
						new String[] { contactName }, // 查询参数
						null
				);

		// A null or empty contacts cursor leads to the single-row fallback built from the bean.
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
				// Shadows the phoneNum field. Each row shows, locates and dials its own number
				// with spaces removed, e.g. "123 4567" becomes "1234567".
				final String phoneNum = phoneCursor.getString(1).replaceAll(" ",
						"");
				numView.setText(phoneNum);
				itemLayout
						.setOnClickListener(new CallConfirmListener(this, phoneNum));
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
			// 在直接拨打为联系人的号码时，显示号码
			if (dialBean.getPhoneNum().equals("陌生号码")) {

				// When the number field is "陌生号码", this fallback row shows, locates and dials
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
				itemLayout.setOnClickListener(new CallConfirmListener(this, dialBean
						.getPhoneName()));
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
				itemLayout.setOnClickListener(new CallConfirmListener(this, dialBean
						.getPhoneNum()));
				String locationAddrbgd = AreaU.getArea(context,
						dialBean.getPhoneNum());
				addrbgdView.setText(locationAddrbgd);
				/* 将联系方式添加到界面上 */
				itemsLayout.addView(view);
			}
		}
		/***************** 根据界面显示的item的数量来调整ScrollView的长度 *************************/
		int viewCount = itemsLayout.getChildCount();
		int screenHeight = PhoneUtils.getScreenHeight(context);
		LayoutParams lParams;
		// More than two rows get a quarter of the screen height, otherwise a sixth. E.g. on a
		// 1200-pixel screen, 4 rows give 300 and 1 row gives 200.
		if (viewCount > 2) {
			lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					screenHeight / 4);
		} else {
			lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					screenHeight / 6);
		}
		itemScroll.setLayoutParams(lParams);

		onBackView.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// Bound to the Looper of the thread creating the activity, so its messages are handled on the
	// main thread.
	@SuppressLint("HandlerLeak")
	Handler handler = new PhoneInfoCurHandler(this);
	
}
