package com.valradex.client;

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
		setMessageId(android.support.v7.app.g.a(frame, offset));
	}

	public void accept(MessageVisitor visitor) {
		visitor.onPubRec(this);
	}

	public byte[] toBytes() {
		bytes = new byte[] { super.toBytes()[0], (byte) (getMessageId() / 256), (byte) (getMessageId() % 256) };
		releaseBuffer();
		return bytes;
	}
}
