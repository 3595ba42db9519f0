package com.valradex.client;

/**
 * Store of the MQTT client's unacknowledged packets, kept across restarts of a session that is
 * not clean: the packets sent and the packets received, each as its whole frame.
 */
public interface MqttPersistence {

	/**
	 * Each element is one whole frame, as it was written.
	 */
	byte[][] restoreSentMessages();

	byte[][] restoreReceivedMessages();
}
