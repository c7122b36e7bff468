/*
 * Shows one form answer as an editable text box with optional search, speech-to-text and QR or bar
 * code scan icons, and turns what is typed into the field's value. Setup runs in order:
 * commonInitializer inflates the layout and binds the views, then renderWithRespectToMode sets
 * focus, input type and icons from the schema description ("number", "textfield", "qrcode",
 * "barcode", "email"). Outside read-only mode it also starts a debounced watcher that feeds the
 * text into setValue. The update methods write the stored value back into the box, formatting
 * numbers, and the static getValidationStatus checks a value against email format, a pattern and
 * the mandatory rules. Every method that touches a bound view needs commonInitializer to have run
 * first.
 */
package com.callevik.android.ui.form.fields;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.QrCaptureClickListener;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TextFormField extends FormField {

    private Unbinder unbinder;
    /**
     * The input box, filled in by ButterKnife during commonInitializer and set back to null on
     * unbind.
     */
    @BindView(R.id.edit_text_edit_mode)
    public AppCompatEditText mEditTextEditMode;
    @BindView(R.id.image_button_speech_to_text)
    public ImageView mImageViewSpeechToText;
    /**
     * Inflated layout; it stays null until commonInitializer runs, and both update methods do
     * nothing while it is null.
     */
    View                                                      rootView;
    private LayoutInflater layoutInflater;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    /**
     * Bound as optional by the binding class, so it is null when the layout has no view with this
     * id.
     */
    @BindView(R.id.image_capture_qr_code_or_bar_code)
    ImageView mImageViewCaptureQRCodeOrBarCode;

    public TextFormField(ModelSchemaProperty modelSchemaProperty, Object value, String serverTitle, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, serverTitle, parentFieldFragment, context);
    }

    /**
     * Uses the schema's localised placeholder when it is not blank, and the generic "enter here"
     * string otherwise.
     */
    private void updateHint() {
        if (ObjectUtils.isNotBlank(modelSchemaProperty.getLocalisedPlaceholder())) {

            mEditTextEditMode.setHint(modelSchemaProperty.getLocalisedPlaceholder());
        } else {
            mEditTextEditMode.setHint(R.string.text_enter_here);

        }
    }

    /**
     * Makes the box non-focusable and non-editable (TYPE_NULL keeps the soft keyboard away) while
     * leaving it clickable, and hides all three icons. Callers may show icons again afterwards, as
     * the disabled-manual-entry path in renderWithRespectToMode does.
     */
    private void setReadOnlyAppearance() {
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);
        mImageViewSpeechToText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        mImageViewCaptureQRCodeOrBarCode.setVisibility(View.GONE);
        mEditTextEditMode.setSingleLine(false);
        mImageViewSpeechToText.setEnabled(false);
        mImageViewSpeechToText.setClickable(false);
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);
        mEditTextEditMode.setClickable(true);
        mEditTextEditMode.setInputType(InputType.TYPE_NULL);
        mEditTextEditMode.setSingleLine(false);

    }

    /**
     * Blank text gives null. Any other text goes to Double.parseDouble, which throws
     * NumberFormatException for input such as "abc"; updateFormFieldInEditMode catches that.
     */
    private Double parseNullableDouble(String val) {
        if (ObjectUtils.isBlank(val)) {
            return null;
        }

        return Double.parseDouble(val);
    }

    /**
     * Builds a new result each time. A non-empty value is checked as an email when the description
     * is "email", and against the optional pattern in every case. An empty or null value is valid
     * unless the field is mandatory.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {

        ValidationObject validationObject = new ValidationObject();
        // Only a truly empty string counts as empty here, so "  " goes through the format checks
        // and not the mandatory check.
        if (value != null && !value.toString().isEmpty()) {

            if (modelSchemaProperty.getDescription().equals("email")) {

                // The email format is tested on the trimmed text, but the pattern check below uses
                // the untrimmed value.
                if (ChatTextFormatter.isValidEmail(value.toString().trim())) {
                    if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty()) {
                        // Pattern.matches needs the whole string to match. For example, "[0-9]{3}"
                        // accepts "123" but rejects "1234".
                        boolean isValid = Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value));
                        if (!isValid) {

                            validationObject.setValid(false);
                            if (ObjectUtils.isNotBlank(modelSchemaProperty.getValidationMessage())) {
                                validationObject.setValidationStatus(modelSchemaProperty.getValidationMessage());
                            } else {
                                // Uses the schema's own validation message when there is one, and
                                // this generic message otherwise.
                                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                            }

                        } else {
                            validationObject.setValid(true);

                        }
                    } else {
                        validationObject.setValid(true);

                    }
                } else {
                    validationObject.setValid(false);
                    validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.please_enter_a_valid_email));

                }


            } else {
                // Descriptions other than "email" get only the pattern check, and with no pattern
                // any non-empty value is valid.
                if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty()) {
                    boolean isValid = Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value));
                    if (!isValid) {

                        validationObject.setValid(false);
                        if (ObjectUtils.isNotBlank(modelSchemaProperty.getValidationMessage())) {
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

        } else {
            // Mandatory starts as isRequiredField, and the access matrix flag overrides it
            // whenever that flag is non-null. For example, required=true with matrix
            // mandatory=false makes an empty value valid.
            boolean isMandatory = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatory = modelSchemaProperty.isRequiredField();

            }
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (isMandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));

            } else {
                validationObject.setValid(true);

            }


        }


        return validationObject;

    }

    /**
     * Each text change goes through a 350 ms debounce, so only the last edit in a burst of typing
     * reaches setValue. debounce emits on a background scheduler, and observeOn brings the event
     * back to the main thread before the views are read.
     */
    private void setupValueWatcher() {

        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(mEditTextEditMode)
                .debounce(350, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
                            @Override
                            public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent textChangeEvent) {

                                // The views may already be unbound when a delayed event arrives.
                                if (mEditTextEditMode == null) return;
                                String value = mEditTextEditMode.getText().toString();
                                // Whitespace-only text clears the value to null.
                                if (value.trim().isEmpty()) {
                                    setValue(null);
                                } else if (modelSchemaProperty.getDescription().equals("number")) {
                                    // For "number", "12.5" is stored as 12.5. Partial input such
                                    // as "-" or "1e" fails to parse and stores null, while the box
                                    // keeps the typed text.
                                    try {
                                        double parsedValue = Double.parseDouble(value);
                                        setValue(parsedValue);
                                    } catch (NumberFormatException e) {

                                        setValue(null);
                                    }

                                } else {
                                    // Other descriptions store the raw text, untrimmed.
                                    setValue(value);
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * The click listener is set whether or not the icon is visible. A click opens master-data
     * selection for this property through the parent fragment. A null hide flag also hides the
     * icon.
     */
    private void setupSearchIcon() {
        // The icon is shown only when the key is searchable and hide-search-icon is false.
        if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey()) && ObjectUtils.isNotNull(modelSchemaProperty.isHideSearchIcon()) && !ObjectUtils.isTrue(modelSchemaProperty.isHideSearchIcon())) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty, null, false);

            }

        });
    }

    /**
     * The icon starts visible and is hidden for searchable keys, or when the parent has no field
     * delegate, because the click handler calls that delegate. A click records this field's key on
     * the delegate before launching recognition.
     */
    private void setupSpeechToTextIcon() {
        mImageViewSpeechToText.setVisibility(View.VISIBLE);
        if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey()) || parentFieldFragment.getFieldDelegate() == null) {
            mImageViewSpeechToText.setVisibility(View.GONE);
        }
        mImageViewSpeechToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                startSpeechRecognition();

            }

        });
    }

    /**
     * Sets the given drawable, shows the icon and attaches a click handler. The handler records
     * this field's key when a delegate exists, then passes the click to a QrCaptureClickListener
     * built on the root view.
     */
    private void setQrCodeOrBarCodeIcon(int resId) {
        mImageViewCaptureQRCodeOrBarCode.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        mImageViewCaptureQRCodeOrBarCode.setVisibility(View.VISIBLE);
        mImageViewCaptureQRCodeOrBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (parentFieldFragment.getFieldDelegate() != null) {
                    parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
                }
                QrCaptureClickListener qrCaptureClickListener = new QrCaptureClickListener(getContext(), rootView);
                qrCaptureClickListener.onClick(v);

            }
        });
    }

    /**
     * setupSearchIcon and setupSpeechToTextIcon install the listeners first. The speech and scan
     * icons are then forced hidden, so only the description switch below can show them again. When
     * the flag is false, the input type is left untouched.
     */
    private void setVisibilityAndInputTypesAccordingToFormFieldDescription(boolean setupValueWatcherFlag) {

        setupSearchIcon();
        setupSpeechToTextIcon();
        mImageViewSpeechToText.setVisibility(View.GONE);
        mImageViewCaptureQRCodeOrBarCode.setVisibility(View.GONE);
        if (ObjectUtils.isTrue(setupValueWatcherFlag)) {
            // The default input type is capitalised multi-line text. The number and email cases
            // replace it.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        }

        updateHint();
        // A description not listed keeps the defaults: text input, speech and scan icons hidden,
        // and the search icon as setupSearchIcon left it.
        switch (modelSchemaProperty.getDescription()) {
            case "number":
                searchIcon.setVisibility(View.GONE);
                if (ObjectUtils.isTrue(setupValueWatcherFlag)) {
                    // Allows a sign and a decimal point, which matches the Double parsing in the
                    // watcher.
                    mEditTextEditMode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                }
                break;
            case "textfield":
                // The same condition that setupSpeechToTextIcon used, applied again after the
                // forced hide above.
                if (!parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey()) && parentFieldFragment.getFieldDelegate() != null) {
                    mImageViewSpeechToText.setVisibility(View.VISIBLE);
                }
                break;
            case "qrcode":
                setQrCodeOrBarCodeIcon(R.drawable.qrcode_scan);
                break;
            case "barcode":
                setQrCodeOrBarCodeIcon(R.drawable.vector_form_bar_code);
                break;
            case "email":
                searchIcon.setVisibility(View.GONE);
                if (ObjectUtils.isTrue(setupValueWatcherFlag)) {
                    mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                }
                break;
        }
    }

    /**
     * Inflates the layout straight into this view and binds the fields, so it must run before any
     * render or update call.
     */
    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = layoutInflater.inflate(R.layout.text_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);

        // With saving disabled, the EditText does not restore its own text from saved state, so
        // the box shows only what the update methods write from the value.
        mEditTextEditMode.setSaveEnabled(false);
    }

    /**
     * Showing speech input dialog
     */
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Recording...");
        try {
            parentFieldFragment.startActivityForResult(intent, 11102);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Language not supported",
                    Toast.LENGTH_SHORT).show();
        }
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
     * For "number", string inputs are parsed to Double and an empty string becomes null. Two nulls
     * are equal, and a single null is not. Otherwise the double values are compared, so Integer 5
     * and "5.0" are equal. Other descriptions compare String.valueOf texts, so 5 and "5" are
     * equal.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        if (modelSchemaProperty.getDescription().equals("number")) {

            if (value1 == null && value2 == null) return true;
            try {
                if (value1 != null && value1 instanceof String) {
                    String temp = (String) value1;
                    if (temp.length() == 0) {
                        value1 = null;
                    } else {
                        value1 = Double.parseDouble((String) value1);
                    }

                }
                if (value2 != null && value2 instanceof String) {
                    String temp = (String) value2;
                    if (temp.length() == 0) {
                        value2 = null;
                    } else {
                        value2 = Double.parseDouble((String) value2);
                    }
                }

            } catch (Exception e) {
                PhoneHelper.logError(e);
            }

            if (value1 == null || value2 == null) return false;

            return (((Number) value1).doubleValue() == ((Number) value2).doubleValue());

        } else {

            String value1StringVal = String.valueOf(value1);
            String value2StringVal = String.valueOf(value2);

            return ObjectUtils.isEqual(value1StringVal, value2StringVal);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Read-only mode shows "-" as the hint and adds no watcher. Edit mode with manual entry
     * disabled keeps the read-only look but still sets the icons by description, so a scan icon
     * stays usable. Every edit-mode call adds a new text watcher subscription.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {
        if (isReadOnlyMode) {
            setReadOnlyAppearance();
            mEditTextEditMode.setHint("-");
        } else {
            if (ObjectUtils.isNotNull(modelSchemaProperty.isDisableManualEntry()) && ObjectUtils.isTrue(modelSchemaProperty.isDisableManualEntry())) {
                setReadOnlyAppearance();
                setVisibilityAndInputTypesAccordingToFormFieldDescription(modelSchemaProperty.isDisableManualEntry());

            } else {
                // Undoes each read-only setting, so the same view can be switched from read-only
                // back to editable.
                mEditTextEditMode.setEnabled(true);
                mEditTextEditMode.setClickable(true);
                mImageViewSpeechToText.setEnabled(true);
                mImageViewSpeechToText.setClickable(true);
                mEditTextEditMode.setSingleLine(false);
                mEditTextEditMode.setFocusable(true);
                mEditTextEditMode.setFocusableInTouchMode(true);
                setVisibilityAndInputTypesAccordingToFormFieldDescription(true);

            }
            setupValueWatcher();


        }
    }

    @Override
    public synchronized void setValue(Object value, boolean notifyListener) {
        super.setValue(value, notifyListener);
    }

    /**
     * A null value clears the box. Otherwise the box is rewritten only when its text differs from
     * value.toString(), so text the user is typing, which the watcher has just stored, is not
     * replaced.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null && getValue() == null) {
            String temp = "";
            mEditTextEditMode.setText(temp);
        }
        if (rootView != null && getValue() != null) {

            if (!mEditTextEditMode.getText().toString().equals(getValue().toString())) {

                if (modelSchemaProperty.getDescription().equals("number")) {
                    try {

                        // Converts a String value in the inherited value field in place: an empty
                        // string becomes null, and any other string becomes a Double.
                        if (value instanceof String) {
                            String temp = (String) value;
                            if (temp.length() == 0) {
                                value = null;
                            } else {
                                value = Double.valueOf((String) value);
                            }
                        }
                        // The box is rewritten only when it holds another number (or none, as when a
                        // loaded answer is shown), so typing "5." is not reset to "5".
                        if (rootView != null && value != null && ObjectUtils.isNotEqual(parseNullableDouble(mEditTextEditMode.getText().toString()), ((Number) value).doubleValue())) {
                            if (value instanceof Integer) {
                                // The pattern drops trailing zeros and shows up to 16 fraction
                                // digits with no grouping. For example, 3.0 becomes "3" and 2.50
                                // becomes "2.5".
                                DecimalFormat df = new DecimalFormat("#.################");

                                mEditTextEditMode.setText(String.valueOf(df.format(value)));
                            } else if (value instanceof Float) {


                                DecimalFormat df = new DecimalFormat("#.################");

                                mEditTextEditMode.setText(String.valueOf(df.format(value)));

                            } else if (value instanceof Double) {


                                DecimalFormat df = new DecimalFormat("#.################");

                                mEditTextEditMode.setText(String.valueOf(df.format(value)));

                            } else if (value instanceof Long) {
                                DecimalFormat df = new DecimalFormat("#.################");

                                mEditTextEditMode.setText(String.valueOf(df.format(value)));

                            }
                        }

                    } catch (NumberFormatException e) {
                        // A string value that does not parse as a number is shown as it is.
                        if (ObjectUtils.isNotNull(mEditTextEditMode)) {

                            mEditTextEditMode.setText(value.toString());
                        }

                    }
                } else {
                    // Non-number fields show the value's text as it is.
                    mEditTextEditMode.setText(getValue().toString());
                }


            }


        }
    }

    /**
     * Clears the box for a null value. Numbers are passed to StringHelper.formatValue with a
     * three-decimal "%.3f" format, and other values show their text.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() == null) {
            String temp = "";
            mEditTextEditMode.setText(temp);
        }
        if (rootView != null && getValue() != null) {
            if (modelSchemaProperty.getDescription().equals("number")) {
                mEditTextEditMode.setText(StringHelper.formatValue(this.value, "%.3f"));

            } else {
                mEditTextEditMode.setText(getValue().toString());
            }
        }
    }
}
