package com.valradex.client;

import java.util.Vector;

import com.peltetia.utils.CommonUtils;

/**
 * Unsubscribe message: a message id followed by the topics to remove
 */
public final class UnsubscribeMessage extends Message {

  /*
   * used for topic removal
   */
  private String[] topics;

  public UnsubscribeMessage() {
    setType((short) 0x0A);
  }

  /**
   * Converts byte array into attributes for the UNSUBSCRIBE message
   */
  public UnsubscribeMessage(byte[] byteStream, int offset) {
    super(byteStream);
    setType((short) 0x0A);
    int msgId = CommonUtils.readShort(byteStream, offset);
    setMessageId(msgId);
    // Topics are read from just after the two id bytes.
    Vector vec = CommonUtils.readStrings(byteStream, offset + 2);
    int size = vec.size();
    topics = new String[size];
    for (int j = 0; j < size; j++) {
      String cur = (vec.elementAt(j)).toString();
      this.topics[j] = cur;
    }
  }

  public void accept(MessageVisitor visitor) {}

  /**
   * Converts this message to bytes: fixed header, message id, then the topics
   */
  public byte[] toBytes() {

    // temporary buffer
    int tempSize;
    int startByte = 0;
    tempSize = 3;

    // Three bytes for header and id; topics are appended afterwards.
    bytes = new byte[tempSize + startByte];

    // fixed header byte
    byte[] tempBuffer = super.toBytes();

    int i = 0;
    bytes[i + startByte] = tempBuffer[i];


    int msgId = getMessageId();

    i = 1;
    bytes[i + startByte] = (byte) (msgId / 256);
    i = i + 1;
    bytes[i + startByte] = (byte) (msgId % 256);
    i = i + 1;

    int numTopics = topics.length;

    // This loop reuses i, which held the write position; the position is no longer needed because
    // each topic is appended to the end of bytes.
    for (i = 0; i < numTopics; i++) {
      byte[] rlTopic = CommonUtils.encodeString(topics[i]);
      // bytes is replaced by a longer array per topic, so topic order on the wire follows the
      // array order.
      bytes = CommonUtils.concat(bytes, rlTopic);
    }


    releaseBuffer();

    return bytes;
  }
}
