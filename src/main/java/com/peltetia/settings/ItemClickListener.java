/*
 * Handles a tap on a settings row after a shared debounce check: row 5 sends a logout request
 * answered by LogoutCallback, row 3 checks the network and opens the update popup, and any other
 * row starts the activity class stored at its index in the adapter.
 */
package com.peltetia.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppUpdater;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;

import java.util.HashMap;

/**
 * 每个item的点监听事件
 */
final class ItemClickListener implements View.OnClickListener {

	private SettingsAdapter adapter;
	private int position;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     * @param position 点击的位置 
     */
	ItemClickListener(SettingsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

    /**
     * 点击的回调方法
     * 
     * @param v 点击的视图
     */
	@Override
	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// The time stamp lives in the adapter, so all rows share one debounce window. With
		// clickInterval 700, taps at 1000 and 1500 ms run only the first, and a tap at 1800 ms
		// runs again because 800 >= 700.
		if (currentTime - adapter.lastClickTime >= adapter.clickInterval) {
			adapter.lastClickTime = currentTime;
			if (position == 5) {
				if (!CommonUtils.isNetworkConnected(adapter.context)) {
					ToastUtil.showToast(adapter.context, "请连接网络", true);
				} else {
					// An empty stored phone means no account is logged in, so no request is sent.
					if (TextUtils.isEmpty(adapter.systemPrefs.getLogPhone())) {
						ToastUtil.showToast(adapter.context, "帐号已注销", true);
					} else {
						// 注销
						String url = ServerUrls.getMemberUrl();
						HashMap<String, String> requestParams = new HashMap<String, String>();
						requestParams.put("act", "phone_relieve");
						requestParams.put("sign", adapter.systemPrefs.getSign());
						requestParams.put("phone", adapter.systemPrefs.getLogPhone());
						ApiClient.getInstance().sendRequest(requestParams, url,
								new LogoutCallback(adapter));
					}
				}
			} else if (position == 3) {
				if (!CommonUtils.isNetworkConnected(adapter.context)) {
					ToastUtil.showToast(adapter.context, "请连接网络", true);
				} else {
					// 检测更新
					new AppUpdater(adapter.context).showUpdatePopup();
				}
			} else {
				Intent it = new Intent(adapter.context, adapter.activityClasses[position]);
				adapter.context.startActivity(it);
			}
		}
	}
}
