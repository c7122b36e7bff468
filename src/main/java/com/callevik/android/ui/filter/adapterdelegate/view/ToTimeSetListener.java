/*
 * Finishes the combined to pick. It sets the hour and minute on the parent
 * ToDateThenTimeListener's calendar and shows the full date and time. It then replaces the
 * holder's toValue and stores the answer with fromValue first, so an unset from end leaves a
 * leading comma.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ToTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  final ToDateThenTimeListener parent;

  ToTimeSetListener(ToDateThenTimeListener parent) {
    this.parent = parent;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    parent.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    parent.calendar.set(Calendar.MINUTE, minute);

    SimpleDateFormat viewFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    parent.view.setText(viewFormat.format(parent.calendar.getTime()));
    parent.holder.toValue = String.valueOf(parent.calendar.getTimeInMillis());
    parent.model.setAnswer(parent.holder.fromValue + "," + parent.holder.toValue);
  }
}
