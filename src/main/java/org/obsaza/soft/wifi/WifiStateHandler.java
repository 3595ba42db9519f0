package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

/**
 * 处理相应广播的消息
 * */
final class WifiStateHandler extends Handler {

	private UnUnited owner;

	WifiStateHandler (UnUnited unUnited) {
		super();
		owner = unUnited;
	}

	@Override
	public final void handleMessage (Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 1: a false obj means not connected, so clicks are allowed again.
		case 1:// 接收到 WiFi 已经断开连接
			if (!(Boolean) msg.obj) // WiFi未连接,开启 WiFi
				owner.canConnect = true;
			break;
		case 2:// 接收到 WiFi连接成功广播
			// Message 2 with true obj starts the scan only once; canConnect is cleared after the
			// call.
			if ((Boolean) msg.obj && owner.canConnect) {// WiFi成功连接上
				owner.enableWifi();
				owner.canConnect = false;
			}
			break;
		default:
			break;
		}
	}
}
