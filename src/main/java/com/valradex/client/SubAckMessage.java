package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * SUBACK: a message id followed by the granted QoS of each topic
 */
public final class SubAckMessage extends Message {

  // bytes following the message id
  public byte[] payload;

  /**
   * Constructs a SubAckMessage
   */
  public SubAckMessage() {
    setType((short) 0x09);

  }

  /**
   * Parses a received message
   */
  public SubAckMessage(byte[] byteStream, int offset) {
    // The flags are read from the first byte of the frame.
    super(byteStream);
    setType((short) 0x09);
    // offset points at the id's first byte. The granted QoS bytes follow it.
    int msgId = CommonUtils.readShort(byteStream, offset);
    setMessageId(msgId);
    // Everything after the two id bytes up to the end of the stream is payload, so a frame with
    // only an id gives an empty payload.
    payload = CommonUtils.copyBytes(byteStream, offset + 2, byteStream.length - (offset + 2));

  }

  public void accept(MessageVisitor visitor) {
    // Goes through the accept overload, which PacketConnection passes to onSubAck.
    visitor.accept(this);
  }

  /**
   * Convertion from attributes in this message to bytes, mainly responsible for constructing the
   * payload of the message
   */
  public byte[] toBytes() {
    int i;

    // temporary buffer
    int tempSize;
    int startByte = 0;
    // One header byte plus two id bytes plus the payload, e.g. a 5 byte payload gives an 8 byte
    // frame.
    tempSize = 3 + payload.length;

    // payload is used as is; it must be set before toBytes.
    bytes = new byte[tempSize + startByte];

    // fixed header byte
    byte[] tempBuffer = super.toBytes();

    i = 0;
    bytes[i + startByte] = tempBuffer[i];


    int msgId = getMessageId();

    i = 1;
    bytes[i + startByte] = (byte) (msgId / 256);
    i = i + 1;
    bytes[i + startByte] = (byte) (msgId % 256);
    i = i + 1;


    // Payload starts at index 3, right after the id.
    for (int j = 0; j < payload.length; j++) {

      // payload must be non-null here; a null payload fails on its length above.
      bytes[i + startByte + j] = payload[j];
    }

    i = i + payload.length;


    // The remaining length is 2 plus the payload length. Example: a 5 byte payload gives 7, one
    // byte 0x07.
    releaseBuffer();

    // The returned frame is one byte longer than tempSize while the remaining length stays under
    // 128.
    return bytes;
  }

}
