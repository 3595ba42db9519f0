package com.valradex.client;

/**
 * Initialization marker for the library
 */
public interface StartGate {

  /**
   * Evaluated once when the interface is initialized; begin always returns true.
   */
  static final boolean started = begin();

  static boolean begin() {
    return true;
  }

}
