package com.valradex.client;

/**
 * An MQTT packet: the fixed header's type and flags, the message id, and the frame being built.
 */
public abstract class Message {

	private short type;
	private int messageId;
	private int qos;
	private boolean duplicate;
	private boolean retained;

	// frame being built by toBytes
	protected byte[] bytes;

	public Message() {
	}

	/**
	 * Reads the flags of a received frame's first byte.
	 */
	public Message(byte[] frame) {
		// The frame needs at least one byte. Example: 0x3A gives duplicate true, QoS 1, retained
		// false.
		duplicate = (frame[0] & 0x08) != 0;
		qos = (frame[0] >> 1) & 0x03;
		retained = (frame[0] & 0x01) != 0;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getQos() {
		return qos;
	}

	public void setQos(int qos) {
		this.qos = qos;
	}

	public int getFlag() {
		return qos;
	}

	public void setDuplicate(boolean duplicate) {
		this.duplicate = duplicate;
	}

	public boolean isRetained() {
		return retained;
	}

	protected void setRetained(boolean retained) {
		this.retained = retained;
	}

	/**
	 * Bytes sent after the frame; null for packets whose frame holds everything.
	 */
	public byte[] getPayload() {
		return null;
	}

	/**
	 * The fixed header byte: type, duplicate flag, QoS and retain flag.
	 */
	public byte[] toBytes() {
		// QoS is not masked, so it must be 0 to 3 to stay in its two bits. Example: PUBLISH, QoS
		// 1, retained gives 0x33.
		return new byte[] { (byte) ((type << 4) | (duplicate ? 0x08 : 0) | (qos << 1) | (retained ? 1 : 0)) };
	}

	/**
	 * Inserts the remaining length (the frame after its first byte, plus the payload) after the
	 * header byte, seven bits a byte, low first.
	 */
	protected void releaseBuffer() {
		// bytes must already hold the header byte. Example: length 321 gives 321 % 128 = 65 with
		// the high bit set (0xC1), then 2 (0x02). Four bytes cover lengths below 128^4.
		int length = bytes.length - 1 + (getPayload() != null ? getPayload().length : 0);
		byte[] encoded = new byte[4];
		int n = 0;
		do {
			int digit = length % 128;
			length = length / 128;
			encoded[n++] = (byte) (length > 0 ? digit | 0x80 : digit);
		} while (length > 0);
		// The frame grows by the n length bytes; the payload stays outside it.
		byte[] frame = new byte[bytes.length + n];
		frame[0] = bytes[0];
		System.arraycopy(encoded, 0, frame, 1, n);
		System.arraycopy(bytes, 1, frame, 1 + n, bytes.length - 1);
		bytes = frame;
	}

	public abstract void accept(MessageVisitor visitor);
}
