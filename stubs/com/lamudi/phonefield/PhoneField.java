// A small working replacement for com.lamudi.phonefield (phone-field, which no registry here serves): the
// common part of PhoneEditText and PhoneInputLayout, a country spinner beside a number field. Numbers are
// parsed, checked and formatted by the served libphonenumber.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class PhoneField extends LinearLayout {

    private final PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();
    private final List<String> mRegions = new ArrayList<>();
    private RelativeLayout mSpinnerRelativeLayout;
    private Spinner mSpinner;
    private EditText mEditText;
    private String mRegion;

    public PhoneField(Context context) {
        this(context, null);
    }

    public PhoneField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mRegions.addAll(mPhoneUtil.getSupportedRegions());
        Collections.sort(mRegions);
        List<String> labels = new ArrayList<>();
        for (String region : mRegions) {
            // Labels are the region code and dialling code, such as "IN +91", where the library's
            // spinner shows country flags.
            labels.add(region + " +" + mPhoneUtil.getCountryCodeForRegion(region));
        }
        mSpinnerRelativeLayout = new RelativeLayout(context);
        mSpinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mRegion = mRegions.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinnerRelativeLayout.addView(mSpinner, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mSpinnerRelativeLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText = createEditText(context);
        mEditText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        addView(createNumberView(mEditText), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setDefaultCountry(Locale.getDefault().getCountry());
    }

    /** The field the number is typed in. */
    protected abstract EditText createEditText(Context context);

    /** The view that holds the number field in this layout. */
    protected abstract View createNumberView(EditText editText);

    public Spinner getSpinner() {
        return mSpinner;
    }

    public RelativeLayout getSpinnerRelativeLayout() {
        return mSpinnerRelativeLayout;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** Selects the country of an ISO 3166 code such as "in" or "US"; an unknown code keeps the selection. */
    public void setDefaultCountry(String countryCode) {
        if (countryCode == null) {
            return;
        }
        int position = mRegions.indexOf(countryCode.toUpperCase(Locale.ROOT));
        if (position >= 0) {
            mRegion = mRegions.get(position);
            mSpinner.setSelection(position);
        }
    }

    /** Shows a number: one that parses takes its country into the spinner and its national part into the field. */
    public void setPhoneNumber(String rawNumber) {
        if (rawNumber == null) {
            rawNumber = "";
        }
        try {
            Phonenumber.PhoneNumber number = mPhoneUtil.parse(rawNumber, mRegion);
            String region = mPhoneUtil.getRegionCodeForNumber(number);
            if (region != null) {
                setDefaultCountry(region);
            }
            mEditText.setText(mPhoneUtil.getNationalSignificantNumber(number));
        } catch (NumberParseException e) {
            mEditText.setText(rawNumber);
        }
    }

    /** What was typed, as it was typed. */
    public String getRawInput() {
        return mEditText.getText().toString();
    }

    /** The number in E.164 form (+919876543210) when it parses for the selected country, else what was typed. */
    public String getPhoneNumber() {
        String raw = getRawInput();
        if (raw.trim().isEmpty()) {
            return raw;
        }
        try {
            Phonenumber.PhoneNumber number = mPhoneUtil.parse(raw, mRegion);
            return mPhoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return raw;
        }
    }

    public abstract void setHint(int resId);

    public abstract void setError(String error);
}
