/*
 * Wraps android.util.Log behind one static switch: each logging method writes only while enabled
 * is true, using the fixed tag "a" unless a tag is passed in.
 */
package com.callevik.android.utils.log;

import android.util.Log;

public class Logger {

  /**
   * Defaults to false.
   */
  private static boolean enabled;
  private static String tag = "a";

  /**
   * Standard Level Debug print.
   */
  public static void debug(String msg) {
    if (enabled) {
      Log.d(tag, msg);
    }
  }

  public static void debug(String _tag, String msg) {
    debugWithTag(_tag, msg);
  }

  public static void debugWithTag(String _tag, String msg) {
    if (enabled) {
      Log.d(_tag, msg);
    }
  }

  public static void info(String msg) {
    if (enabled) {
      Log.i(tag, msg);
    }
  }

  /**
   * Disables the logger.
   */
  public static void disable() {
    enabled = false;
  }

  /**
   * Logs a condition that should never happen.
   */
  public static void wtf(String msg) {
    if (enabled) {
      Log.wtf(tag, msg);
    }
  }
}
