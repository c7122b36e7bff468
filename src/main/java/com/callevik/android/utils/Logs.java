/*
 * Gives the logger two names: Logs and Logs.Logger both inherit it, and the nested class adds
 * debug and log, which both pass tag and message to debugWithTag.
 */
package com.callevik.android.utils;

/**
 * Debug output of the app; the same switch as {@link com.callevik.android.utils.log.Logger}.
 */
public class Logs extends com.callevik.android.utils.log.Logger {

    public static class Logger extends com.callevik.android.utils.log.Logger {

        public static void debug(String tag, String msg) {
            debugWithTag(tag, msg);
        }

        public static void log(String tag, String msg) {
            debugWithTag(tag, msg);
        }
    }
}
