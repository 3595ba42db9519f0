/*
 * Applies an address change on the handler's thread, and only while a connection exists. msg.obj
 * holds {old, new}; element 1 becomes the current address, and the old connection is dropped,
 * cleared and rebuilt.
 */
package com.peltetia.push;

import android.os.Handler;
import android.os.Message;

final class IpChangeHandler extends Handler {
	private PushService service;

	IpChangeHandler(PushService s) {
		service = s;
	}

	public final void handleMessage(Message msg) {
		if (service.connection != null) {						
			service.connection.disconnect();	
			
			String[] ipscurrent = (String[]) msg.obj;
			PushService.currentIp = ipscurrent[1];

			service.connection = null;

			String log1="处理前ip="+((String[]) msg.obj)[0];
			String log2="处理后ip="+((String[]) msg.obj)[1];
			service.reconnect();//连接新的服务器
		}
	}
}
