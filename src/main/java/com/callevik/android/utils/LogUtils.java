package com.callevik.android.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.types.UserSession;

/**
 * Util class for log related methods
 */
public class LogUtils {
    /**
     * Report the exception appropriately
     */
    public static void reportException(final Exception e) {
        final UserSession userSession = ApplicationFile.getInstance().getUserSession();

        if (userSession != null) {
            final String email = userSession.getLoggedInUserEmail();
            // Email is read without a null check; an empty email triggers setting the user
            // identifier from the phone.
            if (email.isEmpty()) {
                PhoneHelper.setCrashlyticsUser();
            }
        }

        // The exception is sent to Crashlytics and the app logger even when there is no session.
        FirebaseCrashlytics.getInstance().recordException(e);
        CallevikLogger.getInstance().logError(e);

        e.printStackTrace();
    }

    /**
     * Log the given message at different priority level using corresponding call of android log
     * method
     *
     * @param priority Priority of the message
     * @param tag      Tag used to identify the source of the message
     * @param message  Message that is to be logged
     */
    public static void logByPriority(final int priority, final String tag, final String message) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            // Unknown priorities, including ASSERT, are logged at debug level.
            default:
                Log.d(tag, message);
        }
    }
}
