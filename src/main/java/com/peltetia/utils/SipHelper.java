/*
 * Starts SIP registration from the stored, encoded SIP code, which decodes to an "ip-port" pair
 * and must split into at least two parts. With isCheckLink false, it runs a network check and,
 * after repeated attempts, hands off to a link-check screen. With isCheckLink true, it reports the
 * member online, and the callback ignores the reply.
 */
package com.peltetia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.peltetia.network.ChenVos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SipHelper {
	/**
	 * Remembers each distinct ip:port tried in this process; nothing in this class removes
	 * entries.
	 */
	private static List<String> ipList = new ArrayList<String>();
	
	public static void start(boolean isCheckLink, Context context,
			Handler handler) {
		CommonUtils.logError("Hao", "StartSipRequest"+isCheckLink, true);
		AppPreferences appPreferences = new AppPreferences(context, "system");
		String SIPCode = appPreferences.getSipCode();
		String deCode = CommonUtils.decodeSipCode(SIPCode);
		String[] ips = deCode.split("-");
		if (!isCheckLink) {
			HashMap<String, String> params = new HashMap<String, String>();
			String checkIp = ips[0] + ":" + ips[1];
			if (ipList.indexOf(checkIp) == -1) {
				ipList.add(checkIp);
			}
			String combineIp = "";
			// Joins the entries with "|" and then drops the final separator, so ["a:1", "b:2"]
			// becomes "a:1|b:2".
			for (int i = 0; i < ipList.size(); i++) {
				String appendIp = ipList.get(i) + "|";
				combineIp = combineIp + appendIp;
			}
			combineIp = combineIp.substring(0, combineIp.length() - 1);
			params.put("ip", combineIp);
			params.put("phone", appPreferences.getLogPhone());
			// Three or more distinct servers open ChenVos instead of posting the check.
			// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
			if (ipList.size() >= 3) {
				String message = "进入链路检测，跳转到链路检测";
				ToastUtil.showToast(context, message, true);
				String url = ServerUrls.getCheckAllServerUrl();
				Intent intent = new Intent();
				intent.setClass(context, ChenVos.class);
				intent.putExtra("ip", combineIp);
				intent.putExtra("url", url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent.putExtra("phone", appPreferences.getPhone());
				context.startActivity(intent);
				return;
			}
			String url = ServerUrls.getCheckNetworkUrl();
			SignedPostSender sender = new SignedPostSender();

			// SipStartFailCallback reports back through handler once the check responds.
			sender.postEncryptedRequest(url, params, new SipStartFailCallback(
					context, handler));
		} else {// 开启服务器
			String url = ServerUrls.getMemberUrl();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("act", "online");
			map.put("uid", appPreferences.getUid());
			map.put("ip", ips[0]);
			map.put("port", ips[1]);
			CommonUtils.logError("Hao", map.toString(), true);
			
			SignedPostSender sender = new SignedPostSender();
			sender.postEncryptedRequest(url, map, new SipStartCallback());
		}
	}
}
