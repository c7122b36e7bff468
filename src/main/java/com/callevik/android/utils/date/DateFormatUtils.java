/*
 * Date helpers for splitting a time span into units, formatting timestamps and labelling today and
 * yesterday. They also compare timestamps with each other or with the current clock.
 */
package com.callevik.android.utils.date;

import android.content.Context;

import com.png.android.R;
import com.callevik.android.utils.validation.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateFormatUtils {

    public static Map<TimeUnit, Long> elapsedTimeBreakdown(Date start, Date end) {
        long diffInMillies = end.getTime() - start.getTime();
        // TimeUnit constants run from nanoseconds to days, so reversing them puts the largest
        // first. Each unit then takes its whole share before the rest passes down.
        List<TimeUnit> units = new ArrayList<>(EnumSet.allOf(TimeUnit.class));
        Collections.reverse(units);

        Map<TimeUnit, Long> result = new LinkedHashMap<>();
        long milliesRest = diffInMillies;
        // Example: 90,061,001 ms gives 1 day, 1 hour, 1 minute, 1 second, 1 ms and zero micro- and
        // nanoseconds; a negative span yields negative parts.
        for (TimeUnit unit : units) {
            long diff = unit.convert(milliesRest, TimeUnit.MILLISECONDS);
            long diffInMilliesForUnit = unit.toMillis(diff);
            milliesRest = milliesRest - diffInMilliesForUnit;
            result.put(unit, diff);
        }
        return result;
    }

    public static String formatDate(String inputFormat, Long input) {
        String formattedDate;
        // A null or empty pattern falls back to day, short month name and four-digit year.
        if (ValidationUtils.isNullOrEmpty(inputFormat)) {
            inputFormat = "dd MMM yyyy";
        }
        try {
            formattedDate = new SimpleDateFormat(inputFormat).format(input);
        } catch (Exception e) {
            try {
                formattedDate = new SimpleDateFormat(inputFormat, Locale.getDefault()).format(input);
            } catch (Exception e1) {
                formattedDate = new SimpleDateFormat(inputFormat).format(input);
                e.printStackTrace();
            }
        }
        return formattedDate;
    }

    public static String relativeDayLabel(long timestamp, Context context) {
        Calendar cal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(timestamp);
        int currentYear = cal.get(Calendar.YEAR);
        boolean sameYear = currentYear == dateCal.get(Calendar.YEAR);

        // Both checks need the same calendar year, so a 31 December timestamp seen on 1 January is
        // shown as a date, not as yesterday.
        if (sameYear && cal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR) == 0) {
            return context.getString(R.string.today);
        } else if (sameYear && cal.get(Calendar.DAY_OF_YEAR) - dateCal.get(Calendar.DAY_OF_YEAR) == 1) {
            return context.getString(R.string.yesterday);
        }
        return android.text.format.DateFormat.format("dd MMM yyyy", timestamp).toString();
    }

    public static Long previousDay(Long timestamp) {
        if (timestamp == null) {
            return null;
        }
        // Subtracts a fixed 24 hours of milliseconds, not one calendar day.
        return new Date(timestamp - 86400000).getTime();
    }

    public static boolean isOlderThanHours(Long date, float hours) {
        Long dateToBeNormalised = System.currentTimeMillis();
        return ValidationUtils.isNotNull(date)
                && Math.abs(dateToBeNormalised - date) > (hours * (60 * 60 * 1000));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // A missing date counts as the same day.
        if (date1 == null || date2 == null) return true;
        // Comparing yyyyMMdd strings in the default time zone ignores the time of day.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String d1 = fmt.format(date1);
        String d2 = fmt.format(date2);

        return d1.equals(d2);
    }

    public static boolean isOlderThanYears(Long date, float years) {
        Long dateToBeNormalised = System.currentTimeMillis();
        return ValidationUtils.isNotNull(date)
                && Math.abs(dateToBeNormalised - date) > (years * (365L * 24 * 60 * 60 * 1000));
    }
}
