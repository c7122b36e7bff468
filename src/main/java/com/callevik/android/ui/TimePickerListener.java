/*
 * Finishes the expiry picker started by DatePickerListener: it writes the chosen hour and minute
 * into that listener's Calendar, which already holds the date. It then replaces the view's text
 * with the full date and 12-hour time, in the format that PollViewActivity parses.
 */
package com.callevik.android.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final DatePickerListener outer;
    TimePickerListener(DatePickerListener outer) {
        this.outer = outer;
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the picker's 0 to 23 value, so 15 is later shown as 03 with PM.
        outer.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        outer.calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        outer.view.setText(sdf.format(outer.calendar.getTime()));
    }
}
