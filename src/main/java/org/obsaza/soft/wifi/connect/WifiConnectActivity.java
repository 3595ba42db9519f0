/*
 * Shows the nearby WiFi list and the current connection state, and offers the full WiFi app.
 * onCreate builds the views, registers a receiver for scan broadcasts that is given
 * ActivityHandler, binds ScanWifiService, and registers WifiStateReceiver, whose messages
 * WifiStateHandler turns into the show* calls below. The handlers, listeners and service
 * connection are package-local classes that reach into this activity's package-private fields, so
 * those fields must be set in onCreate before any message arrives. The show* methods return early
 * while headerView is still null. onDestroy undoes the registrations.
 */
package org.obsaza.soft.wifi.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.ShopListFetcher;
import com.peltetia.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.network.StoragePaths;
import org.obsaza.soft.wifi.network.WifiUpdater;
import org.obsaza.soft.wifi.view.MyListView;

public class WifiConnectActivity extends BaseActivity {
	private static String apkPath = StoragePaths.wifiApkPath;

	private static String apkTempPath = StoragePaths.wifiApkTempPath;

	/**
	 * Handles WifiStateReceiver messages; any pending ones are cleared in onDestroy.
	 */
	@SuppressLint("HandlerLeak")
	private Handler stateHandler; // 网络状态变化Handler

	private ConnectResultHandler connectCallback; // 业务数据Handler

	private Handler scanHandler; // Wifi扫描服务Handler

	private WifiInfoReceiver scanReceiver; // Wifi扫描广播

	private WifiStateReceiver wifiStateReceiver; // Wifi状态广播

	private ServiceConnection scanConnection; // Wifi扫描服务连接

	public static String provinceCode = "";

	public static String cityCode = "";

	public static double latitude = 0;

	public static double longitude = 0;

	/**
	 * Set from getBaseContext in onCreate; the handlers use it for system services and toasts.
	 */
	Context appContext;

	/**
	 * The initial empty list handed to WifiListAdapter.
	 */
	private List<WifiInfoParcelable> wifiItems = new ArrayList<WifiInfoParcelable>();

	WifiListAdapter wifiListAdapter;

	private MyListView wifiListView;

	WifiConnectHeader headerView;

	RelativeLayout loadingLayout; // 加载动画

	WifiUpdater wifiController; // Wifi完整版的安装与启动

	ScanWifiService scanService; // Wifi扫描服务

	private LinearLayout cancelLayout;

	TextView wifiTipText;

	LinearLayout tipLayout; // Wifi完整版下载更新

	LinearLayout tagLayout;

	TextView tagText; // 用于标识Wifi序列的顶部悬停栏

	/**
	 * In this class it is read only by onResume, where any entries hide the loading overlay.
	 */
	List<WifiInfoParcelable> cachedWifiItems = new ArrayList<WifiInfoParcelable>();

	boolean toastEnabled = true; // 是否允许显示“获取不到任何WiFi信号”的提示

	boolean autoExitEnabled = true; // WiFi关闭时跳转界面只触发一次。

