/*
 * Keeps one message that may need resending, with an expiry time in milliseconds since the epoch;
 * sendIfDue asks the client whether the message id is still pending and, if so, resends it while
 * connected and moves the expiry forward.
 */
package com.valradex.client;

public final class RetryEntry implements Expirable {

  private Message message;
  private com.valradex.client.Client client;
  private long expiryTime;

  public RetryEntry(com.valradex.client.Client client, Message message, long retryPeriod) {
    this.message = message;
    this.client = client;
    // Example: a retryPeriod of 5000 set at time T gives an expiry of T + 5000.
    expiryTime = System.currentTimeMillis() + retryPeriod;
  }

  /**
   * Checks whether the client still has the message pending
   */
  private synchronized boolean checkSendable() {
    boolean shouldSend = false;
    if (client.isPending(message.getMessageId())) {
      shouldSend = true;
    }
    return shouldSend;
  }

  public int getMessageId() {
    return message.getMessageId();
  }

  /**
   * Gets the expiry time for a packet
   */
  public long getExpiry() {
    return expiryTime;
  }

  protected void setMessage(Message message) {
    this.message = message;
  }

  /**
   * Checks whether a message is ready to send
   */
  public boolean sendIfDue() {
    boolean sendable;
    sendable = checkSendable();
    // The expiry is pushed forward even when the client is not connected, so the entry is tried
    // again later.
    if (sendable) {
      // MqttClient not closed
      if (client.isConnected()) {
        client.resend(message);
        TraceLog.log(this, (short) -30031, 2097152L, PacketConnection.names[message
            .getType()], new Integer(message.getMessageId()));

      } // end if

      // Type 12 waits the client's retry seconds, other types its timeout seconds; 10 seconds at
      // time T gives T + 10000.
      if (message.getType() == 12) {
        expiryTime = System.currentTimeMillis() + (client.getRetrySeconds() * 1000);
      } else {
        expiryTime = System.currentTimeMillis() + (client.getTimeoutSeconds() * 1000);
      } // end if/else

    }
    return sendable;
  }

  public int getFlag() {
    return message.getFlag();
  }

  public int getType() {
    return message.getType();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append(PacketConnection.names[message.getType()]);
    sb.append(" MsgId:");
    sb.append(message.getMessageId());
    sb.append(" Expires:");
    sb.append(expiryTime);
    sb.append("]");
    return sb.toString();
  }
}
