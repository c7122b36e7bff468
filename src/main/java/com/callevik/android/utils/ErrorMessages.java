/*
 * Turns a throwable into display text and never returns null.
 */
package com.callevik.android.utils;

/**
 * Texts for errors that are shown to the user or sent with events.
 */
public class ErrorMessages {

    /**
     * The message of the error, or its class name when it has none.
     */
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getLocalizedMessage();
        // For example, new IllegalStateException() has no message and gives
        // "IllegalStateException"; an empty message stays empty, as it is not null.
        return message != null ? message : throwable.getClass().getSimpleName();
    }
}
