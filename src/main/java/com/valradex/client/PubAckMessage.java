/*
 * PUBACK: header 0x40 plus the two-byte message id.
 */
package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * PUBACK: a message id only.
 */
public final class PubAckMessage extends Message {

	public PubAckMessage() {
		setType((short) 4);
	}

	public PubAckMessage(byte[] frame, int offset) {
		super(frame);
		setType((short) 4);
		// The first byte's flags come from super(frame); the id is read from offset.
		setMessageId(CommonUtils.readShort(frame, offset));
	}

	public void accept(MessageVisitor visitor) {
		visitor.onPubAck(this);
	}

	public byte[] toBytes() {
		// High byte then low: id 300 gives 1, 44, so the frame is 0x40 0x02 0x01 0x2C.
		bytes = new byte[] { super.toBytes()[0], (byte) (getMessageId() / 256), (byte) (getMessageId() % 256) };
		releaseBuffer();
		return bytes;
	}
}
