/*
 * Robolectric tests that drive the free-WiFi screens end to end on a shadowed WifiManager and
 * ConnectivityManager. setUp resets the database singletons, runs WifiUtils' two database copies,
 * seeds three scanned networks (one open, two WPA2), leaves WiFi on but unconnected, and binds
 * ScanWifiService. From that state a test either opens the radar screen or calls openList, which
 * first marks FreeCafe connected so WifiUtils.openConnectActivity goes straight to the list. Taps
 * go through row(), which finds a laid-out list row, and later(), which lets the tap past its
 * guard. joined() reads back which configuration the code enabled.
 */
package org.obsaza.soft.wifi.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.UnUnited;
import org.obsaza.soft.wifi.WifiUtils;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.database.DeviceDao;
import org.obsaza.soft.wifi.database.LocationDbHelper;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import server.WifiActs;

/** The free-WiFi module's jobs, opened as WifiUtils.openConnectActivity opens it, on Robolectric's WifiManager. */
@RunWith(RobolectricTestRunner.class)
public class WifiModuleTest {

	private Application app;
	private WifiManager wifi;

	@Before
	public void setUp() {
		// Robolectric builds a new Application for each test, but these static singletons would
		// keep an instance tied to an earlier test's application. Nulling each one's instance
		// field makes it reopen against this one.
		app = RuntimeEnvironment.getApplication();
		for (Class<?> singleton : new Class<?>[] { DeviceDao.class, WifiInfoDbHelper.class, LocationDbHelper.class }) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		WifiUtils.copyDeviceDb(app);
		WifiUtils.copyLandDivideDb(app);
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// WiFi must read as enabled here; wifiOffGoesBackToTheRadarScreen switches it off to reach
		// the other branch.
		wifi.setWifiEnabled(true);
		// FreeCafe has only [ESS], so it counts as open; the other two carry WPA2-PSK. Levels of
		// -50, -75 and -80 dBm are what the list turns into signal percentages (FreeCafe 100%,
		// HomeNet 50%). 2412, 2437 and 2462 MHz are 2.4 GHz channels 1, 6 and 11.
		shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
				ShadowScanResult.newInstance("FreeCafe", "14:cf:92:01:02:03", "[ESS]", -50, 2412),
				ShadowScanResult.newInstance("HomeNet", "00:e0:fc:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -75, 2437),
				ShadowScanResult.newInstance("ShopNet", "28:6c:07:0d:0e:0f", "[WPA2-PSK-CCMP][ESS]", -80, 2462))));
		// Starting unconnected makes openConnectActivity open the radar screen; openList changes
		// this before opening.
		wifiConnected(null);
		// The service is created once and its binder registered, so bindService calls for
		// ScanWifiService during a test receive this instance's binder.
		ScanWifiService service = Robolectric.buildService(ScanWifiService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScanWifiService.class),
				service.onBind(null));
	}

	/** Sets the WiFi connection: ssid null = on but not connected. */
	private void wifiConnected(String ssid) {
		// Both the per-type WiFi info and the active network are set. With no connection the
		// active network is null, the same as a device with nothing connected.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED
				: NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(cm).setActiveNetworkInfo(ssid == null ? null : info);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		if (ssid != null) {
			// WifiInfo reports a UTF-8 SSID wrapped in double quotes, so the name is stored the
			// same way. The BSSID is always FreeCafe's, whatever ssid is given.
			shadowOf(wifiInfo).setSSID("\"" + ssid + "\"");
			shadowOf(wifiInfo).setBSSID("14:cf:92:01:02:03");
			shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
		}
		// With ssid null, the fresh WifiInfo is installed unchanged and replaces any earlier
		// connected one.
		shadowOf(wifi).setConnectionInfo(wifiInfo);
	}

	private WifiConnectActivity openList() {
		// Once a connection exists, openConnectActivity starts WifiConnectActivity directly, which
		// the assert checks. setup() takes the activity through create, start and resume. The
		// looper idle then runs the work it posted, so the list is filled before a test looks.
		wifiConnected("FreeCafe");
		WifiUtils.openConnectActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WifiConnectActivity.class.getName(), intent.getComponent().getClassName());
		WifiConnectActivity activity = Robolectric.buildActivity(WifiConnectActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The list row (a FrameLayout) of the network, found through its name. */
	private View row(WifiConnectActivity activity, String ssid) {
		// Robolectric draws nothing, so the ListView has no child views until it is measured and
		// laid out. Layout is redone on every call, so a row fetched after a tap reflects the
		// adapter's latest state.
		ListView list = (ListView) activity.findViewById(R.id.wifi_lianjie_listView1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// A network's row uses either the type1 or the type2 layout, so both name ids are
			// tried. isShown skips a name view that exists in the row but is hidden.
			for (int id : new int[] { R.id.wifi_item_type1_name, R.id.wifi_item_type2_name }) {
				TextView name = (TextView) child.findViewById(id);
				if (name != null && name.isShown() && ssid.equals(name.getText().toString())) {
					return child;
				}
			}
		}
		throw new AssertionError("no row " + ssid);
	}

	/** Lets the next tap through the list's and the popup's repeat-tap guards (they read the wall clock). */
	private static void later(WifiConnectActivity activity) {
		// Zeroing both timestamps makes the time since the last tap as large as the wall clock
		// itself. The next list tap and the next dialog-button tap then pass their guards, so
		// tests call this before every such tap.
		activity.wifiListAdapter.lastItemClickTime = 0;
		activity.wifiListAdapter.lastDialogClickTime = 0;
	}

	private WifiConfiguration joined() {
		// The first value of getLastEnabledNetwork() is the network id from the last enableNetwork
		// call, matched here against the configured networks. A missing match fails with an
		// AssertionError.
		int netId = shadowOf(wifi).getLastEnabledNetwork().first;
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (c.networkId == netId) {
				return c;
			}
		}
		throw new AssertionError("no network joined");
	}

	@Test
	public void radarScreenScansAndOpensTheList() {
		// With WiFi on but not connected (setUp), openConnectActivity starts UnUnited, the radar
		// screen, instead of the list.
		WifiUtils.openConnectActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UnUnited.class.getName(), intent.getComponent().getClassName());
		UnUnited radar = Robolectric.buildActivity(UnUnited.class, intent).setup().get();
		// Tapping the centre image starts a scan. idleFor advances the main looper's clock by 3
		// seconds so delayed tasks run; by then the radar has started the list and finished
		// itself.
		radar.findViewById(R.id.center_img).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent list = shadowOf(radar).getNextStartedActivity();
		assertEquals(WifiConnectActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(radar.isFinishing());
		// The rows arrive as a parcelable extra: a header (read through getNonius) for free
		// networks, then FreeCafe, then a header for locked ones followed by HomeNet and ShopNet.
		// That gives 2 headers plus 3 networks, or 5.
		List<WifiInfoParcelable> rows = list.getParcelableArrayListExtra("ArrayList<WifiInfoParcelable>");
		assertEquals("免费WiFi", rows.get(0).getNonius());
		assertEquals("FreeCafe", rows.get(1).getWifiInfo().getSSID());
		assertEquals("加密WiFi", rows.get(2).getNonius());
		assertEquals(5, rows.size());
		// Only the one list activity was started.
		assertEquals(null, shadowOf(radar).getNextStartedActivity());
	}

	@Test
	public void radarScreenGivesUpAfterFifteenSecondsWithoutNetworks() {
		// No networks are scanned, so after 16 seconds of looper time the radar must show its
		// no-WiFi view, start nothing and stay open.
		shadowOf(wifi).setScanResults(new ArrayList<>());
		WifiUtils.openConnectActivity(app);
		UnUnited radar = Robolectric.buildActivity(UnUnited.class, shadowOf(app).getNextStartedActivity()).setup().get();
		radar.findViewById(R.id.center_img).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(View.VISIBLE, radar.findViewById(R.id.openwifi_open_nowifi).getVisibility());
		assertEquals(null, shadowOf(radar).getNextStartedActivity());
		assertFalse(radar.isFinishing());
	}

	@Test
	public void listGroupsNetworksWithSignalDeviceAndMenu() {
		WifiConnectActivity activity = openList();
		// FreeCafe (open, -50 dBm) fills the type1 layout at 100% with the device icon chosen from
		// its BSSID. HomeNet (locked) uses the type2 layout with its own icon.
		View free = row(activity, "FreeCafe");
		assertEquals("100%", ((TextView) free.findViewById(R.id.wifi_item_type1_level)).getText().toString());
		assertEquals(R.drawable.wifi_device_tplink, shadowOf(((android.widget.ImageView) free
				.findViewById(R.id.wifi_listview_item_type1_device)).getDrawable()).getCreatedFromResId());
		View locked = row(activity, "HomeNet");
		assertEquals(R.drawable.wifi_device_huawei, shadowOf(((android.widget.ImageView) locked
				.findViewById(R.id.wifi_listview_item_type2_device)).getDrawable()).getCreatedFromResId());
		// The right part of a locked row opens an inline menu. row() is called again because the
		// tap rebuilt the list. The menu shows HomeNet's level (-75 dBm as 50%), its capabilities
		// and its BSSID.
		locked.findViewById(R.id.wifi_listview_item_type2_right).performClick();
		View menu = row(activity, "HomeNet").findViewById(R.id.wifi_listview_item_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("50%", ((TextView) menu.findViewById(R.id.wifi_listview_item_menu_level)).getText().toString());
		assertEquals("[WPA2-PSK-CCMP][ESS]", ((TextView) menu.findViewById(R.id.wifi_listview_item_menu_capabilities)).getText().toString());
		assertEquals("00:e0:fc:0a:0b:0c", ((TextView) menu.findViewById(R.id.wifi_listview_item_menu_mac)).getText().toString());
	}

	@Test
	public void connectsFreeAndLockedNetworksAndRetriesOnTimeout() {
		WifiConnectActivity activity = openList();
		later(activity);
		// Tapping the left part of an open row enables a configuration with key management NONE,
		// and no dialog appears.
		row(activity, "FreeCafe").findViewById(R.id.wifi_listview_item_type1_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\"FreeCafe\"", joined().SSID);
		assertTrue(joined().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

		later(activity);
		// On a locked row the tap opens the password popup. A non-null window token shows it was
		// attached to the activity's window.
		row(activity, "HomeNet").findViewById(R.id.wifi_listview_item_type2_left).performClick();
		WifiListAdapter adapter = activity.wifiListAdapter;
		assertTrue(adapter.dialog.isShowing());
		assertNotNull(((WindowManager.LayoutParams) adapter.dialog.getContentView().getRootView().getLayoutParams()).token);
		// Saving with an empty password shows the '请输入密码' toast and closes the popup.
		adapter.dialog.getSaveButton().performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(adapter.dialog.isShowing());

		later(activity);
		row(activity, "HomeNet").findViewById(R.id.wifi_listview_item_type2_left).performClick();
		EditText pwd = adapter.dialog.getPasswordEditText().getEditText();
		// 'secret1' has 7 characters and keeps save disabled, while 'secret123' has 9 and enables
		// it, matching WPA-PSK's 8-character minimum passphrase.
		pwd.setText("secret1");
		assertFalse(adapter.dialog.getSaveButton().isEnabled());
		pwd.setText("secret123");
		assertTrue(adapter.dialog.getSaveButton().isEnabled());
		// The earlier later() covered the row tap; this one lets the button tap through the dialog
		// guard.
		later(activity);
		adapter.dialog.getSaveButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\"HomeNet\"", joined().SSID);
		// preSharedKey holds the passphrase wrapped in quotes, the form the platform uses for an
		// ASCII passphrase.
		assertEquals("\"secret123\"", joined().preSharedKey);

		// Dropping the connection and advancing 11 seconds trips the connect timeout. A '连接超时'
		// toast appears, and the popup comes back titled HomeNet for another try.
		wifiConnected(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
		assertTrue(adapter.dialog.isShowing());
		assertEquals("HomeNet", adapter.dialog.getTitleText().getText().toString());
	}

	@Test
	public void knownPasswordConnectsWithoutAsking() {
		// The first pass joins HomeNet with secret123, which stores the password. After finishing
		// and reopening, HomeNet shows in the type1 layout, and its left tap joins with the stored
		// key; the new adapter's dialog is never created.
		WifiConnectActivity activity = openList();
		later(activity);
		row(activity, "HomeNet").findViewById(R.id.wifi_listview_item_type2_left).performClick();
		activity.wifiListAdapter.dialog.getPasswordEditText().getEditText().setText("secret123");
		later(activity);
		activity.wifiListAdapter.dialog.getSaveButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.finish();

		activity = openList();
		later(activity);
		row(activity, "HomeNet").findViewById(R.id.wifi_listview_item_type1_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, activity.wifiListAdapter.dialog);
		assertEquals("\"secret123\"", joined().preSharedKey);
	}

	@Test
	public void shopsAroundShareTheirPasswords() {
		// TestApp.server() serves the entries added to WifiActs.shops. Only ShopNet's BSSID is
		// among the scanned networks, so PlainShop and FarAway give no row. ShopNet's fourth and
		// fifth values come back as the joined key ('shoppass1') and the '12次连接' count.
		TestApp.server();
		WifiActs.shops.add(new String[] { "442000", "PlainShop", "28:6c:07:00:00:02", "plain123", "1", "0", "0", "no icon" });
		WifiActs.shops.add(new String[] { "442000", "ShopNet", "28:6c:07:0d:0e:0f", "shoppass1", "12", "1", "2" });
		WifiActs.shops.add(new String[] { "110100", "FarAway", "28:6c:07:00:00:01", "other", "1", "0", "0" });
		WifiConnectActivity activity = openList();
		// The broadcast makes the list look up shops. The answer arrives asynchronously, so
		// waitFor polls until ShopNet has moved to the type1 layout.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		TestApp.waitFor(() -> row(activity, "ShopNet").findViewById(R.id.wifi_item_type1_name).isShown());
		View shop = row(activity, "ShopNet");
		assertEquals(View.VISIBLE, shop.findViewById(R.id.wifi_item_type1_isshare).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.wifi_listview_certificate_img).getVisibility());
		assertEquals("12次连接", ((TextView) shop.findViewById(R.id.wifi_listview_item_link)).getText().toString());
		// The shop logo is saved under StoragePaths.storeLogoDir using the BSSID with its colons
		// removed: 28:6c:07:0d:0e:0f gives shop_286c070d0e0f.png.
		TestApp.waitFor(() -> new java.io.File(org.obsaza.soft.wifi.network.StoragePaths.storeLogoDir
				+ "shop_286c070d0e0f.png").length() > 0);
		later(activity);
		// With the shared password known, the tap joins ShopNet directly and no dialog is created.
		shop.findViewById(R.id.wifi_listview_item_type1_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, activity.wifiListAdapter.dialog);
		assertEquals("\"ShopNet\"", joined().SSID);
		assertEquals("\"shoppass1\"", joined().preSharedKey);
	}

	@Test
	public void wifiOffGoesBackToTheRadarScreen() {
		WifiConnectActivity activity = openList();
		// Turning WiFi off and broadcasting the disabled state must send the list back to UnUnited
		// and finish it.
		wifi.setWifiEnabled(false);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(UnUnited.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passwordsStoredByTheFirstVersionSurviveTheUpgrade() {
		// The helper is closed and its singleton nulled before the file is deleted, so the next
		// getInstance opens the rebuilt file and not a cached handle.
		WifiInfoDbHelper.getInstance(app).close();
		ReflectionHelpers.setStaticField(WifiInfoDbHelper.class, "instance", null);
		app.deleteDatabase("wifiInfo");
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				app.getDatabasePath("wifiInfo"), null);
		// This version-1 table has no link column. setLink(3) reading back as 3 therefore requires
		// getInstance to upgrade the table when it finds version 1.
		old.execSQL("create table wifiInfo(ssid varchar(20), bssid varchar(20), pwd varchar(20), shop_ico TEXT,"
				+ " shop_path TEXT, isshare varchar(15))");
		old.setVersion(1);
		old.close();
		org.obsaza.soft.wifi.bean.WifiInfoDB info = new org.obsaza.soft.wifi.bean.WifiInfoDB();
		info.setSSID("HomeNet");
		info.setBSSID("00:e0:fc:0a:0b:0c");
		info.setPWD("secret123");
		info.setLink(3);
		WifiInfoDbHelper.getInstance(app).saveWifiInfo(info);
		org.obsaza.soft.wifi.bean.WifiInfoDB stored = WifiInfoDbHelper.getInstance(app).queryWifiInfo("HomeNet",
				"00:e0:fc:0a:0b:0c");
		assertEquals("secret123", stored.getPWD());
		assertEquals(3, stored.getLink());
	}
}
