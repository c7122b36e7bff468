/*
 * Exposes date helpers under two names. FormatUtils inherits the statics of the date class, and
 * its nested DateFormatUtils inherits FormatUtils, so each method there just forwards to an
 * inherited one.
 */
package com.callevik.android.utils;

import android.content.Context;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Date texts; the formats of {@link com.callevik.android.utils.date.DateFormatUtils}, also reached
 * as FormatUtils.DateFormatUtils.
 */
public class FormatUtils extends com.callevik.android.utils.date.DateFormatUtils {

    public static class DateFormatUtils extends FormatUtils {

        /** "Today", "Yesterday" or the date, for a date divider. */
        public static String formatDate(long timestamp, Context context) {
            return relativeDayLabel(timestamp, context);
        }

        /**
         * Same result as formatDate; both forward to relativeDayLabel.
         */
        public static String formatDividerDate(long timestamp, Context context) {
            return relativeDayLabel(timestamp, context);
        }

        /** The span from start to end split into days, hours, minutes and smaller units. */
        public static Map<TimeUnit, Long> getDuration(Date start, Date end) {
            // Forwards to elapsedTimeBreakdown with start and end in the same order.
            return elapsedTimeBreakdown(start, end);
        }

        /** True when the time lies more than the given hours away from now. */
        public static boolean isOlderThan(Long date, float hours) {
            // The boxed date and the float hours pass unchanged to isOlderThanHours.
            return isOlderThanHours(date, hours);
        }
    }
}
