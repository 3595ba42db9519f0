package com.valradex.client;

import java.util.Vector;

import com.peltetia.utils.CommonUtils;

/**
 *  Subscribe message: a message id followed by topic and QoS pairs
 */
public final class SubscribeMessage extends Message {

  /**
   * Contains topics for subscribing
   */
  public String[] topics;

  /**
   * Array containing QOS level of subscribed topic
   */
  public byte[] qos;

  /**
   * Constructs the Subscription message
   */
  public SubscribeMessage() {
    setType((short) 0x08);
  }

  /**
   * Converts byte array into attributes for the SUBSCRIBE message
   */
  public SubscribeMessage(byte[] byteStream, int offset) {
    super(byteStream);
    setType((short) 0x08);
    int msgId = CommonUtils.readShort(byteStream, offset);
    setMessageId(msgId);
    // The remainder after the id holds the topic and QoS pairs.
    byte[] topics = CommonUtils.copyBytes(byteStream, offset + 2, byteStream.length - (offset + 2));
    Vector vec = CommonUtils.readTopics(topics);
    int size = vec.size();
    qos = new byte[size];
    this.topics = new String[size];
    for (int j = 0; j < size; j++) {
      // Each element carries its topic text with the QoS as one trailing character.
      String cur = (vec.elementAt(j)).toString();
      // The last character is split off as the QoS, so each element must have at least one
      // character.
      this.topics[j] = cur.substring(0, cur.length() - 1);
      char qosDigit = cur.charAt(cur.length() - 1);
      // Character.digit returns -1 for a non-decimal character, which is stored as byte 0xFF.
      qos[j] = (byte) Character.digit(qosDigit, 10);
    }
  }

  public void accept(MessageVisitor visitor) {}

  /**
   * Convertion from attributes in this message to bytes, mainly responsible for constructing the
   * payload of the message: topic QoS pairs
   **/
  public byte[] toBytes() {

    // temporary buffer
    int tempSize;
    int startByte = 0;
    tempSize = 3;

    // Starts with only header and id; each topic and its QoS byte are appended below.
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

    // For each topic the encoded topic is appended, then one QoS byte taken from qos at the same
    // index, so qos must be at least as long as topics.
    for (int j = 0; j < numTopics; j++) {
      byte[] rlTopic = CommonUtils.encodeString(topics[j]);
      byte[] withTopic = CommonUtils.concat(bytes, rlTopic);
      int length = bytes.length;
      // length is taken before the append, so rlTopic.length + length is the size after adding the
      // topic.
      bytes = CommonUtils.concat(withTopic, 0, rlTopic.length + length, qos, j, 1);

    }

    releaseBuffer();

    return bytes;
  }

}
