/*
 * Shows a date picker dialog with optional lower and upper limits set relative to today, and
 * delivers the picked date to the hosting activity. The limits come from the fragment arguments as
 * day offsets. The choice is also written into an optional TextView and attached to an optional
 * ImageView's click handler. The setters for those views must be called before a date is picked
 * for them to take effect.
 */
package com.callevik.android.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.onClicks.DateImageClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Set when the fragment is constructed and updated in onDateSet, so if this instance builds
     * its dialog again it opens on the last date picked.
     */
    final Calendar calendar = Calendar.getInstance();
    TextView dateView;
    ImageView imageView;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // getArguments must be non-null. A key that is absent reads as 0.
        int minDayDifference = getArguments().getInt("minDayDifference", 0);
        int maxDayDifference = getArguments().getInt("maxDayDifference", 0);
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // A zero offset means no limit, so today itself can never be set as a bound. For example,
        // min -7 and max 30 allow dates from a week ago up to 30 days ahead.
        if(minDayDifference != 0) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, minDayDifference);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        }
        if(maxDayDifference != 0) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, maxDayDifference);
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.YEAR, year);
        ((BaseActivity) getActivity()).onDateSet(view, year, month, day);

            // The host activity must be a BaseActivity. It is notified before the optional views
            // are updated.
            if (dateView != null) {
                Date date = calendar.getTime();
                // Gives a two-digit day, a short month name and a four-digit year, formatted in
                // the default locale.
                String format = "dd MMM yyyy";
                String formattedDate = new SimpleDateFormat(format).format(date);
                dateView.setText(formattedDate);
            }
            if (imageView != null) {
                imageView.setOnClickListener(new DateImageClickListener(getActivity(), calendar));
            }

    }
}
