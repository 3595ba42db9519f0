package com.valradex.client;

/**
 * PINGREQ: the header only. Kept in the message store under id 0, so the sender thread sends it
 * once every keep-alive period.
 */
public final class PingReqMessage extends Message {

	public PingReqMessage() {
		setType((short) 12);
	}

	public void accept(MessageVisitor visitor) {
	}

	/**
	 * Header byte 0xC0 and a remaining length of 0, two bytes in all.
	 */
	public byte[] toBytes() {
		bytes = super.toBytes();
		releaseBuffer();
		return bytes;
	}
}
