package com.peltetia.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.bean.DialBean;
import com.peltetia.contact.ContactCache;
import com.peltetia.phoneinfo.PhoneInfoCur;

import java.util.Calendar;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

/** The dial tab's list (call log, T9 and number search) as DialHandler drives it, and the details screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class CallListCurTest {
	private Activity activity;
	private CallListCur callList;
	private ListView list;

	@Before
	public void setUp() {
		TestProviders.install();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long today = c.getTimeInMillis();
		TestProviders.addContact("张三", "13800138000");
		TestProviders.addContact("李四", "13912345678");
		TestProviders.addCall("13800138000", "张三", today - 3 * 86400000L, CallLog.Calls.OUTGOING_TYPE);
		TestProviders.addCall("13112345678", null, today - 2 * 86400000L, CallLog.Calls.MISSED_TYPE);
		TestProviders.addCall("075583765566", null, today + 1000, CallLog.Calls.OUTGOING_TYPE);
		TestProviders.addCall("13800138000", "张三", today + 2000, CallLog.Calls.INCOMING_TYPE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		callList = new CallListCur(activity);
		activity.setContentView(callList);
		list = callList.getListView();
		TestApp.waitFor(() -> list.getAdapter() instanceof DialAdapter && list.getAdapter().getCount() == 4);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int tag(View row) {
		return row.findViewById(R.id.callloglistview_item_tag_layout).getVisibility();
	}

	@Test
	public void callLogShowsDaysFollowsDeletionAndOpensDetails() {
		View first = row(0);
		assertEquals("张三", text(first, R.id.contacts_item_name));
		assertEquals("北京 移动", text(first, R.id.contacts_item_guishudi));
		assertEquals("陌生号码", text(row(1), R.id.contacts_item_name));
		assertEquals("广东深圳", text(row(1), R.id.contacts_item_guishudi));
		// one day label per day: rows 0 and 1 are today, 2 and 3 two older days
		assertEquals(View.VISIBLE, tag(first));
		assertEquals(View.GONE, tag(row(1)));
		assertEquals(View.VISIBLE, tag(row(2)));
		assertEquals(View.VISIBLE, tag(row(3)));
		String older = text(row(2), R.id.callloglistview_item_verniew_text);
		assertNotEquals(text(first, R.id.callloglistview_item_verniew_text), older);

		// a deleted call leaves the list, and the labels follow (DialObserver posts "tag_dial")
		RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?",
				new String[] { "075583765566" });
		TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
		EventBus.getDefault().post(new DialBean(), "tag_dial");
		TestApp.waitFor(() -> tag(row(1)) == View.VISIBLE);
		assertEquals("13112345678", text(row(1), R.id.contacts_item_lianxifangshi));
		assertEquals(older, text(row(1), R.id.callloglistview_item_verniew_text));

		row(0).findViewById(R.id.contact_listview_item_next).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhoneInfoCur.class.getName(), intent.getComponent().getClassName());
		PhoneInfoCur info = Robolectric.buildActivity(PhoneInfoCur.class, intent).setup().get();
		assertEquals("张三", ((TextView) info.findViewById(R.id.phoneinfo_activity_name)).getText().toString());
		ViewGroup numbers = (ViewGroup) info.findViewById(R.id.phoneinfo_activity_item);
		assertEquals(1, numbers.getChildCount());
		assertEquals("北京 移动", text(numbers.getChildAt(0), R.id.phoneinfo_item_guishudi));
		// history from the day of the last call on: today's call, not the one three days ago
		ListView history = (ListView) info.findViewById(R.id.phoneinfo_activity_listview);
		TestApp.waitFor(() -> history.getAdapter() != null && history.getVisibility() == View.VISIBLE);
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void t9SearchListsContactsByNameKeysThenCallLogNumbers() {
		// the first search starts loading the contacts' index
		callList.query(11, "9");
		TestApp.waitFor(() -> ContactCache.isLoaded);
		callList.query(11, "9426"); // zhan of 张三 (zhangsan)
		assertEquals(1, list.getAdapter().getCount());
		View row = row(0);
		assertEquals("张三", text(row, R.id.contacts_item_name));
		assertEquals("13800138000", text(row, R.id.contacts_item_lianxifangshi));
		assertEquals("北京 移动", text(row, R.id.contacts_item_guishudi));
		callList.query(11, "54"); // initials of 李四 (li si)
		assertEquals("李四", text(row(0), R.id.contacts_item_name));
		callList.query(11, "3912"); // part of 李四's number
		assertEquals("李四", text(row(0), R.id.contacts_item_name));

		// digits of no contact fall back to the call log's numbers
		callList.query(11, "0755");
		TestApp.waitFor(() -> list.getAdapter() instanceof DialAdapter && list.getAdapter().getCount() == 1);
		assertEquals("075583765566", text(row(0), R.id.contacts_item_lianxifangshi));
		assertEquals("广东深圳", text(row(0), R.id.contacts_item_guishudi));
		// empty input brings the whole log back
		callList.query(12, "");
		TestApp.waitFor(() -> list.getAdapter().getCount() == 4 && tag(row(1)) == View.GONE && tag(row(2)) == View.VISIBLE);
	}
}
