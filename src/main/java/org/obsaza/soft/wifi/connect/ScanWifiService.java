/*
 * Produces the network list for the screen: scanWifi starts a system scan, takes the rows from
 * WifiUtils.buildWifiList and sends them to the ServiceHandler as one message. The static helpers
 * form a pipeline. buildWifiInfos keeps one entry per SSID, the strongest, and adds the device
 * image and stored data. groupByStatus puts the entries under the free and locked titles.
 * toParcelables wraps each row for the list. onCreate posts the first ScanRunnable, and onDestroy
 * drops everything still queued on the handler, so no scan runs after the service is gone.
 */
package org.obsaza.soft.wifi.connect;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.WifiUtils;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.DeviceDao;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;

/**
 * Scans for networks now and every 30 s while bound, and broadcasts the grouped list
 * ("broadcase.scanwifi.service.library") through ServiceHandler.
 */
public class ScanWifiService extends Service {

	Handler handler;
	boolean retryAllowed = true;
	Intent intent;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ServiceHandler(this);
		handler.post(new ScanRunnable(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending callback and message, which stops further scans and
		// deliveries.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public final void scanWifi() {
		((WifiManager) getSystemService(WIFI_SERVICE)).startScan();
		ArrayList<WifiInfoParcelable> list = WifiUtils.buildWifiList(this);
		// what is -1 for a null or empty list and 1 otherwise; the list itself, possibly null,
		// rides along as obj.
		handler.obtainMessage(list == null || list.isEmpty() ? -1 : 1, list).sendToTarget();
	}

	/** The scanned networks, one a name (the strongest), with the stored password and counts. */
	public static Collection<WifiInfoSerializable> buildWifiInfos(WifiManager wifiManager,
			List<ScanResult> scanResults, DeviceDao deviceDao, WifiInfoDbHelper dbHelper) {
		LinkedHashMap<String, WifiInfoSerializable> infos = new LinkedHashMap<String, WifiInfoSerializable>();
		for (ScanResult result : scanResults) {
			// Hidden networks report no SSID and are left out of the list.
			if (result.SSID == null || result.SSID.equals("")) {
				continue;
			}
			// Maps dBm onto 0 to 100, clamped: -100 dBm or weaker gives 0 and -50 or stronger
			// gives 100. For example, -70 gives 2 * 30 = 60.
			int level = Math.max(0, Math.min(100, 2 * (result.level + 100)));
			WifiInfoSerializable info = infos.get(result.SSID);
			// A later result for an SSID replaces the kept one only when it is strictly stronger.
			// Ties keep the first, and since put on an existing key keeps its place, the map stays
			// in first-seen SSID order.
			if (info != null && info.getLevel() >= level) {
				continue;
			}
			info = new WifiInfoSerializable();
			info.setSSID(result.SSID);
			info.setBSSID(result.BSSID);
			info.setLevel(level);
			info.setCapabilities(result.capabilities);
			String caps = result.capabilities == null ? "" : result.capabilities;
			// Checked in the order EAP, PSK, WEP. For example, "[WPA2-PSK-CCMP][ESS]" gives 3, and
			// a string with none of the three, or null capabilities, gives 1.
			info.setTag(caps.contains("EAP") ? 4 : caps.contains("PSK") ? 3 : caps.contains("WEP") ? 2 : 1);
			// Every secured tag other than 2, tag 4 included, gets the WPA/WPA2 label.
			info.setLabel(info.getTag() == 1 ? "开放、无密码" : "通过" + (info.getTag() == 2 ? "WEP" : "WPA/WPA2") + "进行保护");
			info.setDeviceImg(deviceImage(deviceDao.queryDeviceName(result.BSSID)));
			WifiInfoDB stored = dbHelper.queryWifiInfo(result.SSID, result.BSSID);
			if (stored != null) {
				info.setPwd(stored.getPWD());
				// The stored share flag is text, and only exactly "true" counts as shared.
				info.setShare("true".equals(stored.getIsShare()));
				info.setLinks(stored.getLink());
				info.setReport(stored.getReport());
				info.setAuthentication(stored.getAuthentication());
				info.setShop_path(stored.getShop_ico_path());
			}
			boolean known = info.getPwd() != null && !info.getPwd().equals("");
			// Open networks, and secured ones with a stored non-empty password, go in the free
			// group "f"; the rest go in "l".
			info.setStatus(info.getTag() == 1 || known ? "f" : "l");
			infos.put(result.SSID, info);
		}
		return infos.values();
	}

	private static int deviceImage(String deviceName) {
		if (deviceName == null) {
			return R.drawable.wifi_device_default;
		}
		// Upper-casing makes the match ignore case. TP-LINK is tested before HUAWEI, so a name
		// containing both gets the TP-LINK image.
		if (deviceName.toUpperCase().contains("TP-LINK")) {
			return R.drawable.wifi_device_tplink;
		}
		if (deviceName.toUpperCase().contains("HUAWEI")) {
			return R.drawable.wifi_device_huawei;
		}
		return R.drawable.wifi_device_other;
	}

	/** Group titles, each followed by its networks (or an empty-group row), free ones first. */
	public static Collection<? extends Serializable> groupByStatus(List<WifiInfoSerializable> infos) {
		List<WifiInfoSerializable> sorted = new ArrayList<WifiInfoSerializable>(infos);
		// Sorts a copy, so the caller's list keeps its order; each group then keeps the
		// comparator's order.
		Collections.sort(sorted, new StatusComparator());
		List<Serializable> rows = new ArrayList<Serializable>();
		String[] statuses = { "f", "l" };
		String[] titles = { "免费WiFi", "加密WiFi" };
		for (int g = 0; g < statuses.length; g++) {
			// The index the title is about to take, stored in each of its networks. For example,
			// with two free networks the free title is 0, the networks are 1 and 2, and the locked
			// title is 3.
			int titlePosition = rows.size();
			rows.add(titles[g]);
			for (WifiInfoSerializable info : sorted) {
				// Every entry needs a non-null status. Statuses other than "f" and "l" land in no
				// group and are dropped.
				if (info.getStatus().equals(statuses[g])) {
					info.setNoniusPosition(titlePosition);
					rows.add(info);
				}
			}
			// Nothing was added after the title, so a placeholder row with status "fnull" or
			// "lnull" marks the group as empty.
			if (rows.size() == titlePosition + 1) {
				WifiInfoSerializable empty = new WifiInfoSerializable();
				empty.setStatus(statuses[g] + "null");
				empty.setNoniusPosition(titlePosition);
				rows.add(empty);
			}
		}
		return rows;
	}

	public static Collection<WifiInfoParcelable> toParcelables(List<Serializable> rows) {
		List<WifiInfoParcelable> items = new ArrayList<WifiInfoParcelable>();
		for (Serializable row : rows) {
			WifiInfoParcelable item = new WifiInfoParcelable();
			// Network rows fill wifiInfo and the title strings fill nonius, so every item made
			// here has exactly one of the two set.
			if (row instanceof WifiInfoSerializable) {
				item.setWifiInfo((WifiInfoSerializable) row);
			} else {
				item.setNonius(row);
			}
			items.add(item);
		}
		return items;
	}
}
