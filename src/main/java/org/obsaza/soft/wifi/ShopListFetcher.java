/*
 * Fetches nearby shop Wi-Fi listings for the current position and reports back through the given
 * Handler. It first reconciles the shared static location fields of WifiConnectActivity with a
 * cached LocBean, then signs and sends one GET request, parses the JSON reply with Gson and posts
 * the list, and finally starts icon downloads for shops whose icon file is not yet stored locally.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.peltetia.utils.CommonUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.database.LocationDbHelper;
import org.obsaza.soft.wifi.network.StoragePaths;
import org.obsaza.soft.wifi.network.WifiUrls;

/**
 * 获取商家列表的序列服务
 * 
 */
public final class ShopListFetcher implements Runnable {
	private Handler m_handler;
	private Context context;

	public ShopListFetcher (Context context, Handler handler) {
		m_handler = handler;
		this.context = context;
	}

	@Override
	public final void run () {
		// A zero coordinate or an empty code counts as an incomplete fix; then all four values are
		// replaced together, from the cache or from fixed defaults, so the request never mixes
		// sources.
		if (WifiConnectActivity.latitude == 0.00 || WifiConnectActivity.longitude == 0.00 ||
				WifiConnectActivity.provinceCode.equals("") || WifiConnectActivity.cityCode
						.equals("")) {// 定位信息不全，取缓存
			LocBean bean = LocationDbHelper.getInstance(context).getLocation();
			if (bean != null) {// 缓存中有位置则使用缓存
				WifiConnectActivity.latitude = bean.getLat();
				WifiConnectActivity.longitude = bean.getLon();
				WifiConnectActivity.cityCode = bean.getCity();
				WifiConnectActivity.provinceCode = bean.getPro();
			} else {// 缓存中也没有位置，使用默认值
				WifiConnectActivity.cityCode = "442000";
				WifiConnectActivity.provinceCode = "440000";
				WifiConnectActivity.latitude = 22.439084;
				WifiConnectActivity.longitude = 113.395394;
			}

		} else {// 定位信息完整，保存
			LocBean bean = new LocBean(WifiConnectActivity.latitude,
					WifiConnectActivity.longitude,
					WifiConnectActivity.cityCode,
					WifiConnectActivity.provinceCode);
			// Only a complete fix is cached, so a later run with incomplete data can fall back to
			// it.
			LocationDbHelper.getInstance(context).saveLocation(bean);
		}
		String latitude = String.valueOf(WifiConnectActivity.latitude);
		String longitude = String.valueOf(WifiConnectActivity.longitude);
		String url = CommonUtils.signUrl(WifiUrls.getWifiAroundUrl() + latitude + "&lon=" + longitude +
				"&province=" + WifiConnectActivity.provinceCode + "&city=" +
				WifiConnectActivity.cityCode);
		CommonUtils.logDebug("Mira", "URL = " + url);
		String result = CommonUtils.httpGet(url);

		// A reply of "-1" from httpGet is treated as a server failure and reported as message -1.
		if (result.equals("-1")) {// 服务器出错
			m_handler.sendEmptyMessage(-1);
		} else {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				// Only an "error" value of "100000" counts as success; other values and any
				// exception inside this block are reported as 100004.
				if (obj.getString("error").equals(String.valueOf(100000))) {
					Gson gson = new Gson();
					List<WifiInfoNet> wifiInfo = gson.fromJson(
							obj.getString("items"),
							new ShopListType().getType());
					Message msg = new Message();
					msg.what = 10000;
					msg.obj = wifiInfo;
					// 更新商家界面
					m_handler.sendMessage(msg);
					// 网络下载商家的 icon 并保存
					HttpUtils httpUtils = new HttpUtils();
					String iconUrl;
					for (WifiInfoNet net : wifiInfo) {
						// A shop without an icon is skipped.
						iconUrl = net.getShop_ico() == null ? "" : net.getShop_ico().trim();
						if (iconUrl != null && !iconUrl.equals("") &&
								iconUrl.lastIndexOf("/") != -1) {
							// The local file name is the text after the last slash, e.g.
							// "img/shop/a1.png" gives "a1.png"; if that file already exists in
							// storeLogoDir the download is skipped.
							if (!new File(StoragePaths.storeLogoDir +
									iconUrl.substring(iconUrl
											.lastIndexOf("/") + 1)).exists())
								httpUtils.download(iconUrl,
										StoragePaths.storeLogoDir +
												iconUrl.substring(iconUrl
														.lastIndexOf("/") +
														1),
										false, false, new ShopIconCallback());
						}
					}

				} else {
					m_handler.sendEmptyMessage(100004);
				}
			} catch (Exception e) {
				e.printStackTrace();
				m_handler.sendEmptyMessage(100004);
			}
		}
	}
}
