/*
 * Static and instance helpers that turn epoch-millisecond timestamps and Date values into display
 * text, parse date text, shift dates by whole days and compute [start, end] windows for named
 * report ranges. Each call builds its own Calendar or SimpleDateFormat, so calls share no state.
 * formatDateTime writes the yyyy-MM-dd HH:mm:ss layout that formatDisplayDate parses, and
 * formatRelativeDate uses formatTime for dates on the current day.
 */
package com.callevik.android.helpers;

import com.png.android.R;
import com.callevik.android.ApplicationFile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * Returns [start, end] in milliseconds. The end is the given timestamp except for "Yesterday",
     * which is the start of today, and "Last month", which is moved to the last day of that month.
     * Unknown units fall back to one day. A null rangeUnit throws.
     */
    public static ArrayList<Long> getDateRange(Long timestamp, int rangeValue, String rangeUnit) {
        // Two Calendars are needed because Yesterday and Last month move the end separately from
        // the start.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(timestamp);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(timestamp);

        // The raw field numbers below are Calendar constants: 6 DAY_OF_YEAR, 3 WEEK_OF_YEAR, 2
        // MONTH, 5 DATE, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND. Calendar.add carries into larger
        // fields, so going back 30 days from the 10th lands in the previous month.
        switch (rangeUnit) {
            case "Days":
                // For example, rangeValue 2 from the 10th at 15:00 gives a start of the 8th at
                // 15:00.
                start.add(6, (-1) * rangeValue);
                break;
            case "Weeks":
                // Each week is 7 days, so rangeValue 3 moves the start back 21 days.
                start.add(3, (-1) * rangeValue);
                break;
            case "Months":
                start.add(2, (-1) * rangeValue);
                break;
            case "Last 3 days":
                start.add(6, (-1) * 3);
                break;
            case "Last 7 days":
                start.add(6, (-1) * 7);
                break;
            case "Last 15 days":
                start.add(6, (-1) * 15);
                break;
            case "Last 30 days":
                start.add(6, (-1) * 30);
                break;
            case "Yesterday":
                // The day is stepped back before the time is cleared, so on the 1st of a month the
                // start becomes midnight on the last day of the previous month.
                start.add(5, -1);
                start.set(13, 0);
                start.set(12, 0);
                start.set(11, 0);

                end.setTimeInMillis(start.getTimeInMillis());
                end.add(5, 1);
                break;
            case "Today":
                // Start becomes midnight of the timestamp's own day, and end stays at the
                // timestamp.
                start.set(13, 0);
                start.set(12, 0);
                start.set(11, 0);
                break;
            case "Last 1 day":
                start.add(6, -1);
                break;
            case "This month":
                // For example, the 17th at 09:00 becomes the 1st at 00:00:00 of the same month.
                start.set(5, 1);
                start.set(13, 0);
                start.set(12, 0);
                start.set(11, 0);
                break;
            case "Last month":
                // On the 31st, add clamps to the last day of a shorter previous month, and the
                // next line then replaces that day with 1.
                start.add(2, -1);
                start.set(5, 1);
                start.set(13, 0);
                start.set(12, 0);
                start.set(11, 0);

                // Uses the start month's length, for example 28 for February. The end keeps the
                // timestamp's time of day, and its month is moved back to the start month.
                end.add(2, -1);
                end.set(5, start.getActualMaximum(5));
                break;
            default:
                // This is the same one-day window as Last 1 day.
                start.add(6, -1);
                break;
        }
        ArrayList<Long> dateRange = new ArrayList<>();
        dateRange.add(start.getTimeInMillis());
        dateRange.add(end.getTimeInMillis());
        return dateRange;
    }

    public static String formatTimestamp(Long timestamp) {
        if (timestamp == null) {
            return null;
        }
        // No Locale is passed, so the month abbreviation follows the device's default locale,
        // unlike the Locale.US formats below. Hours use the 24-hour clock and no year is shown.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, HH:mm:ss");
        Date date = new Date(timestamp);
        try {
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date parseDate(String date, String dateFormat) {
        if (date == null) {
            return null;
        }
        // Locale.US makes English month and day names parse whatever the device language is. Text
        // that does not match returns null after the stack trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatTime(Date date) {
        // Uses a 12-hour clock with an AM/PM marker, so 14:05 gives 02:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        return sdf.format(date);
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // A negative days value moves backwards, and add carries across month and year ends.
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public String formatDateTime(Date date) {
        if (date == null) {
            return null;
        }
        // This is the layout formatDisplayDate parses, so the output can be passed straight back
        // in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(date);
    }

    public String formatDisplayDate(boolean withYear, String dateTime) {
        // Both forms use a 12-hour clock with AM/PM and differ only in whether the year follows
        // the month.
        SimpleDateFormat simpleDateFormat = (withYear) ? new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US) : new SimpleDateFormat("dd MMM hh:mm a", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // Input must use the 24-hour yyyy-MM-dd HH:mm:ss layout. Any failure to parse it is
            // caught and gives null.
            Date date = dateFormat.parse(dateTime);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String formatRelativeDate(Date date) {
        String ts = "";

        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        cal.setTime(date);

        // Only day-of-year numbers are compared, not years. A difference of 0 shows the time, 1
        // shows the localized yesterday string, and any other difference, including a future day,
        // shows the full date.
        if (now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0) {
            ts = formatTime(date);
        } else if (now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 1) {
            ts = ApplicationFile.getInstance().getResources().getString(R.string.yesterday);
        } else {
            SimpleDateFormat localDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            ts = localDateFormat.format(date);
        }

        return ts;
    }



}
