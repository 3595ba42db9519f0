/*
 * Builds the MQTT 3.1 CONNECT frame after its header byte 0x10. The frame holds the protocol name,
 * version 3, a flag byte, the two-byte keep-alive, the client id, and the will topic and message
 * when the will is on. releaseBuffer then inserts the remaining length.
 */
package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * CONNECT of MQTT 3.1: protocol "MQIsdp" version 3, flags, keep-alive, client id and will.
 */
public final class ConnectMessage extends Message {

	public boolean cleanSession;
	public boolean credentialsFlag;
	public short keepAlive;
	public boolean willFlag;
	public String willTopic;
	public int willQos;
	public boolean willRetain;
	public String willMessage;
	private String clientId;

	public ConnectMessage() {
		setType((short) 1);
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void accept(MessageVisitor visitor) {
	}

	public byte[] toBytes() {
		// Example: clean session, will QoS 1, no retain gives 0x02|0x04|0x08 = 0x0E.
		int flags = (cleanSession ? 0x02 : 0);
		if (willFlag) {
			flags |= 0x04 | (willQos << 3) | (willRetain ? 0x20 : 0);
		}
		bytes = CommonUtils.concat(super.toBytes(), CommonUtils.encodeString("MQIsdp"));
		// High byte first: a keep-alive of 60 is written as 0x00, 0x3C.
		bytes = CommonUtils.concat(bytes, new byte[] { 3, (byte) flags, (byte) (keepAlive >> 8), (byte) keepAlive });
		bytes = CommonUtils.concat(bytes, CommonUtils.encodeString(clientId));
		if (willFlag) {
			bytes = CommonUtils.concat(bytes, CommonUtils.encodeString(willTopic));
			bytes = CommonUtils.concat(bytes, CommonUtils.encodeString(willMessage));
		}
		releaseBuffer();
		return bytes;
	}
}
