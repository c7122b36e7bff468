/*
 * Shows a single-choice field whose stored value is an original, non-localised enum string, while
 * the text view shows its localised label. Initialization inflates and binds the layout, and then
 * renderWithRespectToMode either removes the drawables for read-only mode or sets a click handler
 * for edit mode. A click picks one of three option sources: the parent fragment's master-data
 * picker, options loaded through OptionFieldHelper, or the schema's own data source list. The
 * static getValidationStatus checks a value against the property's required and access-matrix
 * flags.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.ValidationObject;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.OptionFieldHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectFormField extends FormField {

    private Unbinder unbinder;
    View rootView;
    private LayoutInflater li;
    private LinearLayout.LayoutParams layoutParams;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @BindView(R.id.text_view_select)
    TextView mTextViewSelect;

    public SelectFormField(ModelSchemaProperty modelSchemaProperty, Object data, String fieldCompositeKey, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, data, fieldCompositeKey, parentFieldFragment, context);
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

    public void commonInitializer(){
        // Full width with zero margins; the params are only built here and are not applied within
        // this class.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.tab_form_select_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        mTextViewSelect.setSaveEnabled(false);
    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {

        if (readOnly) {

            // Relative compound drawables need API 17 or higher; clearing them in read-only mode
            // removes the side icons from the text view.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTextViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            mTextViewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Runs before the branch choice, so a master id copied from a filter target
                    // field can send this click down the loadOptions path.
                    resolveMasterId(modelSchemaProperty);
                    if (parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey())) {
                        parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty, null, false);
                    } else  if (modelSchemaProperty.getMasterId() != null) {
                        OptionFieldHelper.loadOptions(modelSchemaProperty, getContext(), getValue(), null, parentFieldFragment, new ItemSelectListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object data) {

                                // The dialog returns the localised label, which is mapped back to
                                // its original enum value so the stored value does not depend on
                                // the display language.
                                String item = (String) data;
                                item = modelSchemaProperty.getOriginalFromLocalisedEnumValue(item);
                                mTextViewSelect.setVisibility(View.VISIBLE);
                                setValue(item);
                            }
                        }, null, SelectFormField.this);
                    } else {
                        showOptions(getDataSourceList());
                    }
                }
            });
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() != null) {
            // Stored values are original enum strings, and they are converted to their localised
            // label only for display.
            String formattedOption = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());
            mTextViewSelect.setText(formattedOption);
            mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
        }
        // A null value shows "-" in the grey Ice500 colour, which marks an empty read-only field.
        if (rootView != null && getValue() == null) {
            setPlaceholderText(true);
            mTextViewSelect.setTextColor(getResources().getColor(R.color.Ice500));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null) {

            mTextViewSelect.setVisibility(View.VISIBLE);
            if (getValue() != null) {
                String formattedOption = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());
                mTextViewSelect.setText(formattedOption);
                mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
            } else if (getValue() == null) {
                setPlaceholderText(false);
                mTextViewSelect.setTextColor(getResources().getColor(R.color.Ice500));
            }
        }
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        return AppUtils.ObjectUtils.isEqual((String) value1, (String) value2);
    }


    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property) {
        ValidationObject result = new ValidationObject();
        // Any value whose text is non-empty is valid whether or not the field is mandatory. For an
        // empty value with isRequiredField true but access-matrix isMandatory false, the result is
        // valid; with both null, the field is optional.
        if (value != null && !value.toString().isEmpty()) {
            result.setValid(true);
        } else {
            boolean isMandatory = false;

            if (property.isRequiredField() != null) {
                isMandatory = property.isRequiredField();
            }
            // The access matrix setting takes precedence over the schema's required flag.
            if (property.getAccessMatrix() != null && property.getAccessMatrix().isMandatory() != null) {
                isMandatory = property.getAccessMatrix().isMandatory();
            }

            if(isMandatory) {
                result.setValid(false);
                // The error message comes from the application context, so this static method
                // works without a field instance.
                result.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                result.setValid(true);
            }
        }
        return result;
    }

    private void setPlaceholderText(boolean readOnly) {
        if (readOnly) {
            mTextViewSelect.setText("-");
        } else {
            // In edit mode the schema's localised placeholder is preferred, and the generic
            // pick-an-option text is used when it is empty.
            if(AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
                mTextViewSelect.setText(modelSchemaProperty.getLocalisedPlaceholder());
            }else {
                mTextViewSelect.setText(R.string.pick_an_option);
            }
        }
    }

    private void resolveMasterId(ModelSchemaProperty property) {
        Predicate filter = OptionFieldHelper.getOptionFilter(property);
        // Only fills a missing master id, and only when the option filter names a non-empty
        // "field" in its action config.
        if (filter != null && filter.getActionConfig() != null && property.getMasterId() == null &&
                AppUtils.ObjectUtils.isNotEmpty((String) filter.getActionConfig().get("field"))) {
            FormFieldView filterCard = OptionFieldHelper.findFilterTargetField(property, filter, parentFieldFragment.fieldsContainer);
            if (AppUtils.ObjectUtils.isNotNull(filterCard)) {
                // Writes into the shared schema property, so the copied master id stays in place
                // for later clicks and for other code that reads this property.
                property.setMasterId(filterCard.getModelSchemaProperty().getMasterId());
            }
        }
    }

    private void showOptions(List<String> options) {
        // A null or empty list shows a no-data toast instead of an empty dialog.
        if (options != null && options.size() != 0) {
            ArrayList dataSource = (ArrayList) modelSchemaProperty.getLocalisedFromOriginalEnumList(options);
            SelectionFragment.showSimpleDialogWithOptions(dataSource,"No tag", null,
                    modelSchemaProperty.getSortOptions(), new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object data) {
                            // Guards against positions outside the list that was shown, so an
                            // invalid position does not change the value.
                            if (dataSource == null || position < 0 || position >= dataSource.size()) {
                                return;
                            }

                            String value = (String) data;
                            value = modelSchemaProperty.getOriginalFromLocalisedEnumValue(value);

                            mTextViewSelect.setVisibility(View.VISIBLE);
                            setValue(value);
                        }
                    }, dataSource.size() > 8);
        } else {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        }
    }
}
