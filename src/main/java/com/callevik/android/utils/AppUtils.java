/*
 * Groups helpers as nested classes so callers reach them through one outer class. Some are empty
 * subclasses that only inherit static methods. The error helpers turn a Throwable into text.
 * ShareBuilder collects a send intent step by step and starts it through the chooser in share().
 */
package com.callevik.android.utils;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's helper groups, reachable as AppUtils.ObjectUtils, AppUtils.ValidationUtils and so on.
 */
public class AppUtils {

    /**
     * Null-safe checks; the same as {@link com.callevik.android.utils.ObjectUtils}.
     */
    public static class ObjectUtils extends com.callevik.android.utils.ObjectUtils {
    }

    /**
     * The checks of {@link com.callevik.android.utils.validation.ValidationUtils}.
     */
    public static class ValidationUtils extends com.callevik.android.utils.validation.ValidationUtils {
    }

    public static class ErrorMessages extends com.callevik.android.utils.ErrorMessages {

        /**
         * Same result as fromException: the localized message, or the simple class name when there
         * is none.
         */
        public static String getMessage(Throwable throwable) {
            return getErrorMessage(throwable);
        }

        public static String fromException(Throwable throwable) {
            return getErrorMessage(throwable);
        }

        /**
         * The class of the error with its message, as it goes into events.
         */
        public static String describe(Throwable throwable) {
            if (throwable == null) {
                return "";
            }
            // A null message is concatenated as the word null, so an IllegalStateException without
            // a message gives "IllegalStateException: null".
            return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
        }
    }

    public static class StackTraceUtils {

        public static String stackTraceOf(Throwable throwable) {
            if (throwable == null) {
                return "";
            }
            // Prints the full trace, causes included, into memory and returns it as text.
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
    }

    /**
     * Shares a text with the apps that take it, through the system chooser.
     */
    public static class ShareHelper {

        public static ShareBuilder create(Context context) {
            return new ShareBuilder(context);
        }

        public static class ShareBuilder {
            private final Context context;
            /**
             * Every setter edits this one intent. setFlags replaces all flags set before it, and a
             * second setText overwrites the first.
             */
            private final Intent intent = new Intent(Intent.ACTION_SEND);

            ShareBuilder(Context context) {
                this.context = context;
            }

            public ShareBuilder setFlags(int flags) {
                intent.setFlags(flags);
                return this;
            }

            public ShareBuilder setType(String type) {
                intent.setType(type);
                return this;
            }

            public ShareBuilder setText(String text) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                return this;
            }

            public void share() {
                Intent chooser = Intent.createChooser(intent, null);
                // The chooser is what gets started, so the flags are copied onto it. Otherwise a
                // flag such as FLAG_ACTIVITY_NEW_TASK, needed when context is not an activity,
                // would not take effect.
                chooser.addFlags(intent.getFlags());
                context.startActivity(chooser);
            }
        }
    }
}