	/**
	 * The handlers are built here with the default Handler constructor, so they run on the thread
	 * that creates the activity, which is Android's main thread. They exist before onCreate runs,
	 * hence the headerView null checks.
	 */
	public WifiConnectActivity() {
		scanConnection = new WifiServiceConnection(this);
		scrollListener = new ListScrollListener(this);
		clickListener = new ButtonClickListener(this);
		scanHandler = new ActivityHandler(this);
		stateHandler = new WifiStateHandler(this);
		connectCallback = new ConnectResultHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter, the header, WifiUpdater and the scan receiver registration all use this
		// base context.
		appContext = getBaseContext();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		setContentView(R.layout.wifi_connect_fragment);
		wifiListView = (MyListView) findViewById(R.id.wifi_lianjie_listView1);
		tagLayout = (LinearLayout) findViewById(R.id.wifi_tag_layout);
		tagText = (TextView) findViewById(R.id.wifi_tag_txt);
		tipLayout = (LinearLayout) findViewById(R.id.wififragment_lay);
		cancelLayout = (LinearLayout) findViewById(R.id.wififragment_cancle);
		wifiTipText = (TextView) findViewById(R.id.wififragment_wifi);
		loadingLayout = (RelativeLayout) findViewById(R.id.wififragment_loading_layout);
		cancelLayout.setOnClickListener(clickListener);
		wifiTipText.setOnClickListener(clickListener);
		headerView = new WifiConnectHeader(appContext, this);
		// The header is added before setAdapter, as ListView on older Android requires, and it
		// takes list position 0.
		wifiListView.addHeaderView(headerView);
		wifiListAdapter = new WifiListAdapter(appContext, wifiItems,
				wifiListView, headerView);
		wifiListView.setAdapter(wifiListAdapter);
		headerView.setAdapter(wifiListAdapter);
		wifiListView.setOnScrollListener(scrollListener);
		// 初始化WifiController
		wifiController = new WifiUpdater(appContext, connectCallback);
		// 注册方法2：接收Wifi扫描数据广播
		this.scanReceiver = new WifiInfoReceiver(this, scanHandler);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("broadcase.scanwifi.service.library");
		appContext.registerReceiver(scanReceiver, filter1);
		// 订阅方法2：启动Wifi扫描后台服务
		Intent serviceIntent = new Intent(this.appContext,
				ScanWifiService.class);
		// scanService stays null until WifiServiceConnection.onServiceConnected runs. Until then
		// scanNow does nothing.
		this.bindService(serviceIntent, scanConnection, Context.BIND_AUTO_CREATE);
		// 注册方法3：接收Wifi启闭广播
		this.wifiStateReceiver = new WifiStateReceiver(this, stateHandler);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("android.net.wifi.STATE_CHANGE"); // 网络状态发生变化
		filter3.addAction("android.net.wifi.WIFI_STATE_CHANGED"); // Wifi启闭状态变化
		filter3.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(wifiStateReceiver, filter3);

		// The starting screen may pass rows under this literal key; a missing or empty extra
		// leaves the list empty until the first scan message.
		List<WifiInfoParcelable> firstItems = this.getIntent().getParcelableArrayListExtra(
				"ArrayList<WifiInfoParcelable>");
		if (firstItems != null && firstItems.size() > 0) {
			wifiListAdapter.setItems(firstItems);
		}
	}

