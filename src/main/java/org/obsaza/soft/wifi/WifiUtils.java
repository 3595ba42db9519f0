/*
 * Static helpers for the Wi-Fi module: copying bundled database files into app storage once,
 * resolving city and province codes into WifiConnectActivity's static fields, choosing which
 * screen to open from the current Wi-Fi state, and building the parcelable Wi-Fi list that screen
 * receives.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.peltetia.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.bean.LandDivide;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.ScanWifiService;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.database.DeviceDao;
import org.obsaza.soft.wifi.database.LandDivideDao;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;
import org.obsaza.soft.wifi.network.ConnectType;
import org.obsaza.soft.wifi.network.WifiStatusProvider;

/**
 * 各种 WiFi 模块用到的通用方法的集合
 * 
 */
public final class WifiUtils {

	/* --------------------------------------- land
	 * 								divide 相关方法 ------------------------------------- */
	/**
	 * 拷贝地理编码文件到 files 文件夹下
	 * */
	public static void copyLandDivideDb (Context ctx) {
		try {
			File file = new File(ctx.getFilesDir(), "landdivide.db");
			// The copy happens only when the file is absent, so later calls just log and keep the
			// existing file.
			if (!file.exists()) {// 文件不存在就创建一个
				InputStream is = ctx.getResources().openRawResource(R.raw.landdivide);
				FileOutputStream fos = ctx.openFileOutput("landdivide.db", Context.MODE_PRIVATE);
				byte[] buffer = new byte[1024 * 1024];
				int count = 0;
				// read returns -1 at end of stream, ending the loop; each chunk of up to 1 MB is
				// written with its real length.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				CommonUtils.logInfo("Mira", "地理编码文件复制成功", true);
			} else {
				CommonUtils.logInfo("Mira", "地理编码文件已存在", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logInfo("Mira", "地理编码文件复制错误", true);
		}
	}

	/**
	 * 拷贝设备文件到 files 文件夹下
	 * */
	public static void copyDeviceDb (Context ctx) {
		try {
			// Same copy-once steps as copyLandDivideDb, for device.db from the raw device
			// resource.
			File file = new File(ctx.getFilesDir(), "device.db");
			if (!file.exists()) {// 文件不存在就创建一个
				InputStream is = ctx.getResources().openRawResource(R.raw.device);
				FileOutputStream fos = ctx.openFileOutput("device.db", Context.MODE_PRIVATE);
				byte[] buffer = new byte[1024 * 1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				CommonUtils.logInfo("Mira", "地理编码文件复制成功", true);
			} else {
				CommonUtils.logInfo("Mira", "地理编码文件已存在", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logInfo("Mira", "地理编码文件复制错误", true);
		}
	}

	/**
	 * 根据省级和市级行政区域名解析其对应的行政区域代号的静态变量 WifiConnectActivity.cityCode 和
	 * WifiConnectActivity.provinceCode
	 * 
	 * */
	public static void resolveLandCodes (Context c, String locationName, String cityName) {
		LandDivideDao landDivideDao = new LandDivideDao(c);
		// With either name missing, both codes are left unchanged.
		if (cityName == null || cityName.equals("") || // 当前无市信息
				locationName == null || locationName.equals("")) // 当前无省信息
			return;
		List<LandDivide> landDivideLex = landDivideDao.queryDivides("name=?", new String[]{
			cityName});
		// Every exact city match sets cityCode and looks up its parent by the superior code; the
		// province matches by equality or containment either way, e.g. stored "Hebei" matches
		// "Hebei Province". The break leaves only the inner loop, so a later matching city row
		// overwrites cityCode and possibly provinceCode.
		for (LandDivide landDivide : landDivideLex) {
			if (landDivide.getName().equals(cityName)) {
				WifiConnectActivity.cityCode = landDivide.getCode();
				for (LandDivide landDivide_super : landDivideDao.queryDivides("code=?",
						new String[]{
							landDivide.getSuperior()})) {
					if ((landDivide_super.getName().equals(locationName)) ||
							landDivide_super.getName().contains(locationName) ||
							locationName.contains(landDivide_super.getName())) {
						WifiConnectActivity.provinceCode = landDivide_super.getCode();
						break;
					}
				}
			}
		}
		return;
	}

	/* --------------------------------------- land
	 * 								divide 相关方法 end ------------------------------------- */

	/* --------------------------------------- wifi
	 * 								 searching ------------------------------------- */
	/** 此方法检测当前 WiFi状态然后跳转到 已连接或者未联网界面*/
	public static void openConnectActivity (Context context) {

		// The state comes from WifiStatusProvider; only DISNET and WIFI open a screen, and any
		// other state does nothing.
		WifiStatusProvider wifiStatusProvider = new WifiStatusProvider(context);
		ConnectType connectType = wifiStatusProvider.getWifiState();
		Intent intent = new Intent();
		switch (connectType) {
		case DISNET:// 启用 wifi未联网
		{
			intent.setClass(context, UnUnited.class);
			// Needed because the context may not be an Activity, and starting an activity from
			// outside one requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
		case WIFI:// 已连接
		{
			intent.setClass(context, WifiConnectActivity.class);
			ArrayList<WifiInfoParcelable> wifiInfoList = buildWifiList(context);
			if (wifiInfoList != null) {
				// The key resolves to "ArrayList<WifiInfoParcelable>", matching the literal key
				// LaunchConnectTask uses.
				intent.putParcelableArrayListExtra(ArrayList.class.getSimpleName() +
						"<WifiInfoParcelable>", wifiInfoList);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
		default:// 其他网络,流量,关闭等
		{
			break;
		}
		}
	}

	/** 从实时扫描的 WiFi信息中加工得出 WiFi信息的列表 */
	public static ArrayList<WifiInfoParcelable> buildWifiList (Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Returns null when Wi-Fi is off; otherwise the returned list may be empty but is never
		// null.
		if (!wifiManager.isWifiEnabled()) return null;
		List<WifiInfoSerializable> wifiList = new ArrayList<WifiInfoSerializable>();
		// These are the results of the last scan; a null list triggers one scan request and a
		// second read, falling back to an empty list.
		List<ScanResult> wifiScanList = wifiManager.getScanResults();
		DeviceDao deviceDao = DeviceDao.getInstance(context);
		WifiInfoDbHelper wifiInfo = WifiInfoDbHelper.getInstance(context);
		SharedPreferences preferences = context.getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);
		wifiList.clear();

		if (wifiScanList == null) {
			wifiManager.startScan();
			wifiScanList = wifiManager.getScanResults();
			if (wifiScanList == null) wifiScanList = new ArrayList<ScanResult>();
		}
		wifiList.addAll(ScanWifiService.buildWifiInfos(wifiManager, wifiScanList, deviceDao, wifiInfo));
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		for (int i = 0; i < wifiList.size(); i++) {
			WifiInfoSerializable info = wifiList.get(i);
			for (int j = 0; list != null && j < list.size(); j++) {
				WifiConfiguration conInfo = list.get(j);
				// Saved SSIDs carry surrounding quotes, so they are removed before comparing with
				// the scanned SSID.
				String ssid = conInfo.SSID.replace("\"", "");
				if (info.getSSID().equals(ssid)) {

					// Entries tagged 1 keep their data. Any other entry whose SSID is configured
					// gets status "f"; if preferences hold both a share value under the SSID and a
					// password under SSID + "_wifiPwd", the password is set on the entry and also
					// saved as a WifiInfoDB row with BSSID and share flag.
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

		// The entries pass through groupByStatus and then toParcelables; an empty list skips
		// grouping and yields an empty result.
		if (wifiList.size() > 0) {
			wifiInfoList.addAll(ScanWifiService.groupByStatus(wifiList));
		}

		ArrayList<WifiInfoParcelable> resultList = new ArrayList<WifiInfoParcelable>();
		resultList.addAll(ScanWifiService.toParcelables(wifiInfoList));
		return resultList;
	}
	/* --------------------------------------- wifi
	 * 								 searching end ------------------------------------- */
}
