/*
 * Renders a numeric form field as a single EditText that is disabled in read-only mode. In edit
 * mode, text changes are debounced by 350 ms and parsed as a Double, and the number, or null for
 * text that is not a number, goes through setValue. In the other direction
 * updateFormFieldInEditMode writes the model value into the text only when it differs numerically
 * from what is already typed. Validation checks the mandatory flags for empty values and matches
 * filled values against the schema pattern.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * NumberFormField is a reusable component used to render numeric fields.
 * <p>
 * It can have only 2 states. readonly and editing state. The EditText is editable in editing state
 * and disabled in readonly state.
 * </p>
 */
public class NumberFormField extends FormField {
    @BindView(R.id.edit_text_edit_mode)
    public AppCompatEditText mEditTextEditMode;

    private LayoutInflater layoutInflater;
    View rootView;
    private Unbinder unbinder;

    protected NumberFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    /**
     * Empty text gives null; any other text goes straight to Double.parseDouble, so non-numeric
     * text throws NumberFormatException to the caller.
     */
    private  Double parseDoubleOrNull(String str){
        if(AppUtils.ObjectUtils.isEmpty(str)){
            return  null;
        }

        return Double.parseDouble(str);
    }

    /**
     * getValidationStatus Method is responsible for basic validation of field.
     * Use any static method to call  and verify that your basic
     * validation is correct
     *
     * @param value               will be a value of  control field, of which you want to check the validity
     * @param modelSchemaProperty is an extended object that represents the property of schema of concerned field.
     *                            You can get your model from modelPropertyMap container.
     * @return (ValidationObject) isValid will be true if there is not issue in the model. If it fails the
     * basic validation then isValid will be set to false and error message will contain the error message to display
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty
            modelSchemaProperty) {

        ValidationObject validationObject = new ValidationObject();

        if (value == null || value.toString().isEmpty()) {
            boolean hasRequiredField = false;

            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                hasRequiredField = modelSchemaProperty.isRequiredField();
            }

            // A non-null access-matrix flag overrides the schema flag, so matrix false makes a
            // schema-required field optional.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                hasRequiredField = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (hasRequiredField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {


            if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty()) {

                // The pattern is matched against the value formatted by StringHelper with "%.0f",
                // a whole-number format; Pattern.matches needs the whole string to match, not just
                // a part of it.
                String stringValue = StringHelper.formatValue(value, "%.0f");
                boolean isMatching = Pattern.matches(modelSchemaProperty.getPattern(), stringValue);
                if (!isMatching) {
                    validationObject.setValid(false);

                    // A schema-specific validation message is preferred over the generic
                    // invalid-pattern text.
                    if (AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getValidationMessage())) {
                        validationObject.setValidationStatus(modelSchemaProperty.getValidationMessage());
                    } else {
                        validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                    }

                } else {
                    validationObject.setValid(true);
                }
            } else {
                validationObject.setValid(true);
            }

        }
        return validationObject;

    }

    public void commonInitializer() {

        //inflate layout
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.text_form_field, this);

        // bind view to parent
        unbinder = ButterKnife.bind(this, rootView);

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

    /**
     * isSameValue is a method which compares coming values and answer if they are same or not
     *
     * @return true if both are same otherwise false
     */
    @Override
    public boolean isSameValue(Object a, Object b) {
        // Two nulls are equal; empty strings count as null and other strings are parsed, so "5"
        // and 5.0 are equal, while a null against a number is different.
        boolean isSame = true;

        if (a == null && b == null) {
            return true;
        }
        // Strings that are not numbers are logged and count as different.
        try {
            if (a != null && (a) instanceof String) {
                a = (((String) a).length() == 0) ? null : Double.parseDouble((String) a);
            }
            if (b != null && (b) instanceof String) {
                b = (((String) b).length() == 0) ? null : Double.parseDouble((String) b);
            }

        } catch (Exception e) {
            PhoneHelper.logError(e);
            return false;
        }

        if (a == null || b == null) {
            isSame = false;
        } else {
            // Comparison is by doubleValue, so Integer 3 and Double 3.0 count as the same.
            isSame = ((Number) a).doubleValue() != ((Number) b).doubleValue() ? false : true;
        }
        return isSame;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {

        if (isReadOnly) {
            mEditTextEditMode.setEnabled(false);
            mEditTextEditMode.setClickable(false);
        } else {
            // With state saving off, Android does not restore old text over the value written from
            // the model.
            mEditTextEditMode.setSaveEnabled(false);
            // Allows a sign and a decimal point on the numeric keyboard.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mEditTextEditMode.setSingleLine(false);

            // Only text that stays unchanged for 350 ms is parsed, e.g. typing 1, 2, 3 quickly
            // yields one setValue(123.0); results are delivered on the main thread before touching
            // the view.
            com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(mEditTextEditMode)
                    .debounce(350L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
                        @Override
                        public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                            // Skips the event once the bound view field has been cleared.
                            if (mEditTextEditMode == null) {
                                return;
                            }
                            String detectedValue = mEditTextEditMode.getText().toString();
                            Double finalValue;
                            try {
                                // Text such as "", "-" or "1.2.3" fails to parse and clears the
                                // value to null.
                                finalValue = Double.parseDouble(detectedValue);
                                setValue(finalValue);
                            } catch (NumberFormatException ne) {
                                setValue(null);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Stream errors are only printed; after an error the subscription
                            // stops delivering text changes.
                            throwable.printStackTrace();
                        }
                    });

            mEditTextEditMode.setEnabled(true);
            mEditTextEditMode.setClickable(true);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        Object valueObject = getValue();
        Object value = valueObject;
        // A null value clears the text.
        if (rootView != null && valueObject == null) {
            mEditTextEditMode.setText("");
        } else {
            try {
                // condition to set formatted value to AppCompatEditText
                if (valueObject instanceof String) {
                    // String values become Double, and an empty string becomes null, which leaves
                    // the text unchanged.
                    value = (((String) valueObject).length() == 0) ? null : Double.valueOf((String) valueObject);
                }
                if (rootView != null && value != null) {
                    // The text is rewritten only when it parses to a different number, e.g. typed
                    // "1.50" against 1.5 is left alone, keeping the user's formatting and cursor.
                    if (AppUtils.ObjectUtils.isNotEqual(parseDoubleOrNull(mEditTextEditMode.getText().toString()
                    ), ((Number) value).doubleValue())
                    ) {
                        // Only Integer, Float, Double and Long values are formatted; other Number
                        // types leave the text as it is.
                        if (value instanceof Integer) {
                            // "#.################" prints up to 16 fraction digits and drops
                            // trailing zeros, so 2.0 shows as "2" and 1.5 as "1.5".
                            mEditTextEditMode.setText(new DecimalFormat("#.################").format(value));
                        } else if (value instanceof Float) {
                            mEditTextEditMode.setText(new DecimalFormat("#.################").format(value));
                        } else if (value instanceof Double) {
                            mEditTextEditMode.setText(new DecimalFormat("#.################").format(value));
                        } else if (value instanceof Long) {
                            mEditTextEditMode.setText(new DecimalFormat("#.################").format(value));
                        }
                    }
                }
            } catch (NumberFormatException ne) {
                // When the typed text or a string value cannot be parsed, the value's own string
                // form is written as is.
                if (AppUtils.ObjectUtils.isNotNull(mEditTextEditMode)) {
                    mEditTextEditMode.setText(value.toString());
                }
            }

        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && value == null) {

            mEditTextEditMode.setText("");
        } else {
            if (rootView != null && value != null) {
                // Read-only text is formatted by StringHelper with "%.3f", a three-decimal format.
                mEditTextEditMode.setText(StringHelper.formatValue(value, "%.3f"));
            }
        }
    }
}
