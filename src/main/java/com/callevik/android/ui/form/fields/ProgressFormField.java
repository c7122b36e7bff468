/*
 * Presents a numeric form value as a seek bar with minimum and maximum labels, read from the
 * schema when the views are first set up. In edit mode the info text is shown and each seek
 * movement is stored through setValue as an int. Read-only mode hides the info text and the update
 * methods disable the bar. The update methods move the bar to the stored Integer or Double, or to
 * the minimum when there is no value. Validation applies only the mandatory rules to empty input.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ProgressFormField extends FormField
{
	@BindView(R.id.text_view_min)
	TextView mTextViewMin;
	@BindView(R.id.text)
	TextView textInfo;
	@BindView(R.id.text_view_max)
	TextView mTextViewMax;
	@BindView(R.id.seek_bar)
	IndicatorSeekBar seekBar;


	private LayoutInflater layoutInflater;
	View rootView;
	private Unbinder unbinder;

	public ProgressFormField(final ModelSchemaProperty modelSchemaProperty, final Object value, final String tabId, final ParentFieldFragment parentFieldFragment, final Context context)
	{
		super(modelSchemaProperty, value, tabId, parentFieldFragment, context);
	}

	/**
	 * Any non-empty value passes, with no range check. Empty input uses the same rule as other
	 * fields: the access matrix flag, when set, overrides isRequiredField, and a null
	 * isRequiredField counts as false.
	 */
	public static ValidationObject getValidationStatus(final Object value, final ModelSchemaProperty modelSchemaProperty)
	{
		final ValidationObject validationObject = new ValidationObject();
		if (value == null || value.toString().isEmpty())  //case of no value input by user
		{

			boolean isMandatory = modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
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
			validationObject.setValid(true);
		}
		return validationObject;
	}

	public void commonInitializer()
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.tab_form_progress_field, this);
		unbinder = ButterKnife.bind(this, rootView);
		// The minimum defaults to 0 and the maximum defaults to the minimum. For example, a schema
		// with minimum 5 and no maximum gives a range of 5 to 5.
		int min = 0;
		if (modelSchemaProperty.getMinimum() != null)
			min = modelSchemaProperty.getMinimum();

		int max = min;
		if (modelSchemaProperty.getMaximum() != null)
			max = modelSchemaProperty.getMaximum();

		mTextViewMin.setText(String.valueOf(min));
		mTextViewMax.setText(String.valueOf(max));
		seekBar.setMin(min);
		seekBar.setMax(max);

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
	 * Two nulls are the same, and exactly one null counts as different. Integer pairs are compared
	 * through isEqualInt and Double pairs by primitive value. Mixed types differ, so Integer 3 and
	 * Double 3.0 count as different.
	 */
	@Override
	public boolean isSameValue(final Object oldValue, final Object newValue)
	{
		boolean isSameValue = true;
		if (oldValue != null || newValue != null)
		{
			final boolean oldValueIsNotNull = oldValue != null;
			final boolean newValueIsNotNull = newValue != null;
			// Both operands are plain booleans already computed, so the non-short-circuit & gives
			// the same result as &&.
			if (oldValueIsNotNull & newValueIsNotNull)
			{
				if (oldValue instanceof Integer && newValue instanceof Integer)
				{
					return ObjectUtils.isEqualInt((Integer) oldValue, (Integer) newValue);

				}
				else if (oldValue instanceof Double && newValue instanceof Double)
				{
					if (!(((Double) oldValue).doubleValue() == ((Double) newValue).doubleValue()))
						isSameValue = false;
				}
				else
				{
					isSameValue = false;
				}
			}
			else
			{
				isSameValue = false;
			}
		}
		return isSameValue;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public void renderWithRespectToMode(final boolean isReadOnlyMode)
	{
		if (isReadOnlyMode)
		{
			textInfo.setVisibility(View.GONE);
		}
		else
		{
			textInfo.setVisibility(View.VISIBLE);
			seekBar.setOnSeekChangeListener(new OnSeekChangeListener()
			{
				@Override
				public void onStartTrackingTouch(final IndicatorSeekBar seekBar)
				{
					Log.d("robin", "");
				}

				@Override
				public void onStopTrackingTouch(final IndicatorSeekBar seekBar)
				{

				}

				@Override
				public void onSeeking(final SeekParams seekParams)
				{
					// The float progress is truncated toward zero, so 7.8 is stored as 7.
					setValue((int) seekParams.progressFloat);
				}
			});
		}
	}

	@Override
	public void updateFormFieldInEditMode()
	{
		// A null value moves the bar to its minimum. Values that are neither Integer nor Double
		// leave the bar where it is.
		if (rootView != null && getValue() == null)
		{
			seekBar.setProgress(seekBar.getMin());
		}
		else if (rootView != null && getValue() != null)
		{
			if (getValue() instanceof Integer)
			{
				final Integer val = (Integer) getValue();
				seekBar.setProgress(val);
			}
			else if (getValue() instanceof Double)
			{
				final Double val = (Double) getValue();
				// A Double value is truncated, so 4.9 puts the bar at 4.
				seekBar.setProgress(val.intValue());
			}
		}
	}

	@Override
	public void updateFormFieldInReadOnlyMode()
	{
		if (rootView != null && getValue() == null)
		{
			seekBar.setProgress(seekBar.getMin());
			// Disabling the bar stops the user from dragging it in read-only mode.
			seekBar.setEnabled(false);
		}
		else if (rootView != null && getValue() != null)
		{
			if (getValue() instanceof Integer)
			{
				final Integer val = (Integer) getValue();
				seekBar.setProgress(val);
			}
			else if (getValue() instanceof Double)
			{
				final Double val = (Double) getValue();
				seekBar.setProgress(val.intValue());
			}
			seekBar.setEnabled(false);
		}
	}
}
