/*
 * show attaches the fragment to the activity in front; onCreateDialog opens the start picker on
 * today's date, and its choice goes to askEnd. askEnd opens the end picker on the start day and
 * calls the callback once the end is picked. Dismissing either picker ends the flow without any
 * call.
 */
package com.callevik.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.api.DateRangeCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for a date range with two date pickers, the start and then the end (not before the start),
 * and hands both to the callback. The start is the beginning of its day and the end the last
 * millisecond of its day.
 */
public class DateRangeDialogFragment extends DialogFragment {

    /**
     * Set by show before the dialog appears; askEnd checks it for null before reporting.
     */
    private DateRangeCallback callback;

    /** Shows the picker over the activity now in front; does nothing when there is none. */
    public static void show(DateRangeCallback callback) {
        Activity activity = ApplicationFile.getInstance().getCurrentActivity();
        // Non-fragment activities and a null activity both fail this check, so nothing is shown.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        DateRangeDialogFragment fragment = new DateRangeDialogFragment();
        fragment.callback = callback;
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "DateRangeDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar now = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar start = Calendar.getInstance();
                // clear() drops the current time of day, so start is midnight of the picked day in
                // the default time zone; the 0-based month from the picker is what Calendar
                // expects.
                start.clear();
                start.set(year, month, dayOfMonth);
                askEnd(start);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private void askEnd(final Calendar start) {
        // Copied into a final local so the inner listener can use it.
        final DateRangeCallback listener = callback;
        DatePickerDialog endDialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar end = Calendar.getInstance();
                end.clear();
                end.set(year, month, dayOfMonth);
                // Moving to the next midnight and stepping back one millisecond gives the last
                // instant of the picked day: picking 10 March gives 10 March 23:59:59.999.
                end.add(Calendar.DAY_OF_MONTH, 1);
                end.add(Calendar.MILLISECOND, -1);
                if (listener != null) {
                    listener.onRangeChanged(new Date(start.getTimeInMillis()), new Date(end.getTimeInMillis()));
                }
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The end picker cannot go before the start day, but the same day is allowed.
        endDialog.getDatePicker().setMinDate(start.getTimeInMillis());
        endDialog.show();
    }
}