	/**
	 * 让Wifi扫描服务立即扫描一次
	 */
	public final synchronized void scanNow() {
		// scanService is also null again after onServiceDisconnected, so calls made then are
		// dropped too.
		if (scanService != null)
			scanService.scanWifi();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The overlay stays until ActivityHandler gets a scan message or onResume finds cached
		// rows.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示Wifi已连接
	 */
	public final void showConnectionState(WifiInfo wifiInfo, boolean isConnect) {
		if (headerView == null)
			return;
		// Re-arms the one-time "no WiFi found" toast for the next empty scan.
		toastEnabled = true;
		if (isConnect) {
			// The tip text matches what ButtonClickListener will do: a newer downloaded APK gives
			// an install prompt, and otherwise an open prompt. With no wifiController the bar is
			// left as it is.
			if (wifiController != null
					&& wifiController.isDownloadedApkNewer()) {
				wifiTipText.setText("  想要体验完美功能?安装完整版>>");
				tipLayout.setVisibility(View.VISIBLE);
			} else if (wifiController != null) {
				wifiTipText.setText("  打开WiFi完整版,体验完美功能>>");
				tipLayout.setVisibility(View.VISIBLE);
			}
			wifiListAdapter.onConnected();
			headerView.refreshConnection(wifiInfo);
		} else {
			headerView.showStatus("未连接", "请连接免费WiFi");
		}
	}

	/**
	 * 显示Wifi连接中
	 */
	public final void showConnecting(WifiInfo wifiInfo) {
		if (headerView == null)
			return;
		// These are the same SSID checks as in ActivityHandler: null, empty, "0x" and "<unknown
		// ssid>" all count as no network.
		if (wifiInfo != null && wifiInfo.getSSID() != null
				&& !wifiInfo.getSSID().equals("")
				&& !wifiInfo.getSSID().equals("0x")
				&& !wifiInfo.getSSID().equals("<unknown ssid>")) {
			// getSSID wraps UTF-8 names in double quotes, so a reported SSID of "Cafe" with its
			// quotes becomes Cafe after the replace and trim.
			String ssidName = wifiInfo.getSSID().toString().replace("\"", "")
					.trim();
			headerView.showStatus(ssidName, "正在获取Ip...");
		} else {
			headerView.showStatus("未连接", "请连接免费WiFi");
		}
	}

	/**
	 * 显示Wifi未连接
	 */
	public final void showDisconnected() {
		if (headerView == null)
			return;
		tipLayout.setVisibility(View.GONE);
		toastEnabled = true;
		headerView.reset();
		// While the adapter reports CONNECTING, the header keeps its current text instead of
		// switching to not connected.
		if (!wifiListAdapter.getState().equals("CONNECTING"))
			headerView.showStatus("未连接", "请连接免费WiFi");
	}

	/**
	 * 显示Wifi断开中
	 */
	public final void showDisconnecting(WifiInfo wifiInfo) {
		if (headerView == null)
			return;
		if (wifiInfo != null && wifiInfo.getSSID() != null
				&& !wifiInfo.getSSID().equals("")
				&& !wifiInfo.getSSID().equals("0x")
				&& !wifiInfo.getSSID().equals("<unknown ssid>")) {
			// Quotes are stripped as in showConnecting.
			String ssidName = wifiInfo.getSSID().toString().replace("\"", "")
					.trim();
			headerView.showStatus(ssidName, "正在断开连接...");
		} else {
			headerView.showStatus("未连接", "请连接免费WiFi");
		}
	}

	/**
	 * Replaces the list with one placeholder row whose nonius and wifiInfo are both null, as
	 * ActivityHandler does for an empty scan.
	 */
	public final void showEmptyList() {
		List<WifiInfoParcelable> rows = new ArrayList<WifiInfoParcelable>();
		WifiInfoParcelable emptyRow = new WifiInfoParcelable();
		emptyRow.setNonius(null);
		emptyRow.setWifiInfo(null);
		rows.add(emptyRow);
		if (wifiListAdapter != null && rows.size() > 0) {
			wifiListAdapter.setItems(rows);
		}
	}

	public final void setRefreshText() {
		// Called by WifiStateHandler when WiFi is turned off. It needs headerView to be set, since
		// it has no null check.
		headerView.getRefreshText().setText("刷新一下");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cachedWifiItems != null && cachedWifiItems.size() > 0)
			loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells the adapter first, then drops both receivers and the service binding. Unbinding
		// happens only while scanService is set.
		wifiListAdapter.onDisconnected();
		if (scanReceiver != null)
			unregisterReceiver(scanReceiver);
		if (wifiStateReceiver != null)
			unregisterReceiver(wifiStateReceiver);
		if (scanService != null)
			this.unbindService(scanConnection);
		// Removes queued state messages so that none reaches this activity's views after it is
		// destroyed.
		stateHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 在后台线程发起请求，未完成前不重复发起
	 */
	public final void startConnectTask() {
		// searching stays true until resetSearching runs, so connect events during a fetch start
		// no second ShopListFetcher thread.
		if (!searching) {
			searching = true;
			new Thread(new ShopListFetcher(appContext, connectCallback)).start();
		}
	}

	/**
	 * 提交状态：是否发起请求
	 */
	private boolean searching = false;

	/**
	 * Clears the guard so the next startConnectTask starts a new fetch.
	 */
	public final void resetSearching(boolean connected) {
		searching = false;
	}

	/**
	 * 列表滑动时，更新浮层标签
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * 页面按钮事件
	 */
	private View.OnClickListener clickListener;

}
