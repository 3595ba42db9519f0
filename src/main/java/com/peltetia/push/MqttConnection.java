package com.peltetia.push;

import android.os.Message;

import com.valradex.client.ClientException;
import com.valradex.client.ConnectionFactory;
import com.valradex.client.PersistenceException;
import com.valradex.client.NetworkConnection;
import com.valradex.client.ReceiveCallback;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;

final class MqttConnection implements ReceiveCallback {

	private PushService service;					// 句柄
	private NetworkConnection client;				// 客户端

	public MqttConnection(PushService service,
			String ip, String topic) throws ClientException {  // 处理ip+topic
		this.service = service;
		client = null;
		
		client = ConnectionFactory.create(  // return mqtt creat的返回值
				"tcp://" + ip + "@" + PushService.port, PushService.getPersistence());
		client.connect(PushService.actionPrefix, PushService.cleanStart,
				PushService.keepAliveSeconds);
		client.setCallback(this);

		if((client!=null)&&client.isConnected()){											// 有连接
			client.subscribe(new String[] { topic }, PushService.topicQos);
		}
		subscribe(PushService.topics);			

		String log = "Connection established to " + ip + " on topic " + topic;  

		service.lastConnectTime = System.currentTimeMillis();

		PushService.startKeepAlives(service);	
		
	}

	public final void disconnect() {
		try {
			service.cancelKeepAliveAlarm();		
			client.disconnect();				
			
		} catch (PersistenceException e) {
			String ss="MqttException"+(e.getMessage() !=null? e.getMessage() : " NULL")+e;
		}
	}

	@Override
	public void onClose() {
		// Cleanup runs only once the client is no longer connected. Clearing service.connection
		// makes the next ConnectTask build a fresh connection instead of sending a keepalive.
		if(!((client!=null)&&client.isConnected()))
		{
			service.cancelKeepAliveAlarm();
			service.connection = null;
			if (service.isNetworkConnected() && !client.isConnected()) {
				service.reconnect();
			}
		}
		else
		{
			String s="Loss of connection=="+client.isConnected();
		}
		
	}

	private void subscribe(HashMap<String, String> topics) throws ClientException {

		// Subscribes to all map values in one call, each at QoS 0. An empty map or a disconnected
		// client subscribes to nothing.
		if (topics.size() > 0) {
			if((client!=null)&&client.isConnected()){
				String[] tops=new String[topics.size()];
				Collection<String> c=topics.values();
				c.toArray(tops);
				int qos[]=new int[topics.size()];
				for (int i=0;i<qos.length;i++){
					qos[i]=0;
				}
				client.subscribe(tops, qos);
			}
		}
	}

	// onReceive接口实现
	@Override
	public void onReceive(byte[] payload) {

		String data = null;
		try {
			data = new String(payload, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String demo = "Got push message: " + data;

		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = 0;
		service.serviceHandler.sendMessage(msg);	// 向PushServiceHandler发送消息
	}

	/**
	 * Publishes the device uid to "<actionPrefix>/keepalive" with the service's keepalive QoS and
	 * retain flag. It is skipped silently when the client is not connected.
	 */
	public final void keepAlive() throws ClientException {
		String topic=PushService.actionPrefix + "/keepalive";
		String payload=service.deviceInfo.getUid();
		if((client!=null)&&client.isConnected())
		client.publish(topic, payload.getBytes(),
				PushService.getKeepAliveQos(),
				PushService.isKeepAliveRetained());
	}

}
