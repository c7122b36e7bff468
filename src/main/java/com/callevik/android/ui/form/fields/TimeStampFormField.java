/*
 * Shows one form field whose value is a moment in epoch milliseconds, displayed as formatted text
 * in a single TextView and chosen through Android date and time dialogs. Either initializer first
 * runs commonInitializer, which inflates the layout, binds the TextView and creates the shared
 * Calendar, and then calls renderWithRespectToMode, which wires clicks, placeholder text and a
 * one-shot layout check. The update methods return early until rootView exists. They accept Long,
 * Integer or Double values, narrow them to long and format them with the schema's format. Every
 * picker writes the user's choice into the shared Calendar and passes its getTimeInMillis to
 * setValue, so the next pick starts from the previous one.
 */
package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.date.DateFormatUtils;

import java.util.Calendar;

/**
 * Relies on members inherited from FormField: modelSchemaProperty, the value field, getValue and
 * setValue are not declared here.
 */
public class TimeStampFormField extends FormField {

    /**
     * Filled by TimeStampFormField_ViewBinding during commonInitializer; it shows the formatted
     * value, a hint, or a select prompt written as text.
     */
    @BindView(R.id.text_view_date)
    TextView mTextViewDate;
    LayoutInflater layoutInflater;
    View rootView;
    /**
     * Returned by ButterKnife.bind in commonInitializer; its unbind sets mTextViewDate back to
     * null.
     */
    private Unbinder unbinder;
    /**
     * Starts at the current time in commonInitializer; all three dialogs read their initial date
     * or time from it and write the user's choice back into it.
     */
    private Calendar calendar;

    public TimeStampFormField(ModelSchemaProperty previousField, Object o, String reactFormId, ParentFieldFragment parentFieldFragment, Context context) {
        super(previousField, o, reactFormId, parentFieldFragment, context);
    }

    /**
     * Checks only emptiness: null, or a value whose toString is empty. A non-empty value is valid
     * whatever its content. For an empty value, the access matrix's mandatory flag, when non-null,
     * overrides isRequiredField in both directions, e.g. required true with matrix mandatory false
     * gives a valid result.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationModal = new ValidationObject();
        if (value == null || value.toString().isEmpty()) {
            boolean globalMandatoryStatus = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                globalMandatoryStatus = modelSchemaProperty.isRequiredField();
            }
            boolean mandatory = globalMandatoryStatus;
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                mandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if (mandatory) {
                validationModal.setValid(false);
                // The message is read from the application-wide context, so this static check
                // needs no field instance.
                validationModal.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationModal.setValid(true);
            }
        } else {
            validationModal.setValid(true);
        }


        return validationModal;
    }

    /**
     * Only called from setEmptyText when getFormat is non-null, so the upper-casing always has a
     * format to work on, e.g. dd/mm/yyyy becomes the hint DD/MM/YYYY when no localised placeholder
     * exists.
     */
    private void applyHint(boolean readOnly) {
        if (readOnly) {
            mTextViewDate.setHint("-");
        } else {
            if (ObjectUtils.isNotEmpty(this.modelSchemaProperty.getLocalisedPlaceholder()))
                mTextViewDate.setHint(this.modelSchemaProperty.getLocalisedPlaceholder());
            else {
                mTextViewDate.setHint(modelSchemaProperty.getFormat().toUpperCase());
            }
        }
    }

