/*
 * PUBREC: header 0x50 plus the two-byte message id, parsed from a received frame or built for
 * sending.
 */
package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * PUBREC: a message id only.
 */
public final class PubRecMessage extends Message {

	public PubRecMessage() {
		setType((short) 5);
	}

	public PubRecMessage(byte[] frame, int offset) {
		super(frame);
		setType((short) 5);
		// Flags are read by super(frame), and the id is read at offset.
		setMessageId(CommonUtils.readShort(frame, offset));
	}

	public void accept(MessageVisitor visitor) {
		visitor.onPubRec(this);
	}

	public byte[] toBytes() {
		// The id is split as id/256 and id%256, so id 1 gives 0, 1.
		bytes = new byte[] { super.toBytes()[0], (byte) (getMessageId() / 256), (byte) (getMessageId() % 256) };
		releaseBuffer();
		return bytes;
	}
}
