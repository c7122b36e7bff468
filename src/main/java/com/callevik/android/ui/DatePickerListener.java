/*
 * Stores the day chosen in a date dialog into a Calendar shared with the caller and shows that
 * date alone in the target TextView. It then opens a 12-hour time dialog, seeded from the same
 * Calendar's hour and minute. TimePickerListener reads this object's calendar and view to finish
 * the text.
 */
package com.callevik.android.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Used only as the Context that the follow-up time dialog is built on.
     */
    final PollViewActivity activity;
    /**
     * The caller's Calendar instance, updated in place, so the time step adds hour and minute to
     * the date chosen here.
     */
    final Calendar calendar;
    final TextView view;

    DatePickerListener(final PollViewActivity activity, final Calendar calendar, final TextView view) {
        this.activity = activity;
        this.calendar = calendar;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // This date-only text is a midway state; TimePickerListener overwrites it with the full
        // date and time once a time is set.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        this.view.setText(sdf.format(calendar.getTime()));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerListener(this),
                hour, minute, false);
        // Back presses and outside touches cannot dismiss the time dialog, so the date step is
        // normally followed by a time choice.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }
}
