package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * PUBREL: a message id only.
 */
public final class PubRelMessage extends Message {

  /**
   * Constructs the message
   */
  public PubRelMessage() {
    // The header byte is 0x60; the flags come from duplicate, QoS and retained.
    setType((short) 0x06);

  }

  /**
   * Parses a received message
   */

  public PubRelMessage(byte[] byteStream, int offset) {
    // Duplicate, QoS and retained are taken from the frame's first byte.
    super(byteStream);
    setType((short) 0x06);
    int msgId = CommonUtils.readShort(byteStream, offset);
    setMessageId(msgId);


  }

  public void accept(MessageVisitor visitor) {
    // Goes through the accept overload, which PacketConnection passes to onPubRel.
    visitor.accept(this);
  }

  /**
   * Convertion from attributes in this message to bytes, mainly responsible for constructing the
   * payload of the message
   */

  public byte[] toBytes() {

    // temporary buffer
    int tempSize;
    // The frame is three bytes: fixed header byte, then the message id high byte and low byte.
    int startByte = 0;
    tempSize = 3;

    // Three bytes here; releaseBuffer then inserts one remaining-length byte of 2.
    bytes = new byte[tempSize + startByte];

    // fixed header byte
    byte[] tempBuffer = super.toBytes();

    int i = 0;
    bytes[i + startByte] = tempBuffer[i];


    int msgId = getMessageId();

    i = 1;
    // Id is written big-endian; ids above 65535 lose their upper bits, e.g. 300 becomes 0x01 0x2C.
    bytes[i + startByte] = (byte) (msgId / 256);
    i = i + 1;
    bytes[i + startByte] = (byte) (msgId % 256);
    i = i + 1;

    // Runs after the bytes are built; the freshly built array is still what is returned.
    releaseBuffer();

    // Four bytes go out, e.g. id 1 gives 0x60 0x02 0x00 0x01.
    return bytes;
  }
}
