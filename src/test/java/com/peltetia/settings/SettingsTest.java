/*
 * Tests the settings and about screens under Robolectric against TestApp's server, with LoginActs
 * supplying users and the latest version string. open() runs setup and then drains the main looper
 * before a screen is used. Rows are reached by position past any list header and tapped through
 * their item layout, and switches are toggled with a synthetic down and up touch pair. Results are
 * read back from the setting and system preference stores, the started intents, toasts and popups.
 * LoginActs.version is static, so it is reset after every test.
 */
package com.peltetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.personal.SuggestionFeedback;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.AppPreferences;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.SwitchView;
import com.peltetia.webutils.WebViewActivity;
import com.tencent.open.wpa.WPA;

import java.io.File;

import org.YiDont.peltetia.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LoginActs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		TestApp.server();
		TestApp.topActivity(SettingsActivity.class);
	}

	@After
	public void version() {
		// Restored to 1.1 so that a version set by one test does not carry over into the next.
		LoginActs.version = "1.1";
	}

	/** Opens the screen as the personal tab's title icon does. */
	static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// Idling after setup runs whatever the screen posted while starting, so its lists have
		// rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// getChildAt counts header views, so they are skipped to make position 0 the first data
		// row; only rows currently laid out as children can be returned.
		return list.getChildAt(position + list.getHeaderViewsCount());
	}

	static void tapRow(Activity activity, int listId, int position) {
		row(activity, listId, position).findViewById(R.id.layout_item_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v) {
		touch(v, MotionEvent.ACTION_UP);
	}

	/**
	 * Sends down at t and the end action 50 ms later at the same point; with ACTION_CANCEL the
	 * switch must not toggle.
	 */
	static void touch(View v, int end) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, 5, 5, 0));
	}

	@Test
	public void switchesKeepTheirValues() {
		AppPreferences setting = new AppPreferences(app, "setting");
		SettingsActivity activity = open(SettingsActivity.class);
		// five rows while logged out: no logout row
		assertEquals(5, ((ListView) activity.findViewById(R.id.settings_listview)).getAdapter().getCount());
		// Rows 0 and 2 are tapped and row 1 gets a cancelled gesture: number voice goes off,
		// update reminders stay on, and show-notify goes off.
		touch(row(activity, R.id.settings_listview, 0).findViewById(R.id.layout_item_switch));
		touch(row(activity, R.id.settings_listview, 2).findViewById(R.id.layout_item_switch));
		// a gesture the list takes over (cancelled) is no tap
		touch(row(activity, R.id.settings_listview, 1).findViewById(R.id.layout_item_switch), MotionEvent.ACTION_CANCEL);
		assertFalse(setting.isNumbVoice());
		assertTrue(setting.isUpdateRemind());
		assertFalse(setting.isShowNotify());
		// opened again, the switches show the stored values: a touch turns number voice back on
		activity.finish();
		activity = open(SettingsActivity.class);
		SwitchView voice = (SwitchView) row(activity, R.id.settings_listview, 0).findViewById(R.id.layout_item_switch);
		touch(voice);
		assertTrue(setting.isNumbVoice());
		// Row 1 now toggles update reminders off, and show-notify keeps its stored false.
		touch(row(activity, R.id.settings_listview, 1).findViewById(R.id.layout_item_switch));
		assertFalse(setting.isUpdateRemind());
		assertFalse(setting.isShowNotify());
	}

	@Test
	public void feedbackOpens() {
		SettingsActivity activity = open(SettingsActivity.class);
		tapRow(activity, R.id.settings_listview, 4);
		assertEquals(SuggestionFeedback.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logout() {
		// A registered user with its phone stored makes the list show a sixth row, logout at
		// position 5.
		LoginActs.users.put("13900000010", "abc123");
		AppPreferences system = new AppPreferences(app, "system");
		system.setLogPhone("13900000010");
		SettingsActivity activity = open(SettingsActivity.class);
		tapRow(activity, R.id.settings_listview, 5);
		TestApp.waitFor(() -> activity.isFinishing());
		// Logout clears the stored phone to an empty string and sends the gold broadcast with ref
		// 3332.
		assertEquals("", system.getLogPhone());
		boolean gold = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			gold |= "org.yidont.gold_action".equals(i.getAction()) && i.getIntExtra("ref", 0) == 3332;
		assertTrue(gold);
	}

	@Test
	public void updateDownloadsAndInstalls() {
		// versions compare part by part as numbers: 1.10 is newer than 1.9
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		LoginActs.version = "1.10";
		SettingsActivity activity = open(SettingsActivity.class);
		assertEquals("当前版本：1.9", ((TextView) row(activity, R.id.settings_listview, 3).findViewById(R.id.layout_item_right_text)).getText().toString());
		tapRow(activity, R.id.settings_listview, 3);
		// The check runs asynchronously, and a popup appears only when the server's version is
		// newer.
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView().getRootView();
		assertEquals("1.10", ((TextView) v.findViewById(R.id.update_info_version)).getText().toString());
		assertEquals("2026-12-01", ((TextView) v.findViewById(R.id.update_info_date)).getText().toString());
		assertTrue(((TextView) v.findViewById(R.id.update_info_size)).getText().toString().endsWith("K"));
		assertEquals("1.通话更清晰\n2.修复已知问题\n", ((TextView) v.findViewById(R.id.update_info_contant)).getText().toString());
		// on mobile data the app asks first; 后台下载 downloads anyway
		Button update = (Button) v.findViewById(R.id.wifi_popup_btn_install);
		assertEquals("后台下载", update.getText().toString());
		// The click closes the popup and opens a confirm dialog whose cancel button has the same
		// background-download label; choosing it downloads anyway.
		update.performClick();
		assertFalse(popup.isShowing());
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("后台下载", dialog.getCancelButton().getText().toString());
		dialog.getCancelButton().performClick();
		// When the download ends, an install intent is started on the application: ACTION_VIEW
		// with the APK MIME type and a non-empty file named after the version.
		TestApp.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertTrue(install.getData().getPath().endsWith("/Example_Phone/update/1.10.apk"));
	}

	@Test
	public void noNewerVersion() throws Exception {
		LoginActs.version = "1.0";
		SettingsActivity activity = open(SettingsActivity.class);
		tapRow(activity, R.id.settings_listview, 3);
		TestApp.waitFor(() -> "当前版本为最新版".equals(ShadowToast.getTextOfLatestToast()));
		// An older server version gives only a toast, never a popup.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// asked again, the app answers from what it stored
		ShadowToast.reset();
		Thread.sleep(750);
		tapRow(activity, R.id.settings_listview, 3);
		// Checked right after the tap with no waitFor, so this second answer can't depend on a
		// server round trip.
		assertEquals("当前版本为最新版", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutRows() throws Exception {
		// a QQ to take the chat
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		// Registers an activity with a VIEW filter for the mqqwpa scheme so that the chat intent
		// can resolve.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mqqwpa");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, filter);
		AboutActivity about = open(AboutActivity.class);
		tapRow(about, R.id.about_listview, 0);
		Intent chat = shadowOf(about).getNextStartedActivity();
		// WPA.chats records each chat uin opened; the uin is one of five values matching the
		// pattern and must appear in the started intent's URI.
		String uin = WPA.chats.get(WPA.chats.size() - 1);
		assertTrue(uin.matches("10000000[1-5]"));
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1", chat.getDataString());
		String[][] pages = { { "新手帮助", "help.html" }, { "权限向导", "userguide.html" }, { "助手协议", "agreement.html" } };
		for (int i = 0; i < 3; i++) {
			Thread.sleep(750);
			tapRow(about, R.id.about_listview, i + 1);
			Intent page = shadowOf(about).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(pages[i][0], page.getStringExtra("title"));
			assertEquals(ServerUrls.baseUrl + "/mobilem/app/PelteTia/Page/" + pages[i][1], page.getStringExtra("url"));
			// Each page URL is fetched from the test server, and its text must contain the page's
			// title.
			assertTrue(CommonUtils.httpGet(page.getStringExtra("url")).contains(pages[i][0]));
		}
		// Tapping the code image copies the account name to the clipboard and shows a toast.
		about.findViewById(R.id.about_qr_code).performClick();
		assertEquals("example_account", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("成功复制微信公众号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqMissing() {
		AboutActivity about = open(AboutActivity.class);
		// With nothing registered for the chat scheme, tapping row 0 shows a failure toast instead
		// of starting anything.
		tapRow(about, R.id.about_listview, 0);
		assertEquals("联系示例客服失败，手机是否已经安装了QQ软件", ShadowToast.getTextOfLatestToast());
	}
}
