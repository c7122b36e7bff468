/*
 * Shows a date, time or date-and-time form field as a tappable text view. The text view opens
 * platform picker dialogs chosen by the schema's date-only and time-only flags, and the field
 * stores the picked moment as a formatted string. Callers must first run one of the initialize
 * methods, which inflate the layout and bind the text view, and then the update methods, which
 * show the stored string or a prompt. System-time fields skip the pickers: they show the current
 * time, lock the view, and store that time after a delay. A static check reports whether an empty
 * value breaks the required or mandatory rule.
 */
package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormField extends FormField {

    /**
     * Null until commonInitializer binds it, so rendering and picker code must not run before an
     * initialize method.
     */
    @BindView(R.id.text_view_date)
    TextView mTextViewDate;
    LayoutInflater layoutInflater;

    View rootView;
    /**
     * Kept from the ButterKnife bind call so the bindings can be cleared later.
     */
    private Unbinder unbinder;
    /**
     * The three mode flags are set from the schema on each tap in showPicker, and the picker
     * callbacks read them later when the user confirms.
     */
    private boolean showDate = false;
    boolean showTime = false;
    private boolean dateOnlyMode = false;

    /**
     * Only hands the arguments to FormField; no view is inflated until an initialize method runs.
     */
    public DateFormField(ModelSchemaProperty modelPropertySchema, Object value, String title,
                         ParentFieldFragment parentFieldFragment,
                         Context context) {
        super(modelPropertySchema, value, title, parentFieldFragment, context);
    }


    /**
     * Picks the dialog flow from the schema: time-only opens one time picker, date-only opens one
     * date picker, and otherwise a date picker is followed by a time picker.
     */
    private void showPicker(TextView mTextViewDate) {
        // One calendar is shared by every dialog of a tap, so the pickers open at the current
        // moment and a picked date carries into the time callback.
        final Calendar cldr = Calendar.getInstance();
        int day, month, year;
        if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            //this is a date only
            showDate = true;
            showTime = false;
            dateOnlyMode = true;
        } else if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            //time only
            showTime = true;
            dateOnlyMode = false;
        } else {
            showDate = true;
            showTime = true;
            dateOnlyMode = false;
            //both time and date
        }

        // Showing nothing for the date here is what makes this the time-only branch.
        if (!showDate) {

            if (showTime) {

                int hour = cldr.get(Calendar.HOUR_OF_DAY);
                int minutes = cldr.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        cldr.set(Calendar.HOUR_OF_DAY, hour);
                        cldr.set(Calendar.MINUTE, min);
                        // Twelve-hour time with an AM/PM marker; Locale.US keeps that marker in
                        // English whatever the device language is.
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
                        mTextViewDate.setText(format.format(cldr.getTime()));
                        setValue(format.format(cldr.getTime()));


                    }
                }, hour, minutes, false);
                // The back key and taps outside the dialog do not dismiss it.
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();

            }
        }

        // Date-only mode: stores just the day, month and year.
        if (showDate && (!showTime) && (dateOnlyMode)) {

            day = cldr.get(Calendar.DAY_OF_MONTH);
            month = cldr.get(Calendar.MONTH);
            year = cldr.get(Calendar.YEAR);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            cldr.set(Calendar.YEAR, year);
                            cldr.set(Calendar.MONTH, monthOfYear);
                            cldr.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            if (!showTime) {
                                SimpleDateFormat simpleDateFormat =
                                        new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                setValue(simpleDateFormat.format(cldr.getTime()));
                                mTextViewDate.setText(simpleDateFormat.format(cldr.getTime()));
                            }
                        }
                    }, year, month, day);

            // Offsets are counted in days from now, and zero counts here, so minimum 0 makes today
            // the earliest date and minimum 3 makes it three days from now.
            if (ObjectUtils.isNotNull(modelSchemaProperty.getMinimum())
                    && modelSchemaProperty.getMinimum() >= 0) {
                Calendar minimumCalendar = Calendar.getInstance();
                minimumCalendar.add(Calendar.DATE, modelSchemaProperty.getMinimum());
                datePickerDialog.getDatePicker().
                        setMinDate(minimumCalendar.getTimeInMillis());
            }
            if (ObjectUtils.isNotNull(modelSchemaProperty.getMaximum())
                    && modelSchemaProperty.getMaximum() >= 0) {
                Calendar maximumCalendar = Calendar.getInstance();
                maximumCalendar.add(Calendar.DATE, modelSchemaProperty.getMaximum());
                datePickerDialog.getDatePicker().
                        setMaxDate(maximumCalendar.getTimeInMillis());
            }


            datePickerDialog.setCancelable(false);
            datePickerDialog.show();

        }

        // Date-and-time mode; date-only mode is left out because it was handled just above.
        if (showDate && (!dateOnlyMode)) {

            day = cldr.get(Calendar.DAY_OF_MONTH);
            month = cldr.get(Calendar.MONTH);
            year = cldr.get(Calendar.YEAR);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    cldr.set(Calendar.YEAR, year);
                    cldr.set(Calendar.MONTH, monthOfYear);
                    cldr.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (!showTime) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        setValue(simpleDateFormat.format(cldr.getTime()));
                        mTextViewDate.setText(simpleDateFormat.format(cldr.getTime()));
                    }

                    // The value is written only in the time callback, so the field stays unchanged
                    // until the time has been picked too.
                    if (showTime) {
                        // follow the date with a time picker

                        int hour = cldr.get(Calendar.HOUR_OF_DAY);
                        int minutes = cldr.get(Calendar.MINUTE);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(DateFormField.this.getContext(),
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                        cldr.set(Calendar.HOUR_OF_DAY, hour);
                                        cldr.set(Calendar.MINUTE, min);
                                        // Joins the day pattern and the twelve-hour time pattern
                                        // that the single-part modes use.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                                        mTextViewDate.setText(simpleDateFormat.format(cldr.getTime()));
                                        setValue(simpleDateFormat.format(cldr.getTime()));

                                    }
                                }, hour, minutes, false);
                        timePickerDialog.setCancelable(false);
                        timePickerDialog.show();

                    }

                }
            }, year, month, day);

            // Here only zero leaves a bound off, and negative offsets apply, so minimum -7 lets
            // the user pick dates up to seven days back.
            if (ObjectUtils.isNotNull(modelSchemaProperty.getMinimum())
                    && modelSchemaProperty.getMinimum() != 0) {
                Calendar minimumCalendar = Calendar.getInstance();
                minimumCalendar.add(Calendar.DATE, modelSchemaProperty.getMinimum());
                datePickerDialog.getDatePicker().
                        setMinDate(minimumCalendar.getTimeInMillis());
            }
            if (ObjectUtils.isNotNull(modelSchemaProperty.getMaximum())
                    && modelSchemaProperty.getMaximum() != 0) {
                Calendar maximumCalendar = Calendar.getInstance();
                maximumCalendar.add(Calendar.DATE, modelSchemaProperty.getMaximum());
                datePickerDialog.getDatePicker().
                        setMaxDate(maximumCalendar.getTimeInMillis());
            }
            datePickerDialog.setCancelable(false);
            datePickerDialog.show();

        }

    }

    /**
     * Only an empty value can fail; a null value and one whose text is empty both count as empty.
     */
    public static ValidationObject getValidationStatus(Object data, ModelSchemaProperty
            modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();

        if (data == null || data.toString().isEmpty()) {
            boolean required = false;
            if (modelSchemaProperty.isRequiredField() != null &&
                    modelSchemaProperty.isRequiredField()) {
                required = modelSchemaProperty.isRequiredField();
            }

            // A non-null mandatory flag in the access matrix replaces the schema flag, so it can
            // make a required field optional as well.
            if (modelSchemaProperty.getAccessMatrix() != null &&
                    modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                required = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (required) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(
                        ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }

        } else {
            // Non-empty values pass with no check of their date format.
            validationObject.setValid(true);
        }
        return validationObject;

    }

    /**
     * Pattern selection mirrors the formats written by the pickers, so a system-time value looks
     * the same as one the user picked. The flags are compared with Boolean.TRUE, so a null flag
     * counts as false.
     */
    private String formatDate(Date date) {
        // Null input gives null and no formatting is tried.
        if (date == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat;
        if (Boolean.TRUE.equals(modelSchemaProperty.isSystemTime()) && Boolean.TRUE.equals(modelSchemaProperty.isDateOnly())) {
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        } else if (Boolean.TRUE.equals(modelSchemaProperty.isSystemTime()) && Boolean.TRUE.equals(modelSchemaProperty.isTimeOnly())) {
            simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        } else {
            //default to date and time
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        }

        return simpleDateFormat.format(date);
    }

    /**
     * Setting a click listener replaces any earlier one, so each render leaves one listener on the
     * view.
     */
    private void bindClickListener(TextView mTextViewDate) {

        mTextViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(mTextViewDate);
            }
        });
    }

    private void setPlaceholderText() {
        // System-time fields show the current time, lock the view and store that time as the
        // value, instead of asking the user. isSystemTime is null-checked before it is unboxed.
        if (modelSchemaProperty.isSystemTime() != null && modelSchemaProperty.isSystemTime()) {
            // The current time is captured once, so the text shown and the value stored later are
            // the same string.
            final String placeholder = formatDate(Calendar.getInstance().getTime());
            mTextViewDate.setText(placeholder);
            mTextViewDate.setClickable(false);
            mTextViewDate.setEnabled(false);
            // The value is stored 2500 ms after the text is shown, through a Runnable posted on
            // the text view.
            mTextViewDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // store the system time as the value after a delay
                    setValue(placeholder);
                }
            }, 1500 + 1000);
        } else if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            // The other prompts match the picker flow that a tap will open.
            mTextViewDate.setText(getContext().getString(R.string.select_date));
        } else if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            mTextViewDate.setText(getContext().getString(R.string.select_time));
        } else {
            mTextViewDate.setText(getContext().getString(R.string.select_date_time));
        }
    }

    @Override
    public boolean isSameValue(Object first, Object second) {
        // Values are stored as formatted strings, so they are compared as text; a value that is
        // not a String throws ClassCastException here.
        return ObjectUtils.isEqual((String) first, (String) second);
    }

    /**
     * Inflates the layout into this view and binds the text view; both initialize methods call it
     * before rendering.
     */
    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }


    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // Edit mode never renders read-only, whatever the render mode is.
        renderWithRespectToMode(false);

    }

    @Override
    public void updateFormFieldInEditMode() {

        // A null rootView means no initialize method has run yet; a null value shows the
        // date-and-time prompt whichever mode the schema sets.
        if (rootView != null && getValue() == null) {
            mTextViewDate.setText(R.string.select_date_time);
        }
        if (rootView != null && getValue() != null) {
            String date = (String) getValue();
            mTextViewDate.setText(date);
        }

    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // Only the exact render mode "read_only" locks the view; any other mode renders editable.
        renderWithRespectToMode(getRenderMode().equals("read_only"));
    }


    @Override
    public void updateFormFieldInReadOnlyMode() {

        if (rootView != null && getValue() != null) {
            String date = (String) getValue();
            mTextViewDate.setText(date);
        }
        if (rootView != null && getValue() == null) {
            mTextViewDate.setText(R.string.select_date_time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void renderWithRespectToMode(boolean readonlyMode) {
        final Calendar cldr = Calendar.getInstance();
        cldr.clear();
        // The listener is attached in both modes; a disabled text view does not call it, so
        // read-only fields open no picker.
        bindClickListener(mTextViewDate);

        if (readonlyMode) {
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));

        } else {
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);


        }
        // Must run after the mode branch above. Otherwise the setEnabled(true) in edit mode would
        // re-enable a system-time field that setPlaceholderText has just locked.
        setPlaceholderText();

    }


}
