/*
 * Handles the date half of the combined date-and-time pick for the from end. It writes the chosen
 * day into the shared calendar, shows it as a date, stores its millis in the holder's fromValue
 * and then opens a 12-hour time picker. FromTimeSetListener reads this object's fields to finish
 * the pick, and the model's answer is not touched until the time is set.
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

class FromDateThenTimeListener implements DatePickerDialog.OnDateSetListener {
  final DateTimeItemAdapterDelegate.DateTimeFilterViewHolder holder;
  final Calendar calendar;
  final TextView view;
  final DateTimeFilterModel model;

  FromDateThenTimeListener(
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
    // DatePicker months are 0-based, like Calendar.MONTH, so month is stored without adjustment.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);

    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    this.view.setText(sdf.format(calendar.getTime()));
    holder.fromValue = String.valueOf(calendar.getTimeInMillis());

    // The time picker opens at the calendar's hour and minute, which still hold the moment the
    // from picker was opened.
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    TimePickerDialog timePickerDialog =
        new TimePickerDialog(holder.context, new FromTimeSetListener(this), hour, minute, false);
    timePickerDialog.setCancelable(false);
    timePickerDialog.show();
  }
}
