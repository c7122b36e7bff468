/*
 * Shows a combined date and time dialog. Its pickers write into the stored hour, minute, year,
 * month and day fields. OK builds a Calendar from those fields, writes it into the text view as
 * formatted text, gives the optional icon a note-dialog listener for that moment, and passes it to
 * the optional callback.
 */
package com.callevik.android.onClicks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.png.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerClickListener implements View.OnClickListener {

    Context context;
    Dialog dialog;
    TextView dateView;
    public DatePicker datePicker;
    public TimePicker timePicker;
    int hour, minute;
    int year, month, dayOfMonth;
    Calendar initialDate;
    /**
     * Optional, and set only by the constructor that also takes an initial date.
     */
    DateSetListener callback;
    private ImageView calendarIcon;
    /**
     * Day offsets from the moment the dialog opens. null or 0 leaves that side unbounded, so an
     * offset of 0 cannot pin a bound to today.
     */
    Integer minDaysOffset;
    Integer maxDaysOffset;

    /**
     * The stored fields start at construction time; each open resets them to the time of the
     * click, which the pickers show.
     */
    public DatePickerClickListener(TextView dateView, Context context) {
        this.dateView = dateView;
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        this.context = context;
    }

    /**
     * initialDate is never updated by a pick, so every open of a listener built this way starts
     * again from this same date.
     */
    public DatePickerClickListener(TextView dateView, Context context, DateSetListener callback, Calendar initialDate) {
        this.dateView = dateView;
        hour = initialDate.get(Calendar.HOUR_OF_DAY);
        minute = initialDate.get(Calendar.MINUTE);
        year = initialDate.get(Calendar.YEAR);
        month = initialDate.get(Calendar.MONTH);
        dayOfMonth = initialDate.get(Calendar.DAY_OF_MONTH);
        this.context = context;
        this.initialDate = initialDate;
        this.callback = callback;
    }

    /**
     * The icon is optional. After each OK it gets a new click listener bound to the chosen moment.
     */
    public DatePickerClickListener(TextView dateView, Context context, ImageView calendarIcon) {
        this(dateView, context);
        this.calendarIcon = calendarIcon;
    }

    public DatePickerClickListener(TextView dateView, Context context, ImageView calendarIcon, Integer minDaysOffset, Integer maxDaysOffset) {
        this(dateView, context, calendarIcon);
        this.minDaysOffset = minDaysOffset;
        this.maxDaysOffset = maxDaysOffset;
    }

    @Override
    public void onClick(View v) {
        Calendar date = initialDate;
        if(date == null){
            date = Calendar.getInstance();
        }
        hour = date.get(Calendar.HOUR_OF_DAY);
        minute = date.get(Calendar.MINUTE);
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        dialog = new Dialog(context, R.style.MyMaterialTheme);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        dialog.setTitle(R.string.pick_date_and_time);
        timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // The deprecated Date getters give the local hour and minute, matching the HOUR_OF_DAY and
        // MINUTE fields read above.
        timePicker.setCurrentHour(date.getTime().getHours());
        timePicker.setCurrentMinute(date.getTime().getMinutes());
        // The stored fields are reset to the shown values on every open, so a pick in an earlier
        // cancelled dialog is not kept; then they change only through these listeners.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                DatePickerClickListener.this.minute = minute;
            }
        });
        datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        datePicker.init(
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DatePickerClickListener.this.year = year;
                        month = monthOfYear;
                        DatePickerClickListener.this.dayOfMonth = dayOfMonth;
                    }
                }
        );
        // Set Min , if supplied
        if (minDaysOffset != null && minDaysOffset != 0) {
            Calendar minCalendar = Calendar.getInstance();
            // Example: minDaysOffset -7 sets the earliest date to seven days before now, and
            // maxDaysOffset 30 sets the latest to thirty days ahead. Both keep the current time of
            // day.
            minCalendar.add(Calendar.DAY_OF_MONTH, minDaysOffset);
            datePicker.setMinDate(minCalendar.getTimeInMillis());
        }

        // Set Max, if supplied
        if (maxDaysOffset != null && maxDaysOffset != 0) {
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.add(Calendar.DAY_OF_MONTH, maxDaysOffset);
            datePicker.setMaxDate(maxCalendar.getTimeInMillis());
        }
        dialog.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the selected Date
                Calendar calendar = Calendar.getInstance();
                // The Calendar starts from now, so seconds and milliseconds come from the OK tap,
                // not zero. All fields are set before getTime, so the date is computed once from
                // the final values; the month set in between does not roll the day over.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date formattedDate = calendar.getTime();
                // Locale.US keeps month names and AM/PM in English. For example, hour 14 and
                // minute 5 show as "02:05 PM".
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                if (dateView != null) {
                    dateView.setText(df.format(formattedDate));
                    dateView.setTextColor(Color.DKGRAY);
                }
                if (calendarIcon != null)
                    calendarIcon.setOnClickListener(new DateImageClickListener(context, calendar));
                // The dialog is dismissed before the callback runs. The callback gets the same
                // Calendar instance that the icon listener holds.
                dialog.dismiss();
                if(callback != null) callback.onDateTimeSelected(calendar);
            }
        });

        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public interface DateSetListener {
        void onDateTimeSelected(Calendar date);
    }

}
