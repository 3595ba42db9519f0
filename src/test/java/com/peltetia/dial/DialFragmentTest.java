/*
 * Runs MainTabActivity with TestProviders holding two contacts and four calls, and checks the dial
 * tab end to end: dial-pad input and its formatting, hidden codes, T9 search over contact names
 * and call-log numbers, per-day labels in the call log, the reaction to a deleted call, and the
 * details screen. The setUp data fixes the log order: newest first, two calls today, then one two
 * days ago and one three days ago. Input is typed by clicking dial-pad buttons and letting the
 * main looper run for 300 ms, and asynchronous list changes are awaited with TestApp.waitFor.
 */
package com.peltetia.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.bean.DialBean;
import com.peltetia.contact.ContactCache;
import com.peltetia.main.MainTabActivity;
import com.peltetia.main.RealTabHost;
import com.peltetia.phoneinfo.PhoneInfoCur;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.RelativeDateFormatter;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.YiDont.peltetia.R;
import org.simple.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The dial tab as MainTabActivity shows it: dial pad, T9 search, call log and its details screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class DialFragmentTest {
	private ActivityController<MainTabActivity> controller;
	private MainTabActivity activity;
	private TextView digits;
	private ListView list;
	// Local midnight of the day the test runs, with the millisecond field left as it was; calls
	// are placed relative to it so the day grouping does not depend on the time of day.
	private long today;

	@Before
	public void setUp() throws Exception {
		TestProviders.install();
		TestApp.clearInstance(ContactCache.class);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		today = c.getTimeInMillis();
		TestProviders.addContact("张三", "13800138000");
		TestProviders.addContact("李四", "13912345678");
		// Two calls fall today, 1 and 2 seconds after midnight, and two on earlier days; newest
		// first, the list reads 张三 today, 075583765566 today, 13112345678, then 张三 three days ago.
		TestProviders.addCall("13800138000", "张三", today - 3 * 86400000L, CallLog.Calls.OUTGOING_TYPE);
		TestProviders.addCall("13112345678", null, today - 2 * 86400000L, CallLog.Calls.MISSED_TYPE);
		TestProviders.addCall("075583765566", null, today + 1000, CallLog.Calls.OUTGOING_TYPE);
		TestProviders.addCall("13800138000", "张三", today + 2000, CallLog.Calls.INCOMING_TYPE);
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		activity = controller.get();
		digits = (TextView) activity.findViewById(R.id.main_tab_dial_digist);
		list = (ListView) activity.findViewById(R.id.calllog_listview);
		// Setup is complete only once the call-log adapter is in place and holds all four calls.
		TestApp.waitFor(() -> list.getAdapter() instanceof DialAdapter && list.getAdapter().getCount() == 4);
	}

	// Each character clicks every pad button whose label equals it, so the string must use the
	// pad's labels; a character with no button is skipped silently.
	private void type(String keys) {
		ViewGroup pad = (ViewGroup) activity.findViewById(R.id.dial_dialpad);
		for (char k : keys.toCharArray()) {
			for (int r = 0; r < pad.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) pad.getChildAt(r);
				for (int i = 0; i < row.getChildCount(); i++) {
					Button key = (Button) row.getChildAt(i);
					if (key.getText().toString().equals(String.valueOf(k))) {
						key.performClick();
					}
				}
			}
		}
		// Lets delayed main-thread work posted by the input run before callers assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private View row(int position) {
		ListAdapter adapter = list.getAdapter();
		// A fresh view is built from the adapter with no convert view, so rows can be read without
		// laying the list out.
		return adapter.getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dialPadTypesDeletesClearsAndCalls() {
		View bar = activity.findViewById(R.id.main_bottom_layout);
		type("13800138000");
		// Eleven digits are shown grouped 3-4-4 with spaces.
		assertEquals("138 0013 8000", digits.getText().toString());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// main_bottom_right deletes the last digit on a click and clears the whole input on a long
		// press.
		activity.findViewById(R.id.main_bottom_right).performClick();
		assertEquals("138 0013 800", digits.getText().toString());
		activity.findViewById(R.id.main_bottom_right).performLongClick();
		assertEquals("", digits.getText().toString());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, digits.getVisibility());

		type("123456");
		// Six digits are refused with a toast, and the input is kept.
		activity.findViewById(R.id.main_bottom_center_layout).performClick();
		assertEquals("号码长度必须大于6个", ShadowToast.getTextOfLatestToast());
		assertEquals("123 456", digits.getText().toString());
		activity.findViewById(R.id.main_bottom_right).performLongClick();
		// the hidden codes set the call style and dial nothing
		type("#111111");
		activity.findViewById(R.id.main_bottom_center_layout).performClick();
		assertEquals("1", new AppPreferences(activity, "system").getCallStyle());
		// Unlike the real call below, the hidden code leaves the input in place.
		assertEquals("#11 1111", digits.getText().toString());
		activity.findViewById(R.id.main_bottom_right).performLongClick();
		// a call hands the number to CallHandler and empties the input
		type("13800138000");
		activity.findViewById(R.id.main_bottom_center_layout).performClick();
		assertEquals("", digits.getText().toString());
	}

	@Test
	public void t9SearchListsContactsByNameKeysAndNumbers() {
		// the first search after start
		type("9426"); // z-h-a-n of 张三 (zhangsan)
		// The first search swaps the list's adapter for T9ResultAdapter; the row shows the name,
		// the number and its region text.
		TestApp.waitFor(() -> list.getAdapter() instanceof T9ResultAdapter);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(0);
		assertEquals("张三", text(row, R.id.contacts_item_name));
		assertEquals("13800138000", text(row, R.id.contacts_item_lianxifangshi));
		assertEquals("北京 移动", text(row, R.id.contacts_item_guishudi));

		activity.findViewById(R.id.main_bottom_right).performLongClick();
		type("54"); // initials of 李四 (li si)
		// Waits on the first row's name rather than on the adapter type alone, since the adapter
		// may still be the T9ResultAdapter of the previous search.
		TestApp.waitFor(() -> list.getAdapter() instanceof T9ResultAdapter && "李四".equals(text(row(0), R.id.contacts_item_name)));

		// digits that no contact has fall back to the call log's numbers
		activity.findViewById(R.id.main_bottom_right).performLongClick();
		type("0755");
		// When no contact matches, the list goes back to DialAdapter filtered to call-log numbers
		// containing the digits, here one.
		TestApp.waitFor(() -> list.getAdapter() instanceof DialAdapter && list.getAdapter().getCount() == 1);
		assertEquals("075583765566", text(row(0), R.id.contacts_item_lianxifangshi));
		assertEquals("广东深圳", text(row(0), R.id.contacts_item_guishudi));
		// tapping a result dials it
		list.performItemClick(row(0), 0, 0);
		// The tap calls the number, which empties the input as the call button does.
		assertEquals("", digits.getText().toString());
		// and the empty input brings the whole log back, one label a day
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		TestApp.waitFor(() -> list.getAdapter().getCount() == 4);
		// Row 1 shares today with row 0, so it hides its label; row 2 starts an earlier day.
		assertEquals(View.GONE, row(1).findViewById(R.id.callloglistview_item_tag_layout).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.callloglistview_item_tag_layout).getVisibility());
	}

	@Test
	public void callLogShowsDaysFollowsDeletionAndOpensDetails() {
		View first = row(0);
		assertEquals("张三", text(first, R.id.contacts_item_name));
		assertEquals("北京 移动", text(first, R.id.contacts_item_guishudi));
		assertEquals("陌生号码", text(row(1), R.id.contacts_item_name));
		// one day label per day: rows 0 and 1 are today, 2 and 3 older days
		assertEquals(View.VISIBLE, first.findViewById(R.id.callloglistview_item_tag_layout).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.callloglistview_item_tag_layout).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.callloglistview_item_tag_layout).getVisibility());
		// Today's label and the older day's label must differ.
		assertNotEquals(text(first, R.id.callloglistview_item_verniew_text), text(row(2), R.id.callloglistview_item_verniew_text));
		// a day with its time after it
		assertEquals("今天", new RelativeDateFormatter(String.format("%tF 08:30", Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")))).describeDate());

		// Deleting through the resolver makes TestProviders notify the call-log URI, and the list
		// requeries.
		RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?",
				new String[] { "075583765566" });
		TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
		// With 075583765566 gone, 13112345678 moves to row 1 and, being on an earlier day than row
		// 0, must now show its label.
		assertEquals("13112345678", text(row(1), R.id.contacts_item_lianxifangshi));
		// the day labels follow (DialObserver posts "tag_dial")
		TestApp.waitFor(() -> row(1).findViewById(R.id.callloglistview_item_tag_layout).getVisibility() == View.VISIBLE);

		// The arrow on row 0 opens PhoneInfoCur with that row's DialBean under "PhoneInfo".
		row(0).findViewById(R.id.contact_listview_item_next).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneInfoCur.class.getName(), intent.getComponent().getClassName());
		DialBean bean = (DialBean) intent.getSerializableExtra("PhoneInfo");
		assertEquals("13800138000", bean.getPhoneNum());

		// Built with that intent, the details screen lists 张三's one number and its region.
		PhoneInfoCur info = Robolectric.buildActivity(PhoneInfoCur.class, intent).setup().get();
		assertEquals("张三", ((TextView) info.findViewById(R.id.phoneinfo_activity_name)).getText().toString());
		ViewGroup numbers = (ViewGroup) info.findViewById(R.id.phoneinfo_activity_item);
		assertEquals(1, numbers.getChildCount());
		assertEquals("北京 移动", text(numbers.getChildAt(0), R.id.phoneinfo_item_guishudi));
		// history from the day of the last call: today's call only, not the one three days ago
		ListView history = (ListView) info.findViewById(R.id.phoneinfo_activity_listview);
		// The history loads asynchronously, so the test waits for both the adapter and the list
		// being shown.
		TestApp.waitFor(() -> history.getAdapter() != null && history.getVisibility() == View.VISIBLE);
		assertEquals(1, history.getAdapter().getCount());
		assertTrue(history.getAdapter().getView(0, null, history) != null);
	}

	@Test
	public void callLogLetsGoOfEmptyResultsAndOfEventsWhenGone() {
		// CallListCur is the call-log view that holds the adapter and its date headers.
		CallListCur callList = (CallListCur) activity.findViewById(R.id.main_callloglistview);
		MatrixCursor empty = new MatrixCursor(new String[] { "number" });
		// An empty result must be closed by the handler itself; token 13 is passed through as
		// given.
		new QueryHandler(callList, activity.getContentResolver()).onQueryComplete(13, null, empty);
		assertTrue(empty.isClosed());

		// After destroy, the cleared headers stay empty when "tag_dial" is posted, showing the
		// view no longer reacts to that event.
		controller.pause().stop().destroy();
		callList.adapter.getDateHeaders().clear();
		EventBus.getDefault().post(new DialBean(), "tag_dial");
		assertTrue(callList.adapter.getDateHeaders().isEmpty());
	}
}
