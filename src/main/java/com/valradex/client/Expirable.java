package com.valradex.client;

/**
 * Contains methods of retry entry
 */
public interface Expirable {
  /**
   * Gets the expiry time for a packet
   *
   * @return the expiry time for a packet
   */
  long getExpiry();

  /**
   * Checks whether a message is ready to send
   */
  public boolean sendIfDue();
}
