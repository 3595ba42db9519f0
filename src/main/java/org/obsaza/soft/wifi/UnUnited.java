/*
 * Screen that turns Wi-Fi on and waits for scan results before opening the Wi-Fi list. A tap or a
 * connection message calls enableWifi, which shows the radar and starts a WifiScanTimer; each tick
 * runs scanWifi until results and connection info exist, then saveWifiList fills wifiList and
 * stopTimerAndOpen cancels the timer and posts LaunchConnectTask. The canConnect flag, shared with
 * the listener, handler and timer, blocks further enableWifi calls until a failure or disconnect
 * resets it.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.peltetia.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.ScanWifiService;
import org.obsaza.soft.wifi.connect.WifiStateReceiver;
import org.obsaza.soft.wifi.database.DeviceDao;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;
import org.obsaza.soft.wifi.view.OpenWifiView;

@SuppressWarnings("deprecation")
public class UnUnited extends BaseActivity {
	/**
	 * Filled with the display size in onCreate and shared statically; -1 means no instance has set
	 * it yet.
	 */
	public static int screenWidth = -1;
	public static int screenHeight = -1;
	private WifiManager wifiManager;
	private WifiStateReceiver wifiStateReceiver;
	private Handler stateHandler = new WifiStateHandler(this);
	OpenWifiView view;
	private WifiScanTimer scanTimer;
	/**
	 * Lets stopTimerAndOpen post the launch only once per enableWifi call.
	 */
	private boolean openListAllowed = true;
	boolean canConnect = true;// 防止 WiFi连接上后操作频繁
	/**
	 * Parcelable scan list built by saveWifiList and read by LaunchConnectTask; stays null until a
	 * scan succeeds.
	 */
	ArrayList<WifiInfoParcelable> wifiList;

// 防止 WiFi连接上后操作频繁
	int clickIntervalMs = 800;
	/**
	 * Time of the last counted tap, compared by ThrottledClickListener against clickIntervalMs.
	 */
	long lastClickTime = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		view = new OpenWifiView(getBaseContext());
		setContentView(view);
		view.getNowifiLayout().setVisibility(View.GONE);
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		// Lasts 15000 ms with a tick every 800 ms, so scanWifi runs roughly eighteen times before
		// onFinish shows the no-Wi-Fi layout.
		scanTimer = new WifiScanTimer(this, 15000, 800);

		view.getCenterImage().setOnClickListener(new ThrottledClickListener(this));

		// 注册 WiFi状态监听广播
		wifiStateReceiver = new WifiStateReceiver(this, stateHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is given stateHandler, which acts on messages 1 and 2; it is unregistered
		// in onDestroy.
		registerReceiver(wifiStateReceiver, intentFilter);
	}

	/**
	 * setWifiEnabled returns false when the request is refused; then canConnect is restored so
	 * another tap or message can retry.
	 */
	final synchronized void enableWifi () {
		if (wifiManager.setWifiEnabled(true)) {
			// 隐藏无 wifi提示，显示雷达
			view.getNowifiLayout().setVisibility(View.GONE);
			view.showRadar();
			// Reset before the first scan so that only one found scan schedules the jump.
			openListAllowed = true;
			scanWifi();
			if (scanTimer != null)
				scanTimer.start();
			else {
				scanTimer = new WifiScanTimer(UnUnited.this, 15000, 800);
				scanTimer.start();
			}
		} else {
			canConnect = true;// 连接失败，初始化允许连接，继续连接
			Toast.makeText(getBaseContext(), "开启WiFi失败,请重新开启", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the cached results before requesting a fresh scan, so each tick works on the previous
	 * scan's output; a null list triggers one more request and read. Only a non-empty list with
	 * non-null connection info leads to saving and opening the list.
	 */
	final synchronized void scanWifi () {
		List<ScanResult> wifiList = null;
		wifiList = wifiManager.getScanResults();
		wifiManager.startScan();

		if (wifiList == null) {
			wifiManager.startScan();
			wifiList = wifiManager.getScanResults();
			if (wifiList == null) {
				wifiList = new ArrayList<ScanResult>();
			}
		}
		if (wifiList != null && wifiList.size() > 0) {
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			if (connectionInfo != null) {
				saveWifiList();
				stopTimerAndOpen();
			}
		}
	}

	/**
	 * Builds this.wifiList the same way WifiUtils.buildWifiList builds its result, returning early
	 * and leaving the field unchanged when Wi-Fi is off.
	 */
	private void saveWifiList () {
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled())
			return;
		List<WifiInfoSerializable> wifiList = new ArrayList<WifiInfoSerializable>();
		List<ScanResult> wifiScanList = wifiManager.getScanResults();
		DeviceDao deviceDao = DeviceDao.getInstance(getBaseContext());
		WifiInfoDbHelper wifiInfo = WifiInfoDbHelper.getInstance(getBaseContext());

		SharedPreferences preferences = getBaseContext().getSharedPreferences("wifiinfo",
				MODE_PRIVATE);
		wifiList.clear();

		if (wifiScanList == null) {
			wifiManager.startScan();
			wifiScanList = wifiManager.getScanResults();
			if (wifiScanList == null)
				wifiScanList = new ArrayList<ScanResult>();
		}
		wifiList.addAll(ScanWifiService.buildWifiInfos(wifiManager, wifiScanList, deviceDao, wifiInfo));
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		for (int i = 0; i < wifiList.size(); i++) {
			WifiInfoSerializable info = wifiList.get(i);
			for (int j = 0; list != null && j < list.size(); j++) {
				WifiConfiguration conInfo = list.get(j);
				// Saved network SSIDs hold surrounding quote marks, which are stripped so they
				// compare equal to scan SSIDs.
				String ssid = conInfo.SSID.replace("\"", "");
				if (info.getSSID().equals(ssid)) {

					// Entries tagged 1 are left as they are; others matching a saved network get
					// status "f", and a password stored under ssid + "_wifiPwd", together with a
					// share entry under ssid, is copied into the entry and the database.
					if (info.getTag() != 1) {
						String share = preferences.getString(ssid, null);
						String password = preferences.getString(ssid + "_wifiPwd", null);
						info.setStatus("f");
						if (share != null && password != null) {
							info.setPwd(password);
							WifiInfoDB wifi = new WifiInfoDB();
							wifi.setSSID(ssid);
							wifi.setBSSID(info.getBSSID());
							wifi.setPWD(password);

							wifi.setIsShare(String.valueOf(info.isShare()));
							wifiInfo.saveWifiInfo(wifi);
							info.setPwd(password);
						}
						wifiList.set(i, info);
					}
				}
			}
		}
		List<Serializable> wifiInfoList = new ArrayList<Serializable>();

		if (wifiList.size() > 0) {
			wifiInfoList.addAll(ScanWifiService.groupByStatus(wifiList));
		}

		this.wifiList = new ArrayList<WifiInfoParcelable>();
		this.wifiList.addAll(ScanWifiService.toParcelables(wifiInfoList));

	}

	private synchronized void stopTimerAndOpen () {
		// Cancelling stops further ticks and also the onFinish fallback.
		scanTimer.cancel();// 关闭查询

		if (openListAllowed) {// 搜索到 WiFi后实现跳转到 WiFi列表,防重复启动
			openListAllowed = false;
			// Delay of 2000 ms before launching the list screen; openListAllowed being false keeps
			// this from being posted twice.
			new Handler().postDelayed(new LaunchConnectTask(this), 2000);
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		unregisterReceiver(wifiStateReceiver);
		scanTimer.cancel();
	}

}
