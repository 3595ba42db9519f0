/*
 * Static tracing entry points taking a caller, a flag, a level and up to four arguments; each
 * overload copies the shared level mask into a local.
 */
package com.valradex.client;

/**
 * Event tracing entry points; each call only reads the current level mask.
 */

public final class TraceLog {

  private static volatile com.valradex.client.StartGate sink = null;

  private static String nullText = "<null>";

  /**
   * Volatile, so each log call reads the latest mask written by any thread.
   */
  private static volatile long levelMask = 0xFF7FFFFF;

  public static void log(Object caller, short flag, long level) {
    long mask = levelMask;
  }


  public static void log(Object caller, short flag, long level, Object arg0) {
    long mask = levelMask;
  }


  public static void log(Object caller, short flag, long level, Object arg0, Object arg1) {
    long mask = levelMask;
  }


  public static void log(Object caller, short flag, long level, Object arg0, Object arg1,
      Object arg2) {
    long mask = levelMask;
  }

  public static void log(Object caller, short flag, long level, Object arg0, Object arg1,
      Object arg2, Object arg3) {
    long mask = levelMask;
  }


}
