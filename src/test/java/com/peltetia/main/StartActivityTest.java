/*
 * Checks the launch path from StartActivity into MainTabActivity, using the RealTabHost shadows so
 * that tab indicator views exist in the TabWidget. setUp writes a logged-in phone into the
 * "system" preferences before each test. Each test then drives the screens through Phone's helpers
 * and checks two things: what the app stored (AppPreferences, fragments, tab state, toasts) and
 * what AppServer recorded for each act. Background replies are awaited with TestApp.waitFor, and
 * posted UI work with main-looper idling. Order matters: replies must be stored before the next
 * screen is followed or the recorded requests are read.
 */
package com.peltetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.PathConstants;
import com.peltetia.webutils.StartShowActivity;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.LoginActs;

/** The jobs of the start (issue 3), from StartActivity as the manifest launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class StartActivityTest {

	// The same "system" preference file the app's values are read back from; each test gets a
	// fresh instance from setUp.
	private AppPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Phone.prepare();
		prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "system");
		// A non-empty log phone makes every test start logged in unless it clears it, as the
		// logged-out test does.
		prefs.setLogPhone("13800000001");
	}

	@Test
	public void startStoresRepliesDownloadsCoverAndOpensMainWithDialTab() throws Exception {
		// The cover view must already be shown on the first frame, before any reply has arrived.
		StartActivity start = Phone.launch();
		assertTrue(start.findViewById(R.id.start_cover).isShown());
		// Both the SIP code and a non-empty cover PNG come from background work, so the recorded
		// requests are only checked after both are in place.
		TestApp.waitFor(() -> !prefs.getSipCode().equals("")
				&& new File(PathConstants.COVER_DIR + "yidont_cover.png").length() > 0);
		// AppServer.last(act) is the latest request recorded for that act, so the test compares
		// what the app actually sent.
		assertEquals(Phone.IMEI, AppServer.last("getip").get("sim"));
		assertEquals("13800000001", AppServer.last("registered").get("logphone"));
		assertEquals(prefs.getSign(), AppServer.last("vosinfo").get("sign"));
		assertFalse(prefs.getUid().equals(""));
		// The decoded SIP code has five dash-separated fields. For example, "a-b-c-d-e" splits
		// into five parts and sip[4] = "e" must be the call style; fields 0 and 1 are checked
		// later as outline's ip and port.
		String[] sip = CommonUtils.decodeSipCode(prefs.getSipCode()).split("-");
		assertEquals(5, sip.length);
		assertEquals(sip[4], prefs.getCallStyle());
		assertEquals(1, prefs.getCoverNum());

		// followTimer returns the screen the start timer opens; by then the start screen must be
		// finishing.
		MainTabActivity main = (MainTabActivity) Phone.followTimer();
		assertTrue(start.isFinishing());
		assertEquals(4, main.tabHost.getTabWidget().getTabCount());
		assertEquals(0, main.tabHost.getCurrentTab());
		// Each tab's fragment is registered under its tab text as tag, so tab 0's fragment is
		// looked up by tabTexts.get(0).
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(main.tabTexts.get(0)));
	}

	@Test
	public void coverOpensItsPageAndLeavingItOpensMain() throws Exception {
		// The cover URL is set before launch so the cover click can carry it in the "url" extra.
		prefs.setCoverUrl(TestApp.server() + "/mobilem/app/PelteTia/Cover/index.html");
		StartActivity start = Phone.launch();
		start.findViewById(R.id.start_cover).performClick();
		Activity show = Phone.next();
		assertTrue(show instanceof StartShowActivity);
		assertEquals(prefs.getCoverUrl(), show.getIntent().getStringExtra("url"));
		// The URL must be both in the intent and actually loaded into the WebView inside
		// LoadWebView.
		assertEquals(prefs.getCoverUrl(), shadowOf(((com.peltetia.view.LoadWebView) show.findViewById(R.id.webview_main)).getWebView()).getLastLoadedUrl());
		// Leaving the cover page through download_layout1 must lead on to MainTabActivity.
		show.findViewById(R.id.download_layout1).performClick();
		assertTrue(Phone.next() instanceof MainTabActivity);
	}

	@Test
	public void tabsSwitchScreensIconsAndBottomBar() throws Exception {
		MainTabActivity main = Phone.start();
		View bottom = main.findViewById(R.id.main_bottom_layout);
		// The bottom bar is made visible first, so the loop can see that switching tabs hides it.
		main.setBottomLayoutVisibility(View.VISIBLE);
		// The dial tab's icon view is stored as the tag of its indicator view.
		ImageView dialIcon = (ImageView) main.tabHost.getTabWidget().getChildAt(0).getTag();
		for (int i = 1; i < 4; i++) {
			main.tabHost.getTabWidget().getChildAt(i).performClick();
			// Idling lets the fragment transaction commit before visibility is checked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(i, main.tabIndex);
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.tabTexts.get(i)).isVisible());
			assertFalse(main.getSupportFragmentManager().findFragmentByTag(main.tabTexts.get(0)).isVisible());
			assertTrue(main.tabHost.getTabWidget().getChildAt(i).isSelected());
			// On tabs 1 to 3 the dial icon is tab_item_dial; returning to tab 0 switches it to
			// tab_item_dialpad_on.
			assertEquals(R.drawable.tab_item_dial, shadowOf(dialIcon.getDrawable()).getCreatedFromResId());
			assertEquals(View.GONE, bottom.getVisibility());
		}
		main.tabHost.getTabWidget().getChildAt(0).performClick();
		assertEquals(R.drawable.tab_item_dialpad_on, shadowOf(dialIcon.getDrawable()).getCreatedFromResId());
		// a new gift marks the personal tab with a red badge at its top right
		main.sendBroadcast(new Intent("NEW_GIFT_ACTION"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The badge view is stored on tab 3's indicator under the tab_badgeview_id3 tag key.
		TextView badge = (TextView) main.tabHost.getTabWidget().getChildAt(3).getTag(R.id.tab_badgeview_id3);
		assertEquals("1", badge.getText().toString());
		assertTrue(badge.getVisibility() == View.VISIBLE && badge.getBackground() != null);
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
	}

	@Test
	public void secondBackWithinTwoSecondsSendsOutlineAndEnds() throws Exception {
		MainTabActivity main = Phone.start();
		// Waits until the static sipService is set, so the exit path runs with it in place.
		TestApp.waitFor(() -> MainTabActivity.sipService != null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the app_exit toast and leaves the screen open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		boolean exited = false;
		// Throwing from checkExit turns System.exit into a SecurityException the test can catch.
		// checkPermission does nothing, so every other check still passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		// Clearing the recorded requests means last("outline") can only come from this second
		// press.
		AppServer.received.clear();
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// the app ends when outline's reply comes back, not before
			assertFalse(main.isFinishing());
			TestApp.waitFor(main::isFinishing);
		} catch (SecurityException e) {
			// exited is set only if the exit attempt surfaces as a SecurityException inside this
			// try block.
			exited = true;
		} finally {
			// The previous manager is restored even on failure, so later tests can exit normally.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
		assertTrue(main.isFinishing());
		String[] sip = CommonUtils.decodeSipCode(prefs.getSipCode()).split("-");
		// outline must carry the stored uid and the ip and port from fields 0 and 1 of the decoded
		// SIP code.
		assertEquals(prefs.getUid(), AppServer.last("outline").get("uid"));
		assertEquals(sip[0], AppServer.last("outline").get("ip"));
		assertEquals(sip[1], AppServer.last("outline").get("port"));
	}

	@Test
	public void loginWithinTenSecondsOfALoggedOutStartRunsPastTheSipCheck() throws Exception {
		// An empty log phone gives a logged-out start; the user added to LoginActs is the account
		// logged in later.
		prefs.setLogPhone("");
		LoginActs.users.put("13900000017", "abc123");
		Phone.launch();
		TestApp.waitFor(() -> "登录帐号方可拨打免费电话".equals(ShadowToast.getTextOfLatestToast()));
		MainTabActivity main = (MainTabActivity) Phone.followTimer();
		main.tabHost.getTabWidget().getChildAt(3).performClick();
		// The login screen is built directly, with the "login" tag extra the app uses for it.
		Activity login = Robolectric.buildActivity(MainLoginActivity.class,
				new Intent(main, MainLoginActivity.class).putExtra("tag", "login")).setup().get();
		((TextView) login.findViewById(R.id.login_user_edit)).setText("13900000017");
		((TextView) login.findViewById(R.id.login_pwd_edit)).setText("abc123");
		login.findViewById(R.id.login_submit).performClick();
		TestApp.waitFor(() -> login.isFinishing() && !prefs.getUserInfoJson().equals(""));
		// Ten seconds of main-looper time pass after login; the main screen must stay open and the
		// SIP code stay empty.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(main.isFinishing());
		assertEquals("", prefs.getSipCode());
	}

	@Test
	public void loggedInElsewhereEndsLoginAndOpensLoginScreen() throws Exception {
		MainTabActivity main = Phone.start();
		// The push receiver action must log the user out, show the expected toast and open
		// MainLoginActivity with tag "login".
		main.sendBroadcast(new Intent("com.peltetia.action.pushreceiver"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", prefs.getLogPhone());
		assertEquals("已在另一台设备上登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("tag"));
	}
}
