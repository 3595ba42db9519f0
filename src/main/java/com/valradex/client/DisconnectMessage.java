/*
 * DISCONNECT frame: header 0xE0, and releaseBuffer adds a remaining length of 0, giving the two
 * bytes 0xE0 0x00.
 */
package com.valradex.client;

/**
 * DISCONNECT: the header only.
 */
public final class DisconnectMessage extends Message {

	public DisconnectMessage() {
		setType((short) 14);
	}

	public void accept(MessageVisitor visitor) {
	}

	public byte[] toBytes() {
		bytes = super.toBytes();
		releaseBuffer();
		return bytes;
	}
}
