/*
 * Sends the start screen's network requests and holds the context, SIM string and "system"
 * preferences that its callbacks read directly. sendRequest(1) starts a chain that
 * SessionResponseCallback continues with 2 and then 3. reportGeohash posts a location whose reply
 * is ignored, loadRandomHost sets the server IP and base URL, and downloadCover fetches the cover
 * image to a fixed path.
 */
package com.peltetia.main;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.peltetia.config.NetworkInit;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CrashApplication;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.utils.ServerUrls;
import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;

/**
 * 启动界面-发送网络请求
 */
public final class StartRequester {

	/**
	 * Read by SessionResponseCallback, which stops the login step when this is null, empty or all
	 * zeros.
	 */
	String sim = "";

	Context context;

	AppPreferences prefs;

	public StartRequester(Context context, String sim) {
		this.context = context;
		this.sim = sim;
		prefs = new AppPreferences(context, "system");
	}
	
	/**
	 * 上报标记经纬度的哈希值
	 */
	public final void reportGeohash(final LatLng latLng) {

		double lat = latLng.latitude;
		double lon = latLng.longitude;
		// With no context nothing is sent; latLng must be non-null because its fields are read
		// before this check.
		if (context == null)
			return;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("act", "geohash");
		hashMap.put("lat", lat + "");
		hashMap.put("lon", lon + "");
		hashMap.put("sim", sim);

		String gpsUrl = ServerUrls.getMemberUrl();
		ApiClient.getInstance().sendRequest(hashMap, gpsUrl,
				new GeoReportCallback(this));

	}

	
	/**
	 * 加载随机Ip和域名
	 */
	public final void loadRandomHost() {
		NetworkInit.init(context);
		String[] randomHosts = NetworkInit.getRandomHosts();
		// The array needs at least two entries: index 0 becomes the server IP and index 1 the base
		// URL.
		ServerUrls.ServerIp = randomHosts[0];
		ServerUrls.baseUrl = randomHosts[1];
	}

	
	/**
	 * 发送请求
	 * 
	 * @param requestType
	 *            请求类型
	 */
	public final void sendRequest(int requestType) {

		String url = "";
		if (requestType == 1) {// 全局配置
			url = ServerUrls.getSysTemUrl();
		} else if (requestType == 2) {// 分机登陆
			url = ServerUrls.getMemberUrl();
		} else if (requestType == 3) {
			url = ServerUrls.getMemberUrl();
		}

		HashMap<String, String> params = new HashMap<String, String>();

		if (requestType == 1) {
			params.put("act", "getip");
			// Types 1 and 2 send the IMEI as "sim", not the sim string given to the constructor.
			params.put("sim", PhoneUtils.getImei(context.getApplicationContext()));
		} else if (requestType == 2) {
			params.put("act", "registered");
			params.put("sim", PhoneUtils.getImei(context.getApplicationContext()));
			params.put("agentid",
					CrashApplication.getAgentId(context.getApplicationContext()));
			params.put("apkversion", String.valueOf(PhoneUtils
					.getVersionName(context.getApplicationContext())));
			params.put("model", PhoneUtils.getModelAndVersion());
			params.put("logphone", prefs.getLogPhone());
		} else if (requestType == 3) {
			// Type 3 signs with the value saved while the type-1 reply was handled, so it relies
			// on that step having succeeded.
			AppPreferences pre = new AppPreferences(context, "system");
			params.put("act", "vosinfo");
			params.put("sign", pre.getSign());
			params.put("logphone", prefs.getLogPhone());
		}

		ApiClient.getInstance().sendRequest(params, url,
				new SessionResponseCallback(this, requestType));

	}

	/**
	 * Currently, this method is only used by SessionResponseCallback.
	 */
	final void downloadCover(final int coverNum, String coverUrl) {
		// The file is always written to the same name in COVER_DIR, the path
		// SessionResponseCallback checks to decide whether to download.
		HttpUtils utils = new HttpUtils();
		utils.download(coverUrl, PathConstants.COVER_DIR + "yidont_cover.png",
				false, false, new CoverDownloadCallback(this, coverNum));
	}

}
