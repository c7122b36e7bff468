/*
 * Finishes the combined from pick. It sets the hour and minute on the calendar held by the parent
 * FromDateThenTimeListener and shows the date and time in the label. It then replaces the holder's
 * fromValue and only after that writes the model's answer as fromValue, a comma and the current
 * toValue.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class FromTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  final FromDateThenTimeListener parent;

  FromTimeSetListener(FromDateThenTimeListener parent) {
    this.parent = parent;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    parent.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    parent.calendar.set(Calendar.MINUTE, minute);

    SimpleDateFormat viewFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    parent.view.setText(viewFormat.format(parent.calendar.getTime()));
    parent.holder.fromValue = String.valueOf(parent.calendar.getTimeInMillis());
    parent.model.setAnswer(parent.holder.fromValue + "," + parent.holder.toValue);
  }
}
