/*
 * Handles the date half of the combined date-and-time pick for the to end. It sets the chosen day
 * on the shared calendar, shows it as a date, stores its millis in the holder's toValue and opens
 * a 12-hour time picker. ToTimeSetListener then reads this object's calendar, view, holder and
 * model, and the model's answer stays unchanged until the time is chosen.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ToDateThenTimeListener implements DatePickerDialog.OnDateSetListener {
  final DateTimeItemAdapterDelegate.DateTimeFilterViewHolder holder;
  final Calendar calendar;
  final TextView view;
  final DateTimeFilterModel model;

  ToDateThenTimeListener(
      DateTimeItemAdapterDelegate.DateTimeFilterViewHolder holder,
      Calendar calendar,
      TextView view,
      DateTimeFilterModel model) {
    this.holder = holder;
    this.calendar = calendar;
    this.view = view;
    this.model = model;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);

    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    this.view.setText(sdf.format(calendar.getTime()));
    holder.toValue = String.valueOf(calendar.getTimeInMillis());

    // Hour and minute still hold the moment the to picker was opened, so the time picker opens at
    // that time.
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    TimePickerDialog timePickerDialog =
        new TimePickerDialog(holder.context, new ToTimeSetListener(this), hour, minute, false);
    timePickerDialog.setCancelable(false);
    timePickerDialog.show();
  }
}
