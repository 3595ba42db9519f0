/*
 * Runs one connect-or-keepalive attempt for the push service. With no connection it builds a new
 * one to the current address and topic; otherwise it sends a keepalive over the existing one. If
 * the client fails while the network is up, the current address is saved with time -1, the
 * repository supplies the next address, and a reconnect is scheduled from the last connect time.
 */
package com.peltetia.push;

import com.valradex.client.ClientException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ConnectTask implements Runnable {
	
	private PushService service;
	private final String topic;

	ConnectTask(PushService service, String topic) {
		this.service = service;
		this.topic = topic;
	}

	@Override
	public final void run() {
		// The pending flag is set at the start and the started flag at the end, which is also reached after
		// a ClientException.
		PushService.markPendingConnect(service, true);						
		try {
			if (service.connection == null) {
				service.connection = new MqttConnection(service,
						PushService.currentIp, topic);
			} else {
				service.connection.keepAlive();				
			}
		} catch (ClientException e) {
			String  err="MqttException: "+(e.getMessage() !=null? e.getMessage() : "NULL");
			// Only while the network is up is the failed address recorded and replaced. When it is
			// down, the current address stays as it is.
			if (service.isNetworkConnected() == true) {
				List<Map<String, Object>> addressList = new ArrayList<Map<String, Object>>();
				Map<String, Object> addressMap = new HashMap<String, Object>();
				addressMap.put("ip", PushService.currentIp);
				addressMap.put("time", -1);
				addressList.add(addressMap);
				service.pushRepository.saveAddresses(addressList);

				PushService.currentIp = service.pushRepository
						.getAddress(PushService.currentIp);
				service.scheduleReconnect(service.lastConnectTime);
			} else {
				String s="无网，与服务器断开"+PushService.currentIp;
			}
		}
		PushService.markStarted(service, true);						
	}
}
