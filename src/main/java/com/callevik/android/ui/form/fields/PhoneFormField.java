/*
 * Shows a phone-number input with a country flag spinner and turns it into the field's value. The
 * initialize methods must run first: commonInitializer inflates the layout into this view, binds
 * the views and sets the default country, and renderWithRespectToMode then configures the views
 * for the mode. In edit mode a text watcher pushes each edit into setValue. In read-only mode
 * typing is blocked and tapping the phone icon dials the number. The update methods copy the
 * stored value back into the widget, and the static getValidationStatus applies the mandatory
 * rules to empty input and a length check to anything else.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneEditText;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.helpers.MediaFileUtils;

public class PhoneFormField extends FormField
{
	@BindView(R.id.spinnerLayout)
	RelativeLayout spinnerLayout;
	@BindView(R.id.phone_edit_text_phone)
	public PhoneEditText mPhoneEditText;
	@BindView(R.id.flag_spinner)
	Spinner mSpinner;

	/**
	 * Inflating with this as the root attaches the layout to the field, so this holds the field
	 * itself once commonInitializer has run and stays null before then.
	 */
	View rootView;
	private Unbinder unbinder;
	private String countryCode;
	private LayoutInflater layoutInflater;
	/**
	 * Set on every text change to whether the text length changed by exactly one character.
	 */
	private boolean isTextAdded;

	public PhoneFormField(ModelSchemaProperty modelSchemaProperty, Object value, String tabId, ParentFieldFragment parentFieldFragment, Context context)
	{
		super(modelSchemaProperty, value, tabId, parentFieldFragment, context);
	}


	/**
	 * Read-only mode shows "-" as the hint. Otherwise the schema's localised placeholder is used
	 * when it is non-empty, falling back to the generic phone string.
	 */
	private void updateHint(final boolean isReadOnly)
	{
		if (isReadOnly)
		{
			mPhoneEditText.getEditText().setHint("-");
		}
		else
		{
			if (ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder()))
				mPhoneEditText.getEditText().setHint(modelSchemaProperty.getLocalisedPlaceholder());
			else
				mPhoneEditText.getEditText().setHint(R.string.phone);
		}
	}

	/**
	 * Validity rests entirely on MediaFileUtils.isValidNumberLength, so no other format rule is
	 * applied here.
	 */
	public static boolean isValidPhoneNumber(final String number)
	{
		if (MediaFileUtils.isValidNumberLength(number))
		{
			return true;
		}
		return false;
	}

	/**
	 * Empty input is judged only by the mandatory rules, and non-empty input only by the length
	 * check. Non-empty input is cast to String, so it must be a String.
	 */
	public static ValidationObject getValidationStatus(final Object value, final ModelSchemaProperty modelSchemaProperty)
	{
		final ValidationObject validationObject = new ValidationObject();
		if (value == null || value.toString().isEmpty())  //case of no value input by user
		{
			// A null isRequiredField counts as not required.
			boolean isMandatory = modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
			// When set, the access matrix flag overrides the schema flag. For example, if
			// isRequiredField is true but the matrix says false, empty input is valid.
			if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null)
				isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();

			if (isMandatory)
			{
				validationObject.setValid(false);
				validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
			}
			else
			{
				validationObject.setValid(true);
			}
		}

		else    //moves to below check in case when there is some input made by user even if it is invalid
		{

			if (isValidPhoneNumber((String) value))
			{
				validationObject.setValid(true);
			}
			else
			{
				validationObject.setValid(false);
				validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.please_enter_a_valid_phone_number));
			}
		}
		return validationObject;
	}

	/**
	 * Acts only when a touch is released over the right-hand compound drawable. The hit area spans
	 * from the view's right edge minus the drawable's width. A valid number starts a call and the
	 * event is consumed. An invalid number shows a toast and returns false, so normal touch
	 * handling continues.
	 */
	private void setupCopyOnTouch()
	{
		mPhoneEditText.getEditText().setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// touch released on the phone drawable at the end of the field
					if (mPhoneEditText.getEditText().getCompoundDrawables()[2] != null && event.getRawX() >= (mPhoneEditText.getEditText().getRight() - mPhoneEditText.getEditText().getCompoundDrawables()[2].getBounds().width()))
					{
						final String phoneNumber = mPhoneEditText.getPhoneNumber();
						if (isValidPhoneNumber(phoneNumber))
						{

							ScreenNavigator.callPhone(getContext(), phoneNumber);

							return true;
						}
						else
						{
							Toast.makeText(getContext(), R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
						}

					}
				}
				return false;
			}
		});
	}

	/**
	 * Must run before any render or update, because it creates the bound views. The network
	 * country is tried only when the SIM country is null, and whatever results, even null, is
	 * passed on as the default country.
	 */
	public void commonInitializer()
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.phone_form_field, this);
		unbinder = ButterKnife.bind(this, rootView);
		final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

		countryCode = tm.getSimCountryIso();

		if (countryCode == null)
		{
			final TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = manager.getNetworkCountryIso();
		}

		//Default country
		mPhoneEditText.setDefaultCountry(countryCode);

	}

	@Override
	public void initializeFormFieldInEditMode()
	{
		commonInitializer();
		renderWithRespectToMode(false);
	}

	@Override
	public void initializeFormFieldInReadOnlyMode()
	{
		commonInitializer();
		renderWithRespectToMode(true);
	}

	/**
	 * Both values are cast to String, so any other type fails the cast.
	 */
	@Override
	public boolean isSameValue(final Object oldValue, final Object newValue)
	{
		final String old = (String) oldValue;
		final String newVal = (String) newValue;

		return ObjectUtils.isEqual(old, newVal);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

	}

	/**
	 * Read-only mode keeps the edit text enabled but removes its input type and key listener. That
	 * blocks typing while the touch listener on the phone icon still receives taps. Edit mode
	 * removes the icon, restores the phone input type and installs a watcher that writes each edit
	 * into the value.
	 */
	@Override
	public void renderWithRespectToMode(final boolean isReadOnly)
	{
		if (isReadOnly)
		{
			spinnerLayout.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
			mPhoneEditText.getEditText().setBackgroundResource(R.drawable.non_section_form_field_read_only_background); //Setting edit text background as per read only mode.
			// With saving disabled the widget does not restore its own text from saved state, so
			// the shown number comes only from the update methods.
			mPhoneEditText.setSaveEnabled(false);
			mPhoneEditText.getEditText().setInputType(InputType.TYPE_NULL);
			mPhoneEditText.getEditText().setKeyListener(null);
			mSpinner.setClickable(false);
			mPhoneEditText.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_phone_black_24dp, 0);
			setupCopyOnTouch();
			mPhoneEditText.getEditText().setEnabled(true);
			mPhoneEditText.getEditText().setClickable(false);
			if (Build.VERSION.SDK_INT < 22)
			{

			}
			else
			{

			}
		}
		else
		{
			spinnerLayout.setBackgroundResource(R.drawable.non_section_form_field_background);
			mPhoneEditText.getEditText().setBackgroundResource(R.drawable.non_section_form_field_background); //Setting edit text background as per edit mode.
			mPhoneEditText.setSaveEnabled(false);
			mPhoneEditText.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			// Restores typing after a read-only render; setInputType also sets the matching key listener.
			mPhoneEditText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
			mSpinner.setClickable(true);
			updateHint(false);
			mPhoneEditText.getEditText().addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
				{

				}

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
				{
					// For example, typing one digit gives count 1 and before 0, so the result is
					// true. Pasting "123" gives 3, so the result is false. Deleting one digit
					// gives -1, which is also true.
					final int differenceCount = count - before;
					isTextAdded = Math.abs(differenceCount) == 1;
				}

				@Override
				public void afterTextChanged(final Editable s)
				{
					// A blank or whitespace-only number is stored as null, so validation treats it
					// as empty input and applies the mandatory rules.
					if (mPhoneEditText.getPhoneNumber().trim().isEmpty())
					{
						setValue(null);
					}
					else
					{
						setValue(mPhoneEditText.getPhoneNumber());
					}
				}
			});

			mPhoneEditText.getEditText().setEnabled(true);
			mPhoneEditText.getEditText().setClickable(true);
		}
	}

	/**
	 * Rewrites the widget only when its number differs from the stored value. A value that has
	 * just come from typing is therefore not written back over the text.
	 */
	@Override
	public void updateFormFieldInEditMode()
	{
		if (mPhoneEditText != null && getValue() == null)
		{
			mPhoneEditText.getEditText().setText("");
		}
		else if (mPhoneEditText != null && getValue() != null)
		{
			if (!mPhoneEditText.getPhoneNumber().equals(getValue().toString()))
			{
				mPhoneEditText.setPhoneNumber(getValue().toString());
			}
		}
	}

	/**
	 * Unlike edit mode, a non-null value is always written into the widget, even when it already
	 * matches.
	 */
	@Override
	public void updateFormFieldInReadOnlyMode()
	{
		if (mPhoneEditText != null && getValue() == null)
		{
			mPhoneEditText.getEditText().setText("");
		}
		else if (rootView != null && getValue() != null)
		{
			mPhoneEditText.setPhoneNumber(getValue().toString());
			Log.d("", "");
		}

	}
}
