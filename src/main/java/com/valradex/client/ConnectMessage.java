package com.valradex.client;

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
		int flags = (cleanSession ? 0x02 : 0);
		if (willFlag) {
			flags |= 0x04 | (willQos << 3) | (willRetain ? 0x20 : 0);
		}
		bytes = android.support.v7.app.g.a(super.toBytes(), android.support.v7.app.g.a_13("MQIsdp"));
		bytes = android.support.v7.app.g.a(bytes, new byte[] { 3, (byte) flags, (byte) (keepAlive >> 8), (byte) keepAlive });
		bytes = android.support.v7.app.g.a(bytes, android.support.v7.app.g.a_13(clientId));
		if (willFlag) {
			bytes = android.support.v7.app.g.a(bytes, android.support.v7.app.g.a_13(willTopic));
			bytes = android.support.v7.app.g.a(bytes, android.support.v7.app.g.a_13(willMessage));
		}
		releaseBuffer();
		return bytes;
	}
}
