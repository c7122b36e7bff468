/*
 * Shows a time answer as text inside the date-field layout. In edit mode, tapping the text opens a
 * 12-hour TimePickerDialog. The chosen time is formatted as "hh:mm aa" in the US locale, then
 * shown and stored through setValue as a String. Setup calls commonInitializer to inflate and
 * bind, then renderWithRespectToMode, whose flag means edit mode. The update methods write the
 * stored string, or a grey "hh:mm aa" placeholder in edit mode, back into the text view.
 */
package com.callevik.android.ui.form.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormField extends FormField {


    View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;

    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    @BindView(R.id.text_view_date)
    public TextView mTextViewDate;


    public TimeFormField(ModelSchemaProperty modelSchemaProperty, Object value, String serverTitle, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, serverTitle, parentFieldFragment, context);
    }

    /**
     * The picker always opens at the current hour and minute, not at the stored time. Picking
     * 14:05 shows and stores "02:05 PM". Being non-cancelable, the dialog ignores back presses and
     * outside touches, so only its own buttons close it.
     */
    private void showTimePicker(TextView textView) {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);

                        // Locale.US keeps the AM/PM markers in the same form on every device, so
                        // stored strings look alike whatever the device locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
                        textView.setText(simpleDateFormat.format(c.getTime()));
                        setValue(simpleDateFormat.format(c.getTime()));

                    }
                }, mHour, mMinute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }


    /**
     * Each tap opens a new picker dialog that writes into the given text view.
     */
    private void setupClickToPick(TextView dateToPick) {


        dateToPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimePicker(dateToPick);
            }
        });
    }

    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = layoutInflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Passes true because the flag of renderWithRespectToMode means edit mode in this class, the
     * opposite of TextFormField.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * Returns true when both values are null, both are equal Longs, or both are equal Doubles. Any
     * other mix of types returns false.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {

        if (value1 == null && value2 == null) return true;
        if (value1 == null | value2 == null) return false;

        if (value1 instanceof Long && value2 instanceof Long) {

            return ObjectUtils.isEqual((Long) value1, (Long) value2);

        } else if (value1 instanceof Double && value2 instanceof Double) {

            return ((Double) value1).doubleValue() == ((Double) value2).doubleValue();
        } else {

            return false;
        }

    }


    /**
     * Edit mode enables tapping to pick. Read-only mode disables the text, sets black text and
     * hides the icon.
     */
    @Override
    public void renderWithRespectToMode(boolean isEditMode) {
        if (isEditMode) {
            setupClickToPick(mTextViewDate);
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);

        } else {
            Calendar.getInstance();
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));
            dateImageView.setVisibility(GONE);


        }
    }

    /**
     * A null value shows the format pattern as a grey placeholder. Any other value must be a
     * String, because it is cast directly.
     */
    @Override
    public void updateFormFieldInEditMode() {

        if (rootView != null && getValue() == null) {

            mTextViewDate.setText("hh:mm aa");
            mTextViewDate.setTextColor(getResources().getColor(R.color.Gray));
        }
        if (rootView != null && getValue() != null) {

            String time = (String) getValue();

            mTextViewDate.setText(time);
            mTextViewDate.setTextColor(getResources().getColor(R.color.Black));


        }
    }

    /**
     * Guards on the text view and not on rootView. A null value shows empty text, and other values
     * are cast to String.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {

        if (mTextViewDate != null && getValue() != null) {

            String time = (String) getValue();


            mTextViewDate.setText(time);

        }
        if (mTextViewDate != null && getValue() == null) {
            String text = "";
            mTextViewDate.setText(text);
        }
    }
}
