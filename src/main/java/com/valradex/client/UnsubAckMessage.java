package com.valradex.client;

import com.peltetia.utils.CommonUtils;

/**
 * UNSUBACK: a message id only.
 */
public final class UnsubAckMessage extends Message {

  public UnsubAckMessage() {
    setType((short) 0x0B);

  }

  public UnsubAckMessage(byte[] byteStream, int offset) {
    // The flags are read from the first byte of the frame.
    super(byteStream);
    setType((short) 0x0B);
    // offset points at the id's first byte.
    int msgId = CommonUtils.readShort(byteStream, offset);
    setMessageId(msgId);


  }

  public void accept(MessageVisitor visitor) {
    // Goes through the accept overload, which PacketConnection passes to onUnsubAck.
    visitor.accept(this);
  }

  /**
   * Convertion from attributes in this message to bytes, mainly responsible for constructing the
   * payload of the message
   */
  public byte[] toBytes() {

    // temporary buffer
    int tempSize;
    int startByte = 0;
    // Header byte plus two id bytes; nothing follows the id.
    tempSize = 3;

    // Three bytes here; releaseBuffer then inserts a remaining length of 2.
    bytes = new byte[tempSize + startByte];

    // fixed header byte
    byte[] tempBuffer = super.toBytes();

    int i = 0;
    bytes[i + startByte] = tempBuffer[i];


    int msgId = getMessageId();

    i = 1;
    // High byte first, then low byte, so id 513 is written as 0x02 0x01.
    bytes[i + startByte] = (byte) (msgId / 256);
    i = i + 1;
    bytes[i + startByte] = (byte) (msgId % 256);
    i = i + 1;


    // Called after the frame is complete; the returned array is the one built here.
    releaseBuffer();

    // Four bytes go out, e.g. id 513 gives 0xB0 0x02 0x02 0x01.
    return bytes;
  }
}
