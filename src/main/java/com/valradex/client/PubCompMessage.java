/*
 * PUBCOMP: header 0x70 plus the two-byte message id, parsed from a received frame or built for
 * sending.
 */
package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * PUBCOMP: a message id only.
 */
public final class PubCompMessage extends Message {

	public PubCompMessage() {
		setType((short) 7);
	}

	public PubCompMessage(byte[] frame, int offset) {
		super(frame);
		setType((short) 7);
		// Flags are read by super(frame), and the type is set afterwards because that constructor
		// leaves it unset.
		setMessageId(CommonUtils.readShort(frame, offset));
	}

	public void accept(MessageVisitor visitor) {
		visitor.onPubComp(this);
	}

	public byte[] toBytes() {
		// releaseBuffer inserts a remaining length of 2 after the header byte.
		bytes = new byte[] { super.toBytes()[0], (byte) (getMessageId() / 256), (byte) (getMessageId() % 256) };
		releaseBuffer();
		return bytes;
	}
}
