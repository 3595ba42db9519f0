/*
 * Runs the push service end to end under Robolectric against a local broker and checks what each
 * push leads to. setUp clears the address-database singleton, points PushService at this test's
 * broker port, and stores a uid and a login phone. start() fills the static topic table and action
 * prefix, then builds the service from the intent that PushService.start queued. Messages arrive
 * asynchronously, so results are polled with waitFor: rows in pushDB.db, the notification shadow,
 * broadcast intents or the Announcement screen. Scheduled alarms are found by action and fired by
 * sending their saved intent back through the same controller.
 */
package com.peltetia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.peltetia.TestApp;
import com.peltetia.bean.PushBaseBean;
import com.peltetia.bean.PushBean102;
import com.peltetia.bean.PushBean104;
import com.peltetia.bean.PushBean107;
import com.peltetia.discovery.AppDetails;
import com.peltetia.utils.AppPreferences;
import com.peltetia.view.ItemListView;
import com.peltetia.webutils.WebViewActivity;
import com.valradex.client.Broker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.YiDont.peltetia.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** PushService against mosquitto, and the Announcement screen. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private Application app;
	private Broker broker;
	/**
	 * Set only by start(); tearDown destroys it only when it is non-null, so tests that never
	 * start the service skip that step.
	 */
	private ServiceController<PushService> controller;
	private PushService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Clears the helper's static singleton through reflection, so the next getInstance builds
		// a new one for this test's application instead of reusing the previous test's.
		Field helper = AddressDatabaseHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		broker = new Broker();
		// The port is a static field on PushService, so it must point at this test's broker before
		// start() runs.
		PushService.port = broker.port;
		// The uid 42 appears in the personal topic yidont/call/42 and is the keep-alive payload;
		// the login phone is what type-117 pushes are checked against.
		AppPreferences prefs = new AppPreferences(app, "system");
		prefs.setUid("42");
		prefs.setLogPhone("13800000000");
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.destroy();
		}
		broker.stop();
	}

	/** Runs the main looper, its clock included, until the condition holds (at most ten seconds). */
	static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time because idleFor moves only the looper's clock; a
		// condition that never holds fails after about ten real seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round advances the paused main looper by 100 ms, which runs posted and delayed
			// messages so the service's handlers and timers can fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep gives network threads time to deliver before the condition
				// is checked again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being swallowed, so the loop
				// cannot keep spinning after it.
				throw new AssertionError(e);
			}
		}
	}

	/** What SessionResponseCallback does after sign-in: topics, client id, start; then the service runs. */
	private void start() {
		// Topics and actionPrefix are static fields on PushService, filled before start as the
		// sign-in callback would fill them; the keep-alive test expects the prefix plus
		// /keepalive.
		PushService.topics.put("agent0", "yidont/agent0");
		PushService.topics.put("agent", "yidont/agent7");
		PushService.actionPrefix = "yidont/42";
		PushService.start(app);
		// PushService.start only hands an intent to the shadow application; nothing is created
		// until the controller below builds the service from that intent.
		Intent intent = shadowOf(app).getNextStartedService();
		// Start id 1 is the first command; later commands in the tests use start id 2.
		controller = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
		service = controller.get();
		// The tests publish only after the connection exists, so no push is sent before the client
		// is on the broker.
		waitFor(() -> service.connection != null);
	}

	private List<PushBaseBean> stored() throws Exception {
		// Reads every stored push, newest first (orderBy with true). When nothing has ever been
		// stored the tests expect null, and after a clear they expect an empty list.
		return DbUtils.create(app, "pushDB.db").findAll(Selector.from(PushBaseBean.class).orderBy("date", true));
	}

	private void push(String topic, String json, int count) throws Exception {
		// Published at QoS 0, so there is no acknowledgement to wait on; delivery is observed only
		// through the row count.
		broker.publish(topic, json, 0);
		// count is the table total expected after this push, not the number it adds, so calls
		// within one test pass 1, 2, 3 in order; a dropped or doubly stored push makes the wait
		// time out.
		waitFor(() -> {
			try {
				List<PushBaseBean> list = stored();
				return list != null && list.size() == count;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Returns the first scheduled alarm whose PendingIntent carries the given action, or null; the
	 * keep-alive and reconnect alarms are told apart only by action.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void connectsSubscribesAndKeepsAlive() throws Exception {
		start();
		// the three topics are subscribed
		push("yidont/call/42", "{\"type\":101,\"title\":\"t\",\"content\":\"to me\",\"otheritem\":\"\"}", 1);
		// The personal topic comes from the stored uid and the other two from the topic map filled
		// in start(); each push raises the count by one, so all three subscriptions are proven.
		push("yidont/agent0", "{\"type\":101,\"title\":\"t\",\"content\":\"to all\",\"otheritem\":\"\"}", 2);
		push("yidont/agent7", "{\"type\":101,\"title\":\"t\",\"content\":\"to agent\",\"otheritem\":\"\"}", 3);
		// the keep-alive alarm repeats every 28 minutes and publishes the uid
		ShadowAlarmManager.ScheduledAlarm keepAlive = alarm("voctex.push.KEEP_ALIVE");
		// 28 * 60 * 1000 = 1,680,000 ms between keep-alives.
		assertEquals(28 * 60 * 1000L, keepAlive.getIntervalMs());
		// Subscribed before the alarm fires so that the uid it publishes is not missed.
		java.io.BufferedReader sub = broker.subscribe("yidont/42/keepalive");
		// The alarm is fired by delivering its saved intent as a new start command, as the alarm
		// manager would.
		controller.withIntent(shadowOf(keepAlive.operation).getSavedIntent()).startCommand(0, 2);
		assertEquals("42", Broker.read(sub));
	}

	@Test
	public void pushesAreStoredNotifiedAndShownNewestFirst() throws Exception {
		start();
		TestApp.topActivity(Announcement.class);
		ActivityController<Announcement> screen = Robolectric.buildActivity(Announcement.class).setup();
		Announcement announcement = screen.get();
		// With no stored pushes the empty view shows; waiting on it makes sure the first load has
		// finished before any push arrives.
		waitFor(() -> announcement.emptyView.getVisibility() == View.VISIBLE);

		push("yidont/call/42", "{\"type\":101,\"title\":\"通知\",\"content\":\"系统维护\",\"otheritem\":\"\"}", 1);
		// otheritem has a different shape for each type: an array of middle items for 102, an
		// object for 104 and 107, and an empty string for 101.
		push("yidont/call/42", "{\"type\":102,\"title\":\"专题\",\"content\":\"c\",\"otheritem\":[{\"type\":1,\"middleTitle\":\"大图\",\"middlePictureUrl\":\"\",\"middleSkipUrl\":\"http://127.0.0.1/a\"},{\"type\":2,\"middleTitle\":\"小图\",\"middlePictureUrl\":\"\",\"middleSkipUrl\":\"http://127.0.0.1/b\"}]}", 2);
		push("yidont/call/42", "{\"type\":104,\"title\":\"应用\",\"content\":\"某应用\",\"otheritem\":{\"appId\":\"9\",\"pictureurl\":\"\"}}", 3);
		push("yidont/call/42", "{\"type\":107,\"title\":\"活动\",\"content\":\"充值送时长\",\"otheritem\":{\"activityPictureUrl\":\"\",\"activitySkipUrl\":\"http://127.0.0.1/act\"}}", 4);

		// one notification, replaced by each push, opening the announcements
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notes = shadowOf(nm).getAllNotifications();
		// Four pushes leave a single notification, so each push replaces the previous one, and its
		// title is the last push's.
		assertEquals(1, notes.size());
		assertEquals("活动", notes.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Announcement.class.getName(),
				shadowOf(notes.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// the open screen reloads on each push: newest first
		waitFor(() -> announcement.adapter != null && announcement.adapter.getCount() == 4);
		ListView list = announcement.listView;
		assertEquals(View.GONE, announcement.emptyView.getVisibility());
		int[] types = new int[4];
		for (int i = 0; i < 4; i++) {
			types[i] = ((PushBaseBean) announcement.adapter.getItem(i)).getType();
		}
		// Reverse of arrival order, the same date-descending order that stored() uses.
		assertEquals("[107, 104, 102, 101]", java.util.Arrays.toString(types));

		View row107 = announcement.adapter.getView(0, null, list);
		assertEquals("活动", ((TextView) row107.findViewById(R.id.listview_item_announcement_title)).getText());
		// A 107 row opens the web view with activitySkipUrl as its url extra.
		row107.findViewById(R.id.listview_item_announcement_layout).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/act", next.getStringExtra("url"));

		View row104 = announcement.adapter.getView(1, null, list);
		assertEquals("某应用", ((TextView) row104.findViewById(R.id.listview_item_announcement_name)).getText());
		// A 104 row opens the app details screen with appId as its aid extra.
		row104.findViewById(R.id.listview_item_announcement_layout).performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("aid"));

		View row102 = announcement.adapter.getView(2, null, list);
		// The 102 row holds its own list of middle items; clicking item 1 opens that item's
		// middleSkipUrl in the web view.
		ItemListView inner = (ItemListView) row102.findViewById(R.id.listview_item_announcement_listview);
		assertEquals(2, inner.getAdapter().getCount());
		View middle = inner.getAdapter().getView(1, null, inner);
		assertEquals("小图", ((TextView) middle.findViewById(R.id.listview_item_push102_middle_text)).getText());
		inner.performItemClick(middle, 1, 1);
		assertEquals("http://127.0.0.1/b", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

		View row101 = announcement.adapter.getView(3, null, list);
		assertEquals("系统维护", ((TextView) row101.findViewById(R.id.listview_item_announcement_content)).getText());
		// A push stored today shows a time label that begins with the today prefix and a space.
		assertTrue(((TextView) row101.findViewById(R.id.listview_item_announcement_time)).getText().toString().startsWith("今天 "));
		screen.destroy();
	}

	@Test
	public void goldRefreshAndLoggedInElsewhere() throws Exception {
		start();
		// Types 116 and 117 are published together, and neither is written to the database.
		broker.publish("yidont/call/42", "{\"type\":116,\"otheritem\":\"\"}", 0);
		broker.publish("yidont/call/42", "{\"type\":117,\"otheritem\":{\"logphone\":\"13900000000\"}}", 0);
		broker.publish("yidont/call/42", "{\"type\":117,\"otheritem\":{\"logphone\":\"13800000000\"}}", 0);
		// Only one receiver broadcast comes from the two type-117 pushes, one carrying the stored
		// login phone and one another number, so the service tells them apart by logphone.
		waitFor(() -> count("com.peltetia.action.pushreceiver") > 0);
		assertEquals(1, count("org.yidont.gold_action"));
		assertEquals(1, count("com.peltetia.action.pushreceiver"));
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (i.getAction().equals("org.yidont.gold_action")) {
				// The gold broadcast carries ref 3332, the same value that the recharge and logout
				// tests check.
				assertEquals(3332, i.getIntExtra("ref", 0));
			}
		}
		assertNull(stored());
	}

	/**
	 * Counts every broadcast with the given action sent since the test began, repeats included.
	 */
	private int count(String action) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += action.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void pushesWithoutOtheritemOrOfNoticeTypesAreNotStored() throws Exception {
		// handlePush is called directly, with no service or broker. A push without an otheritem
		// key and a push of type 103 are both kept out of the table.
		PushNotifier.getInstance(app).handlePush("{\"type\":101,\"title\":\"t\",\"content\":\"c\"}");
		PushNotifier.getInstance(app).handlePush("{\"type\":103,\"title\":\"t\",\"content\":\"c\",\"otheritem\":\"\"}");
		assertNull(stored());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is still posted, and only one remains.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void clearAllAfterConfirm() throws Exception {
		// Stored through PushNotifier directly so that the screen finds both rows on its first
		// load.
		PushNotifier.getInstance(app).handlePush("{\"type\":101,\"title\":\"a\",\"content\":\"一\",\"otheritem\":\"\"}");
		PushNotifier.getInstance(app).handlePush("{\"type\":101,\"title\":\"b\",\"content\":\"二\",\"otheritem\":\"\"}");
		Announcement announcement = Robolectric.buildActivity(Announcement.class).setup().get();
		waitFor(() -> announcement.adapter != null && announcement.adapter.getCount() == 2);

		// cancel keeps the list
		announcement.findViewById(R.id.top_right).performClick();
		// Cancelling closes the dialog and leaves both rows in the table.
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog2_cancle).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, stored().size());

		announcement.findViewById(R.id.top_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.mydialog2_save).getVisibility());
		// Confirming empties both the adapter and the table; stored() now returns an empty list
		// rather than null.
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog2_save).performClick();
		waitFor(() -> announcement.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(0, announcement.adapter.getCount());
		assertEquals(0, stored().size());
	}

	@Test
	public void pushBeansComeBackFromAParcel() throws Exception {
		Gson gson = new Gson();
		Bundle extras = new Bundle();
		// Each bean is built from partial JSON with its other fields unset, and it must still
		// survive the round trip.
		extras.putParcelable("102", gson.fromJson("{\"type\":2,\"middleTitle\":\"小图\"}", PushBean102.class));
		extras.putParcelable("104", gson.fromJson("{\"appId\":\"9\"}", PushBean104.class));
		extras.putParcelable("107", gson.fromJson("{\"activitySkipUrl\":\"http://127.0.0.1/act\"}", PushBean107.class));
		Parcel parcel = Parcel.obtain();
		// Writing the whole Bundle into a Parcel and reading it back from position 0 runs each
		// bean through its own parcel write and read.
		parcel.writeBundle(extras);
		parcel.setDataPosition(0);
		// The test's class loader is passed so that the bean classes can be resolved while
		// unparcelling.
		Bundle back = parcel.readBundle(getClass().getClassLoader());
		assertEquals("小图", ((PushBean102) back.getParcelable("102")).getMiddleTitle());
		assertEquals("9", ((PushBean104) back.getParcelable("104")).getAppId());
		assertEquals("http://127.0.0.1/act", ((PushBean107) back.getParcelable("107")).getActivitySkipUrl());
	}

	@Test
	public void fastestHostIsAReachableOne() throws Exception {
		// primaryIp is a private static field, so it is read and replaced through reflection and
		// restored in finally for later tests.
		Field primary = PushService.class.getDeclaredField("primaryIp");
		primary.setAccessible(true);
		String host = (String) primary.get(null);
		// an empty host fails its ping (-1)
		primary.set(null, "");
		try {
			// The service is only built, not created, so pushRepository is set by hand before
			// selectFastestIp is called.
			service = Robolectric.buildService(PushService.class).get();
			service.pushRepository = AddressDatabaseHelper.getInstance(app);
			// The result equals the host primaryIp held before the swap, so selection passes over
			// the failing empty host and returns a reachable one.
			assertEquals(host, service.selectFastestIp());
		} finally {
			primary.set(null, host);
		}
	}

	@Test
	public void reconnectsWhenBrokerComesBack() throws Exception {
		start();
		// Stopping the broker drops the live connection.
		broker.stop();
		// the lost connection is dropped, the new attempt fails and a reconnect is scheduled
		waitFor(() -> service.connection == null && alarm("voctex.push.RECONNECT") != null);
		ShadowAlarmManager.ScheduledAlarm reconnect = alarm("voctex.push.RECONNECT");
		// failing within the 10 s interval of the last connect makes it four times longer
		long delay = reconnect.getTriggerAtMs() - System.currentTimeMillis();
		// The bounds allow for time already spent waiting since the alarm was scheduled: the delay
		// must be above 30 s and at most 40 s.
		assertTrue(delay > 30000 && delay <= 40000);
		broker.start();
		// With the broker back, firing the saved reconnect intent gives a new connection, and a
		// push on the personal topic is stored again.
		controller.withIntent(shadowOf(reconnect.operation).getSavedIntent()).startCommand(0, 2);
		waitFor(() -> service.connection != null);
		push("yidont/call/42", "{\"type\":101,\"title\":\"t\",\"content\":\"back\",\"otheritem\":\"\"}", 1);
	}
}
