/*
 * Places calls through CallHandler from a running main screen: call-back (style "0"), SIP ("1"),
 * asking each time ("2") and the system dialer ("3"). It also covers the prompts for no login, no
 * network, too few coins and an unsettled call. setUp primes the phone, logs a user in and resets
 * the server's static wallet, open-call and request tables. Each test then calls Phone.start()
 * itself, so it can change preferences first. Tests answer the ConfirmDialog that appears and
 * check the started intent, the call log or recorded requests.
 */
package com.peltetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.call.SipDialer;
import com.peltetia.dial.TestProviders;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.network.ChenVos;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.ConfirmDialog;

import java.time.Duration;
import java.util.Collections;

import org.YiDont.peltetia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.RechargeActs;
import server.StartActs;

/** Placing calls (issue 6): each call style through the dialer CallHandler picks, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class CallHandlerTest {
	// The logged-in caller and the callee used by every test.
	static final String ME = "13800000001", TO = "13900000002";
	private AppPreferences prefs;
	// Set by each test from Phone.start(); dial() and network() need it set first.
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		// Grants permissions, sets the SIM identity, binds the SIP service and clears static SIP
		// state left by an earlier test in this JVM.
		Phone.prepare();
		TestProviders.install();
		prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "system");
		prefs.setLogPhone(ME);
		prefs.setUserInfoJson("{\"phone\":\"" + ME + "\"}");
		// Index 1 is the balance the settlement tests watch; 30 here, so one settled minute leaves
		// 29.
		RechargeActs.wallet(ME)[1] = 30;
		StartActs.openCalls.clear();
		// Cleared so request() finds only requests made by this test.
		AppServer.received.clear();
	}

	private void dial(String style) {
		prefs.setCallStyle(style);
		// A new handler per dial; message 1 starts a call to TO with the style just stored.
		new CallHandler(main, TO).sendEmptyMessage(1);
		// Runs the handler and any dialog it opens before the test looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ConfirmDialog dialog(String text) {
		// The cast throws ClassCastException if the latest dialog is of another type.
		ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// All the dialog's texts serve as the failure message, so a failed match shows what the
		// dialog did say.
		assertTrue(texts(d.getWindow().getDecorView()), texts(d.getWindow().getDecorView()).contains(text));
		return d;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			// Depth-first: a view's own text comes before its children's, each followed by a
			// newline.
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private void network(int type) {
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// A negative type means no network at all: no active network info and, below, every
		// network cleared; otherwise a connected, available network of that type is active.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		if (type < 0) {
			shadowOf(cm).clearAllNetworks();
		}
	}

	/** The SIP service's outgoing row in the phone's call log. */
	private static boolean sipCalled(String number) {
		// Matches outgoing rows for the number; try-with-resources closes the cursor.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				"number=? and type=?", new String[] { number, String.valueOf(CallLog.Calls.OUTGOING_TYPE) }, null)) {
			// True when at least one such row exists.
			return c.moveToFirst();
		}
	}

	private static AppServer.Req request(String path) {
		// Walks back from the newest request, so the latest whose path ends with the suffix wins;
		// null if none does.
		for (int i = AppServer.received.size() - 1; i >= 0; i--) {
			if (AppServer.received.get(i).path.endsWith(path)) {
				return AppServer.received.get(i);
			}
		}
		return null;
	}

	private static void phoneState(String state) {
		// The broadcast the platform sends on a phone state change; idling delivers it to
		// registered receivers.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started() {
		// Takes the intent off Robolectric's record, so each call returns a different one or null;
		// tests call it once after start-up to discard the start-up chain's intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void callBackWarnsThenCallsWaitsAndSettlesWhenThePhoneGoesIdle() throws Exception {
		main = Phone.start();
		dial("0");
		// This warning's cancel button goes on with the call-back.
		dialog("SIM卡套餐").getCancelButton().performClick();
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent wait = started();
		assertEquals(ChenVos.class.getName(), wait.getComponent().getClassName());
		// The "back" extra marks the waiting screen's call as a call-back.
		assertTrue(wait.getBooleanExtra("back", false));
		assertEquals(TO, AppServer.last("startcall").get("tophone"));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		// Ringing, off-hook, then idle ends the call; 6 seconds of looper time pass before the
		// settlement toast is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		TestApp.waitFor(() -> "结算成功,已扣1分钟".equals(ShadowToast.getTextOfLatestToast()));
		// One minute settled: 30 coins become 29.
		assertEquals(29, RechargeActs.wallet(ME)[1]);
	}

	@Test
	public void sipCallGoesToTheRegisteredSipService() throws Exception {
		main = Phone.start();
		network(ConnectivityManager.TYPE_WIFI);
		TestApp.waitFor(() -> SipDialer.sipStarted);
		dial("1");
		TestApp.waitFor(() -> sipCalled(TO));
		assertEquals(TO, request("StartCall.php").get("tophone"));
	}

	@Test
	public void sipCallBeforeRegistrationIsParkedAndPlacedOnceRegistered() throws Exception {
		prefs.setUserInfoJson("");
		main = Phone.start();
		network(ConnectivityManager.TYPE_WIFI);
		// With empty user info at start-up, SIP has not been started.
		assertTrue(!SipDialer.sipStarted);
		prefs.setUserInfoJson("{\"phone\":\"" + ME + "\"}");
		dial("1");
		TestApp.waitFor(() -> sipCalled(TO));
		// Dialing after the user info is restored starts SIP and places the call.
		assertTrue(SipDialer.sipStarted);
	}

	@Test
	public void sipCallOnMobileDataWarnsFirst() throws Exception {
		main = Phone.start();
		network(ConnectivityManager.TYPE_MOBILE);
		TestApp.waitFor(() -> SipDialer.sipStarted);
		dial("1");
		// On mobile data a warning comes first; its cancel button proceeds to the SIP call.
		dialog("流量").getCancelButton().performClick();
		TestApp.waitFor(() -> sipCalled(TO));
	}

	@Test
	public void noSipServiceYetOrSuccessRepliesWithoutMinutesPlaceNoCall() throws Exception {
		main = Phone.start();
		network(ConnectivityManager.TYPE_WIFI);
		TestApp.waitFor(() -> SipDialer.sipStarted);
		started();
		// the SIP service not bound yet: the number is parked
		com.normetix.api.ISipService sip = MainTabActivity.sipService;
		// Clears the bound service and flag for one dial, then restores both so the later dials
		// have a service.
		MainTabActivity.sipService = null;
		SipDialer.sipStarted = false;
		dial("1");
		MainTabActivity.sipService = sip;
		SipDialer.sipStarted = true;
		// a server at another path answers success with an empty minute field
		String base = ServerUrls.baseUrl;
		// Request URLs now carry /odd after the base, so the two acts registered below handle
		// them.
		ServerUrls.baseUrl = base + "/odd";
		AppServer.act("/odd/mobilem/app/PelteTia/DialDirectly/StartCall.php", null, req -> AppServer.reply(100000,
				Collections.singletonList(Collections.singletonMap("minute", ""))));
		AppServer.act("/odd/mobilem/app/PelteTia/DialBack/", "startcall", req -> AppServer.reply(100000,
				Collections.singletonMap("minute", "")));
		try {
			dial("1");
			dial("0");
			dialog("SIM卡套餐").getCancelButton().performClick();
			TestApp.waitFor(() -> request("/odd/mobilem/app/PelteTia/DialBack/") != null);
			// A real second for the reply to arrive before the final idle.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally so a failure cannot leave later tests on the /odd paths.
			ServerUrls.baseUrl = base;
		}
		assertTrue(request("/odd/mobilem/app/PelteTia/DialDirectly/StartCall.php") != null);
		// Neither reply leads to a SIP call or to a started activity.
		assertFalse(sipCalled(TO));
		assertNull(started());
	}

	@Test
	public void chooseEachCallOffersCallBackAndSip() throws Exception {
		main = Phone.start();
		network(ConnectivityManager.TYPE_WIFI);
		TestApp.waitFor(() -> SipDialer.sipStarted);
		dial("2");
		// The save button picks call-back, whose warning follows; the cancel button picks SIP.
		dialog("请选择你要拨打的模式").getSaveButton().performClick();
		dialog("SIM卡套餐");
		dial("2");
		dialog("请选择你要拨打的模式").getCancelButton().performClick();
		TestApp.waitFor(() -> sipCalled(TO));
	}

	@Test
	public void localCallAndLocalButtonOpenTheSystemDialer() throws Exception {
		main = Phone.start();
		started();
		dial("3");
		Intent local = started();
		assertEquals(Intent.ACTION_DIAL, local.getAction());
		assertEquals("tel:" + TO, local.getDataString());
		// With no logged-in phone, style "0" shows a prompt whose cancel button dials locally
		// instead.
		prefs.setLogPhone("");
		dial("0");
		dialog("本地拨打").getCancelButton().performClick();
		assertEquals("tel:" + TO, started().getDataString());
	}

	@Test
	public void promptsForLoginNetworkAndCoinsAndSettlesAnOpenCall() throws Exception {
		main = Phone.start();
		started();
		prefs.setLogPhone("");
		dial("0");
		// The prompt's save button opens the login screen with tag "login".
		dialog("没登录帐号").getSaveButton().performClick();
		Intent login = started();
		assertEquals(MainLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("tag"));

		prefs.setLogPhone(ME);
		prefs.setStyleTishi(true);
		network(-1);
		dial("0");
		dialog("没有网络连接");
		network(ConnectivityManager.TYPE_WIFI);

		// With no coins the call is refused with a low-balance dialog, awaited by polling.
		RechargeActs.wallet(ME)[1] = 0;
		dial("0");
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()
				.getWindow().getDecorView()).contains("金币小于8"));

		RechargeActs.wallet(ME)[1] = 30;
		// An open call started 90 000 ms (90 s) ago; the dialog offers settling 2 minutes, and
		// saving leaves 30 - 2 = 28 coins.
		StartActs.openCalls.put(ME, System.currentTimeMillis() - 90000);
		dial("0");
		TestApp.waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("尚未结算"));
		dialog("是否结算2").getSaveButton().performClick();
		TestApp.waitFor(() -> "结算成功,已扣2分钟".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(28, RechargeActs.wallet(ME)[1]);
	}

	@Test
	public void dialTabHiddenCodesSetTheStyleAndItsCallButtonsDial() throws Exception {
		main = Phone.start();
		started();
		TextView digits = (TextView) main.findViewById(R.id.main_tab_dial_digist);
		for (int i = 0; i < 4; i++) {
			// Hidden codes "#000000" to "#333333": for i = 2 the text is "#222222" and the style
			// becomes "2".
			digits.setText("#" + i + i + i + i + i + i);
			main.findViewById(R.id.main_call_bottom_call).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(String.valueOf(i), prefs.getCallStyle());
		}
		digits.setText(TO);
		main.findViewById(R.id.main_call_bottom_call).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With style "3" left by the loop, the call button opens the system dialer.
		assertEquals("tel:" + TO, started().getDataString());
		digits.setText(TO);
		shadowOf(Looper.getMainLooper()).idle();
		// Typing a number shows the bottom bar, whose centre button also dials.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_layout).getVisibility());
		main.findViewById(R.id.main_bottom_center_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:" + TO, started().getDataString());
	}
}
