package com.valradex.client;

/**
 * Receives incoming messages and the closing of the connection
 *
 */
public interface ReceiveCallback {
  /**
   * Called once for each received message
   * 
   * @param payload the message's payload
   */
  public void onReceive(byte[] payload);

  /**
   * Called when the receiving side of the connection is closed
   */
  public void onClose();

}
