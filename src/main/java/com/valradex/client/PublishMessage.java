package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * PUBLISH: topic, message id when QoS is above 0, then the payload.
 */
public final class PublishMessage extends Message {

	public String topic;
	private byte[] payload;

	public PublishMessage() {
		setType((short) 3);
	}

	/**
	 * Parses a received frame; offset is where the topic's length starts.
	 */
	public PublishMessage(byte[] frame, int offset) {
		// Flags come first, because the QoS read from them decides whether an id follows the
		// topic.
		super(frame);
		setType((short) 3);
		int length = CommonUtils.readShort(frame, offset);
		// The topic is decoded as UTF-8 from the length read just before it.
		topic = new String(frame, offset + 2, length, java.nio.charset.StandardCharsets.UTF_8);
		int i = offset + 2 + length;
		if (getQos() > 0) {
			setMessageId(CommonUtils.readShort(frame, i));
			i += 2;
		}
		// The payload is the rest of the frame and may be empty.
		payload = CommonUtils.copyBytes(frame, i, frame.length - i);
	}

	public PublishMessage(int id, int qos, String topic, byte[] payload, boolean retained, boolean duplicate) {
		this();
		setMessageId(id);
		setQos(qos);
		setRetained(retained);
		setDuplicate(duplicate);
		this.topic = topic;
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void accept(MessageVisitor visitor) {
		visitor.onPublish(this);
	}

	/**
	 * Header and topic (and id); the payload is sent after them.
	 */
	public byte[] toBytes() {
		// The payload is left out here. send writes it after the frame, and releaseBuffer counts
		// it through getPayload.
		bytes = CommonUtils.concat(super.toBytes(), CommonUtils.encodeString(topic));
		if (getQos() > 0) {
			bytes = CommonUtils.concat(bytes, new byte[] { (byte) (getMessageId() / 256), (byte) (getMessageId() % 256) });
		}
		releaseBuffer();
		return bytes;
	}
}
