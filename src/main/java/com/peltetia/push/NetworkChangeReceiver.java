/*
 * Reacts to connectivity broadcasts. When the network is reported connected it asks the service to
 * reconnect. Otherwise it tears down any existing connection, cancels the reconnect alarm and
 * clears the reference, so later attempts start from scratch.
 */
package com.peltetia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {	// 网络检测

	private PushService service;								// 绑定PushService的句柄

	NetworkChangeReceiver(PushService s) {
		super();
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {	// 有网络变动时被系统调用---父类方法
		NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); // 获取当前网络状态
		// A missing network-info extra counts as no network.
		boolean networkAvailable = networkInfo != null && networkInfo.isConnected();	// 判断结果：true,false

		String networkInformation = "Connectivity changed: connected=" + networkAvailable;  // 网络变化标识

        if (networkAvailable == true) {												// 有网络
        	service.reconnect();													// 处理重连
        } else if (service.connection != null) {									// 无网络---断开连接
        	service.connection.disconnect();										// 断开连接
        	service.cancelReconnectAlarm();											// 取消重连定时
        	service.connection = null;												// 清空
        }
	}
}
