/*
 * Drives the recharge, recharge-history and gold exchange screens under Robolectric against the
 * test server started by TestApp.server. The server's RechargeActs keeps wallets, orders and
 * records in static fields, which the tests seed and inspect. AppServer.last gives a map for the
 * latest request to a named action, so the tests can check what the client sent. A recharge goes
 * from the page's JavaScript bridge to VerifyActivity, which requests a code and creates an order.
 * Paying with the code the server kept then starts CostSuccess with the result.
 */
package com.peltetia.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.main.MainTabActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.LoadWebView;
import com.peltetia.webutils.JsOnClick;

import java.time.Duration;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.RechargeActs;

/** Recharge, its history and the gold-to-minutes exchange, opened as the personal menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private static final String PHONE = "13800138000";
	/**
	 * The bill in the comma-separated form the bridge passes. The 1000 must reach the check
	 * request as gold, and SHKC must reach the recharge request as yinyung_code.
	 */
	private static final String BILL = "13900139000,10,1000,SHKC";
	private Application app;

	@Before
	public void setUp() {
		TestApp.server();
		app = RuntimeEnvironment.getApplication();
		AppPreferences prefs = new AppPreferences(app, "system");
		prefs.setSign("s1");
		prefs.setLogPhone(PHONE);
		// These RechargeActs fields are static and outlive each test, so closed and records are
		// reset here.
		RechargeActs.closed = false;
		RechargeActs.records.clear();
		setGold(5000);
	}

	/**
	 * Slot 0 of the server wallet holds gold and slot 1 is zeroed; the cached user info gets the
	 * same gold, so anything read from it agrees with the server.
	 */
	private void setGold(int gold) {
		RechargeActs.wallet(PHONE)[0] = gold;
		RechargeActs.wallet(PHONE)[1] = 0;
		new AppPreferences(app, "system").setUserInfoJson("{\"gold\":\"" + gold + "\",\"duration_over\":\"0\"}");
	}

	/**
	 * Built through setup, so the screen is created, started and resumed before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		TestApp.topActivity(screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Waits until the activity has started another, then takes that intent so that the next call
	 * sees only later ones.
	 */
	private static Intent waitStarted(final Activity a) {
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private ReChargeActivity rechargePage() {
		return start(ReChargeActivity.class, new Intent(app, ReChargeActivity.class).putExtra("phoneNum", PHONE));
	}

	private static WebView web(Activity a) {
		return ((LoadWebView) a.findViewById(R.id.webview_main)).getWebView();
	}

	/** The code step of VerifyActivity, opened as the page's bridge opens it. */
	private VerifyActivity verifyWithCode(String bill) {
		// Tapping the code button sends the request that creates the order; orderId is set once
		// the reply arrives.
		final VerifyActivity v = start(VerifyActivity.class, new Intent(app, VerifyActivity.class).putExtra("billInfo", bill));
		v.findViewById(R.id.verify_submit_code).performClick();
		TestApp.waitFor(() -> v.orderId != null);
		return v;
	}

	private Intent pay(VerifyActivity v) {
		((EditText) v.findViewById(R.id.verify_edit_code)).setText(RechargeActs.orders.get(v.orderId)[2]);
		v.findViewById(R.id.verify_submit).performClick();
		return waitStarted(v);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks save on the most recent ConfirmDialog, the one opened by the tap just before.
	 */
	private static void confirm() {
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getSaveButton().performClick();
	}

	@Test
	public void rechargePageCodeTimerAndUnpaidResult() {
		ReChargeActivity page = rechargePage();
		assertEquals(ServerUrls.getRechargeUrl() + "?act=entrance_new", shadowOf(web(page)).getLastLoadedUrl());
		((JsOnClick) shadowOf(web(page)).getJavascriptInterface("jsObj")).recharge(BILL);
		// The bridge's recharge call starts VerifyActivity with the bill passed through unchanged
		// as billInfo.
		Intent verify = shadowOf(page).getNextStartedActivity();
		assertEquals(BILL, verify.getStringExtra("billInfo"));

		VerifyActivity v = verifyWithCode(verify.getStringExtra("billInfo"));
		TextView codeButton = (TextView) v.findViewById(R.id.verify_submit_code);
		assertEquals("1000", AppServer.last("check").get("gold"));
		// After one second the code button shows a seconds countdown and can't be clicked; 91 more
		// seconds end the countdown and restore the again text and the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(codeButton.getText().toString().matches(" \\(\\d+\\)秒 "));
		assertFalse(codeButton.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		assertEquals(app.getString(R.string.user_code_again), codeButton.getText().toString());
		assertTrue(codeButton.isClickable());

		// The order is paid without RechargeActs.paid, so it stays unpaid: the result screen shows
		// failure with the order id, and the wallet keeps 5000.
		String order = v.orderId;
		Intent result = pay(v);
		assertEquals("100507", result.getStringExtra("MWho"));
		assertEquals(order, result.getStringExtra("SDDH"));
		assertEquals("SHKC", AppServer.last("recharge").get("yinyung_code"));
		CostSuccess cs = start(CostSuccess.class, result);
		assertEquals("充  值  失  败", text(cs, R.id.cs_name));
		assertEquals(View.GONE, cs.findViewById(R.id.cs_null).getVisibility());
		assertEquals(order, text(cs, R.id.cs_subite));
		assertEquals(5000, RechargeActs.wallet(PHONE)[0]);
		// The last broadcast is the gold refresh, sent even though nothing was charged.
		Intent gold = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("org.yidont.gold_action", gold.getAction());
		assertEquals(3332, gold.getIntExtra("ref", 0));
	}

	@Test
	public void rechargeRepliesProcessingClosedAndTooLittleGold() {
		VerifyActivity v = verifyWithCode(BILL);
		// Marking the order paid first makes the result screen show processing and -1000 gold,
		// with the server wallet at 5000 - 1000 = 4000.
		RechargeActs.paid(v.orderId);
		CostSuccess cs = start(CostSuccess.class, pay(v));
		assertEquals("充  值  中", text(cs, R.id.cs_name));
		assertEquals("-1000金币", text(cs, R.id.cs_zprice));
		assertEquals(4000, RechargeActs.wallet(PHONE)[0]);
		// The result screen's button returns to the main tabs.
		cs.findViewById(R.id.cs_button).performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(cs).getNextStartedActivity().getComponent().getClassName());

		// With recharging closed, asking for a code finishes VerifyActivity and starts
		// ReChargeActivity with LOCK set, which then loads the stop-recharge URL instead of the
		// entrance page.
		RechargeActs.closed = true;
		VerifyActivity closed = start(VerifyActivity.class, new Intent(app, VerifyActivity.class).putExtra("billInfo", BILL));
		closed.findViewById(R.id.verify_submit_code).performClick();
		Intent stop = waitStarted(closed);
		assertTrue(stop.getBooleanExtra("LOCK", false));
		assertTrue(closed.isFinishing());
		assertEquals(ServerUrls.getStopRechargeUrl(), shadowOf(web(start(ReChargeActivity.class, stop))).getLastLoadedUrl());

		// 500 gold is below the bill's 1000, so the bridge call starts nothing and only shows a
		// toast.
		setGold(500);
		ReChargeActivity page = rechargePage();
		((JsOnClick) shadowOf(web(page)).getJavascriptInterface("jsObj")).recharge(BILL);
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("金币数不够", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyShowsRecordsAndDeletesSomeThenAll() {
		// addRecord returns the id that del_charge later sends in ids. Statuses 2, 1 and 0 show as
		// the three status texts in the rows below, and the fifth argument picks each row's label
		// prefix.
		String first = RechargeActs.addRecord(PHONE, "13900139000", "1000", "2", "SHKC", "1");
		String second = RechargeActs.addRecord(PHONE, "13700137000", "500", "1", "SHKC_CU", "1");
		String third = RechargeActs.addRecord(PHONE, "13600136000", "300", "0", "SHKC_01", "2");
		ReChargeActivity page = rechargePage();
		page.findViewById(R.id.top_right).performClick();
		// The history screen is started from the intent fired by the page's top-right button.
		final RechargeHistory h = start(RechargeHistory.class, shadowOf(page).getNextStartedActivity());
		final ListView list = (ListView) h.findViewById(R.id.bill_listview);
		TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
		String[][] rows = { { "中国移动  ", "充值成功" }, { "中国联通  ", "充值中" }, { "国内流量  ", "充值失败" } };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertTrue(((TextView) row.findViewById(R.id.bill_time)).getText().toString().startsWith(rows[i][0]));
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.bill_status)).getText().toString());
		}

		// The top-right button switches to edit mode, which shows the bar holding the delete
		// button.
		h.findViewById(R.id.top_right).performClick();
		assertEquals(View.VISIBLE, h.findViewById(R.id.bill_layout).getVisibility());
		// populateItems lays out the rows so that performItemClick can select row 0, and the
		// delete label then shows a count of one.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertEquals("删除(1)", h.btnDelete.getText().toString());
		// a cancelled delete, then the same one confirmed
		h.btnDelete.performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
		// After the cancel the selection is still there, so this delete removes the same record.
		h.btnDelete.performClick();
		confirm();
		// One record is deleted, leaving two on the server, and ids carries the first record's id.
		TestApp.waitFor(() -> RechargeActs.records.get(PHONE).size() == 2);
		assertEquals(first, AppServer.last("del_charge").get("ids"));

		// Select-all now covers the two remaining rows, sent as one comma-joined ids value in list
		// order; once none remain the empty image shows.
		h.checkAll.performClick();
		h.btnDelete.performClick();
		confirm();
		TestApp.waitFor(() -> RechargeActs.records.get(PHONE).isEmpty());
		assertEquals(second + "," + third, AppServer.last("del_charge").get("ids"));
		assertEquals(View.VISIBLE, h.findViewById(R.id.no_bill_image).getVisibility());
	}

	@Test
	public void historyWithoutRecordsShowsTheEmptyState() {
		// Opened with no records, the list is hidden and the empty image is shown.
		final RechargeHistory h = start(RechargeHistory.class, new Intent(app, RechargeHistory.class));
		TestApp.waitFor(() -> h.findViewById(R.id.no_bill_image).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, h.findViewById(R.id.bill_listview).getVisibility());
	}

	@Test
	public void exchangeGoldForMinutes() {
		final ExchangeActivity e = start(ExchangeActivity.class, new Intent(app, ExchangeActivity.class));
		// The server offers three exchange items, and the first one starts checked.
		TestApp.waitFor(() -> e.adapter != null && e.adapter.getCount() == 3);
		assertTrue(e.exchangeItems.get(0).isCheck());
		shadowOf(e.listView).populateItems();
		// Clicking another item moves the single check to it.
		shadowOf(e.listView).performItemClick(1);
		assertTrue(e.exchangeItems.get(1).isCheck());
		assertFalse(e.exchangeItems.get(0).isCheck());
		e.submitView.performClick();
		confirm();
		// Item 1 trades 450 gold for 50 minutes: 5000 - 450 = 4550, and the request sends num 50.
		TestApp.waitFor(() -> "50".equals(e.durationView.getText().toString()) && "4550".equals(e.goldView.getText().toString()));
		assertEquals("50", AppServer.last("duration_exchange").get("num"));
		assertEquals(4550, RechargeActs.wallet(PHONE)[0]);
		// The exchange ends with a gold refresh broadcast.
		Intent gold = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("org.yidont.gold_action", gold.getAction());
	}

	@Test
	public void exchangeWithTooLittleGoldShowsTheAppsMessage() {
		// With 50 gold the default item can't be paid for: the toast the test waits for appears,
		// the wallet stays at 50, and submit becomes clickable again.
		setGold(50);
		final ExchangeActivity e = start(ExchangeActivity.class, new Intent(app, ExchangeActivity.class));
		TestApp.waitFor(() -> e.adapter != null);
		e.submitView.performClick();
		confirm();
		TestApp.waitFor(() -> "金币不够".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(50, RechargeActs.wallet(PHONE)[0]);
		assertTrue(e.submitView.isClickable());
	}
}