    /**
     * isTimeOnly is tested before isDateOnly, so a schema with both set to true gets the time
     * dialog. The timeUnit decides only when neither flag is true: DAY opens a date dialog,
     * ONLY_TIME a time dialog, and any other unit the two-step date-then-time flow.
     */
    private void showPicker(String timeUnit) {
        if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            showTimePicker();
        } else if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            showDatePicker();
        } else {
            switch (timeUnit) {
                case "DAY":
                    showDatePicker();
                    break;
                case "ONLY_TIME":
                    showTimePicker();
                    break;
                default:
                    showDateTimePicker();
                    break;
            }
        }
    }

    /**
     * The date callback stores the date in calendar and only then opens a time dialog seeded from
     * calendar's hour and minute. setValue is called only from the time callback, so choosing a
     * date alone does not change the field's value.
     */
    private void showDateTimePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //Show the select date dialog
        final DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        setValue(calendar.getTimeInMillis());
                    }
                }, hour, minute, false);
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();
            }
        }, year, month, day);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog; its
        // own buttons still close it.
        datePickerDialog.setCancelable(false);

        //Buffering
        if (ObjectUtils.isNotNull(modelSchemaProperty.getMinimum())) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, modelSchemaProperty.getMinimum());
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        if (ObjectUtils.isNotNull(modelSchemaProperty.getMaximum())) {
            Calendar calend = Calendar.getInstance();
            calend.add(Calendar.DATE, modelSchemaProperty.getMaximum());
            datePickerDialog.getDatePicker().setMaxDate(calend.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Replaces only year, month and day in calendar; the hour and minute already held there, from
     * creation time or an earlier pick, stay in the stored millis.
     */
    private void showDatePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //Show the select date dialog
        final DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setValue(calendar.getTimeInMillis());
            }
        }, year, month, day);
        datePickerDialog.setCancelable(false);

        // buffering for limits
        if (ObjectUtils.isNotNull(modelSchemaProperty.getMinimum())) {
            // These are the same day-offset limits as in the date-time flow, measured from the
            // moment the dialog opens.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, modelSchemaProperty.getMinimum());
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        if (ObjectUtils.isNotNull(modelSchemaProperty.getMaximum())) {
            Calendar calend = Calendar.getInstance();
            calend.add(Calendar.DATE, modelSchemaProperty.getMaximum());
            datePickerDialog.getDatePicker().setMaxDate(calend.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    /**
     * Keeps calendar's date and sets only HOUR_OF_DAY and MINUTE, so the seconds and milliseconds
     * from when calendar was created remain in the stored millis.
     */
    private void showTimePicker() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                setValue(calendar.getTimeInMillis());
            }
        }, hour, minute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    /**
     * Uses the same order of checks as showPicker, so the prompt names the dialog that a tap will
     * open. MINUTE falls through to the combined date-time prompt, like any unknown unit.
     */
    private void setDateRelatedTextOnTextView(String timeUnit) {
        if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            mTextViewDate.setText(getContext().getString(R.string.select_time));
        } else if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            mTextViewDate.setText(getContext().getString(R.string.select_date));
        } else {
            switch (timeUnit) {
                case "DAY":
                    mTextViewDate.setText(getContext().getString(R.string.select_date));
                    break;
                case "ONLY_TIME":
                    mTextViewDate.setText(getContext().getString(R.string.select_time));
                    break;
                case "MINUTE":
                default:
                    mTextViewDate.setText(getContext().getString(R.string.select_date_time));
                    break;
            }
        }
    }

    /**
     * With a format, the text is cleared so that the hint shows. Without one, a select prompt is
     * written as the text itself.
     */
    private void setEmptyText(boolean readOnly) {
        if (this.modelSchemaProperty.getFormat() != null) {
            applyHint(readOnly);
            mTextViewDate.setText("");
        } else
            setDateRelatedTextOnTextView(modelSchemaProperty.getTimeUnit());
    }

    /**
     * The time unit is read at click time rather than when the listener is set, so a later change
     * in the schema's unit applies to the next tap.
     */
    private void setListenerForDateTextView(TextView textViewForDate) {
        textViewForDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(modelSchemaProperty.getTimeUnit());
            }
        });
    }

    /**
     * Must run before anything touches mTextViewDate, rootView or calendar; the update methods
     * check rootView for null for this reason. Inflating with this as the root attaches the layout
     * directly to the field.
     */
    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        calendar = Calendar.getInstance();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object o, Object o1) {
        // Two nulls are equal. Otherwise both values must share one of the types Long, Double or
        // Integer and hold the same number, so Long 5 and Integer 5 compare unequal, as do null
        // and any value.
        if (o == null && o1 == null)
            return true;
        else
            return (o != null) & (o1 != null) && ((o instanceof Long) && (o1 instanceof Long)) ?
                    ObjectUtils.isEqual((Long) o, (Long) o1) : (o instanceof Double && o1 instanceof Double) ? ((Double) o).doubleValue() == ((Double) o1).doubleValue() : (o instanceof Integer && o1 instanceof Integer) && ((Integer) o).intValue() == ((Integer) o1).intValue();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * In edit mode, a system-time field is enabled but gets no click listener and no empty text,
     * so tapping it opens no dialog. The layout listener added below handles system time after the
     * next layout pass.
     */
    @Override
    public void renderWithRespectToMode(boolean readOnly) {

        if (readOnly) {
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));
        } else {
            // Text is enabled; unless the field holds system time, clicking it opens the picker
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);

            if (ObjectUtils.isFalse(modelSchemaProperty.isSystemTime())) {
                setListenerForDateTextView(mTextViewDate);
                setEmptyText(false);
            }
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // Removing the listener first makes this callback run once; the removal method was
                // renamed at JELLY_BEAN, hence the version branch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (rootView.getVisibility() == View.GONE) {
                    // If View is GONE do nothing
                } else {
                    // The stored value may be a Long, Integer or Double, and each is narrowed to
                    // long, e.g. a Double of 1.7E12 becomes 1700000000000L. Any other type leaves
                    // value null.
                    Long value = null;
                    if (getValue() instanceof Long) {
                        value = (Long) getValue();
                    } else if (getValue() instanceof Integer) {
                        value = ((Integer) getValue()).longValue();
                    } else if (getValue() instanceof Double) {
                        value = ((Double) getValue()).longValue();
                    }

                    // For a system-time field, a stored number is passed back through setValue
                    // increased by one millisecond. With no stored value, the current clock is set
                    // two seconds later, unless the access matrix marks the field GONE.
                    if (modelSchemaProperty.isSystemTime()) {
                        if (getValue() != null) {
                            if (value != null) {
                                value = value + 1;
                                setValue(value);
                            }
                        } else {

                            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().getVisibility() != null && modelSchemaProperty.getAccessMatrix().getVisibility().equalsIgnoreCase("GONE")) {
                                return;
                            }

                            // The runnable is posted on the TextView's handler, so
                            // System.currentTimeMillis is read when it runs, not when the layout
                            // pass happened.
                            mTextViewDate.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setValue(System.currentTimeMillis());
                                }
                            }, 2000);

                        }
                    }
                }
            }

        });
    }

    /**
     * Becoming VISIBLE schedules a one-shot layout check like the one in renderWithRespectToMode.
     * Here, however, any stored number is set again plus one millisecond whether or not the field
     * is system time, and the access-matrix GONE check is not made. It uses rootView, so it
     * depends on commonInitializer having run.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                /**
                 * Callback method to be invoked when the global layout state or the visibility of views
                 * within the view tree changes
                 */
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    if (rootView.getVisibility() == View.GONE) {
                        // If View is GONE do nothing
                    } else {
                        Long value = null;
                        if (getValue() instanceof Long) {
                            value = (Long) getValue();
                        } else if (getValue() instanceof Integer) {
                            value = ((Integer) getValue()).longValue();
                        } else if (getValue() instanceof Double) {
                            value = ((Double) getValue()).longValue();
                        }

                        if (getValue() != null) {
                            if (value != null) {
                                value = value + 1;
                                setValue(value);
                            }
                        }

                        else if (modelSchemaProperty.isSystemTime()) {
                            mTextViewDate.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setValue(System.currentTimeMillis());
                                }
                            }, 2000);
                        }
                    }
                }

            });
        }
    }

    /**
     * A stored Long, Integer or Double is narrowed to long and formatted with the schema's format;
     * a value of any other type is passed to formatDate as null. Exceptions from formatting are
     * caught and reported as a long toast.
     */
    @Override
    public void updateFormFieldInEditMode() {

        if (rootView == null) {
            return;
        }


        if (getValue() != null) {
            Long value = null;
            Object valueObject = getValue();
            if (valueObject instanceof Long) {
                value = (Long) valueObject;
            } else if (valueObject instanceof Integer) {
                value = ((Integer) valueObject).longValue();
            } else if (valueObject instanceof Double) {
                value = ((Double) valueObject).longValue();
            }

            try {
                mTextViewDate.setText(DateFormatUtils.formatDate(modelSchemaProperty.getFormat(), value));
            } catch (Exception e) {
                // A null mTextViewDate makes setText throw and lands here, which selects the
                // generic error message; otherwise the failure is reported as an invalid format.
                if (mTextViewDate != null) {
                    Toast.makeText(getContext(), R.string.data_format_is_invalid, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setEmptyText(false);
        }
    }

    /**
     * Before conversion, a String value is rewritten in the inherited value field itself: an empty
     * string becomes 0.0 and any other string is parsed with Double.valueOf. For example,
     * "1700000000000" becomes 1.7E12 and is then formatted as 1700000000000L. Later reads
     * therefore see a Double.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView == null) {
            return;
        }
        if (this.getValue() != null) {
            if (this.value instanceof String) {
                if (((String) this.value).length() == 0) {
                    // An empty string is therefore formatted as the timestamp 0 instead of showing
                    // the empty hint.
                    this.value = 0.0;
                } else {
                    this.value = Double.valueOf((String) this.value);
                }
            }
            Long value = null;
            Object valueObject = this.getValue();
            if (valueObject instanceof Long) {
                value = (Long) valueObject;
            } else if (valueObject instanceof Integer) {
                value = ((Integer) valueObject).longValue();
            } else if (valueObject instanceof Double) {
                value = ((Double) valueObject).longValue();
            }

            try {
                mTextViewDate.setText(DateFormatUtils.formatDate(modelSchemaProperty.getFormat(), value));
            } catch (Exception e) {
                if (mTextViewDate != null) {
                    Toast.makeText(getContext(), R.string.data_format_is_invalid, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                }
            }
        } else
            setEmptyText(true);
    }
}
