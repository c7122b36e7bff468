/*
 * Holds a text value for a QR code, which can be typed, scanned through the capture button or
 * picked through a master-data search. commonInitializer inflates and binds the views and must run
 * before rendering or updating. In edit mode, the search icon, the capture button and a text
 * watcher that writes the text into setValue are wired up even when the schema disables manual
 * entry. The update methods write the stored value back into the text box.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.onClicks.QrCaptureClickListener;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

public class QrCodeFormField extends FormField
{
	View rootView;
	@BindView(R.id.edit_text_qR_code)
	public AppCompatEditText mEditTextEditMode;
	@BindView(R.id.image_button_capture_qr_code)
	ImageView mImageViewCaptureQRCode;
	@BindView(R.id.search_icon)
	ImageView searchIcon;

	private Unbinder unbinder;
	private LayoutInflater layoutInflater;
	private boolean isTextAdded;

	protected QrCodeFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context)
	{
		super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
	}

	/**
	 * Hides the capture button and the search icon and removes focus and input type, so the text
	 * cannot be edited. Multi-line display lets long scanned values wrap.
	 */
	private void makeReadOnly()
	{
		mImageViewCaptureQRCode.setVisibility(View.GONE);
		mEditTextEditMode.setEnabled(false);
		mEditTextEditMode.setFocusable(false);
		mEditTextEditMode.setFocusableInTouchMode(false);
		searchIcon.setVisibility(View.GONE);
		mEditTextEditMode.setClickable(true);
		mEditTextEditMode.setInputType(InputType.TYPE_NULL);
		mEditTextEditMode.setSingleLine(false);
	}

	/**
	 * The icon is visible only when this field's composite key is among the parent's searchable
	 * keys and the schema does not hide it. The click listener is attached in either case.
	 */
	private void setupSearchIcon()
	{
		//setting up search icon functionality
		if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey()) && ObjectUtils.isFalse(modelSchemaProperty.isHideSearchIcon()))
		{
			searchIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			searchIcon.setVisibility(View.GONE);
		}

		searchIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty, null, false);
			}
		});
	}

	/**
	 * The field's composite key is handed to the delegate only when one exists. Capture starts
	 * either way, using the root view of this field.
	 */
	private void setupCaptureButton()
	{
		mImageViewCaptureQRCode.setVisibility(View.VISIBLE);

		mImageViewCaptureQRCode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				if (parentFieldFragment.getFieldDelegate() != null)
				{
					parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
				}
				new QrCaptureClickListener(getContext(), rootView).onClick(v);
			}
		});
	}

	public void commonInitializer()
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.tab_form_qrcode, this);
		unbinder = ButterKnife.bind(this, rootView);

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

	@Override
	public void renderWithRespectToMode(final boolean isReadOnly)
	{
		if (isReadOnly)
		{
			makeReadOnly();
		}
		else
		{
			// When the schema disables manual entry, the field is made read-only.
			if (ObjectUtils.isTrue(modelSchemaProperty.isDisableManualEntry()))
			{
				makeReadOnly();
			}
			else
			{
				mEditTextEditMode.setEnabled(true);
				mEditTextEditMode.setClickable(true);
				// Enables typing with a multi-line text input type that capitalises sentences.
				mEditTextEditMode.setSingleLine(false);
				mEditTextEditMode.setFocusable(true);
				mEditTextEditMode.setFocusableInTouchMode(true);
				mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			}
			setupSearchIcon();
			setupCaptureButton();
			mEditTextEditMode.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
				{

				}

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
				{

					final int differenceCount = count - before;
					isTextAdded = Math.abs(differenceCount) == 1;
				}

				@Override
				public void afterTextChanged(final Editable s)
				{
					// Text that is blank after trimming is stored as null, but the untrimmed text
					// is stored otherwise.
					if (mEditTextEditMode.getText().toString().trim().isEmpty())
					{
						setValue(null);
					}
					else
					{
						setValue(mEditTextEditMode.getText().toString());
					}
				}
			});
		}
	}

	/**
	 * Skips setText when the box already shows the stored value. setText notifies text watchers,
	 * so this avoids rewriting text that has just come from the watcher.
	 */
	@Override
	public void updateFormFieldInEditMode()
	{

		if (rootView != null && getValue() == null)
		{
			mEditTextEditMode.setText("");
		}
		else if (rootView != null && getValue() != null)
		{
			if (!mEditTextEditMode.getText().toString().equals(getValue().toString()))
			{
				mEditTextEditMode.setText(getValue().toString());
			}
		}
	}

	/**
	 * In read-only mode the stored value is always written, even if it already matches the shown
	 * text.
	 */
	@Override
	public void updateFormFieldInReadOnlyMode()
	{
		if (rootView != null && getValue() == null)
		{
			mEditTextEditMode.setText("");
		}
		else if (rootView != null && getValue() != null)
		{
			mEditTextEditMode.setText(getValue().toString());
		}

	}
}
