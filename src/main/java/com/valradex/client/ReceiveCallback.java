package com.valradex.client;

/**
 * Receives incoming frames and the closing of the connection
 *
 */
public interface ReceiveCallback {
  /**
   * Called once for each received frame
   * 
   * @param frame whole frame
   */
  public void onReceive(byte[] frame);

  /**
   * Called when the receiving side of the connection is closed
   */
  public void onClose();

}
