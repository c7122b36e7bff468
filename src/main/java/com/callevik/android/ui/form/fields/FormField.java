/*
 * Base view for one form question: it holds the schema property, the answer value and the owning
 * ParentFieldFragment, and drives subclasses through the FormFieldRenderer hooks. The full
 * constructors store the value and then call either the edit-mode or the read-only initialize and
 * update pair, depending on whether renderMode is "editable". setValue carries answer changes.
 * When a value differs under the subclass's isSameValue, or the update is forced, it stores the
 * value, reports it to the fragment and refreshes the view. It may then load master data in the
 * background or push new values into sibling fields whose option filter points at this field,
 * using updateFieldAnswer for filtered master rows.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.widget.LinearLayout;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FilterUtils;
import com.callevik.android.utils.Logs;
import com.callevik.android.utils.OptionFieldHelper;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Base class for all the fields used in the form. This class has to be implemented by all FormFields to inherit the basic features.
 */
public abstract class FormField extends LinearLayout implements FormFieldRenderer {
    public ModelSchemaProperty modelSchemaProperty;
    /**
     * Public, so writing it directly skips the reporting and refreshing done by setValue.
     */
    public Object value;
    /**
     * The field's own option list; setDataSourceList can replace it.
     */
    public ArrayList<String> dataSourceList;
    public ParentFieldFragment parentFieldFragment;
    public String renderMode;
    /**
     * Set only by the constructor that takes an AccordionController.
     */
    public AccordionController arrayFormFieldInterface;

    /**
     * setValue runs before the subclass is initialized, so it already reports the value to the
     * fragment while the subclass views are unbuilt. The chosen mode's initialize and update pair
     * then runs.
     */
    public FormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(context);
        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;
        setTag(modelSchemaProperty.getFieldCompositeKey());
        if (value != null)
            setValue(value);

        if (AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getEnumList())) {
            // ArrayList.clone is a shallow copy, so adding or removing options here leaves the
            // schema's list unchanged.
            dataSourceList = (ArrayList<String>) ((ArrayList) modelSchemaProperty.getEnumList()).clone();
        } else
            dataSourceList = new ArrayList<>();

        // Any renderMode other than "editable" takes the read-only path.
        if (renderMode.equals("editable")) {
            initializeFormFieldInEditMode();
            updateFormFieldInEditMode();
        } else {
            initializeFormFieldInReadOnlyMode();
            updateFormFieldInReadOnlyMode();
        }
    }

    /**
     * Stores only the property, mode and fragment: the value is not stored, no initialize or
     * update method runs, and dataSourceList stays null.
     */
    public FormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context, boolean arrayField /* used only for overloading*/) {
        super(context);

        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;
        setTag(modelSchemaProperty.getFieldCompositeKey());
    }

    /**
     * Like the first constructor, but it records the accordion controller and leaves
     * dataSourceList null.
     */
    public FormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context, final AccordionController arrayFormFieldInterface) {
        super(context);
        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;
        this.arrayFormFieldInterface = arrayFormFieldInterface;
        setTag(modelSchemaProperty.getFieldCompositeKey());
        if (value != null)
            setValue(value);
        if (renderMode.equals("editable")) {
            initializeFormFieldInEditMode();
            updateFormFieldInEditMode();
        } else {
            initializeFormFieldInReadOnlyMode();
            updateFormFieldInReadOnlyMode();
        }
    }

    public ArrayList<String> getDataSourceList() {
        return dataSourceList;
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public String getRenderMode() {
        return renderMode;
    }

    public Object getValue() {
        return value;
    }

    public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty,
                                        Object formFieldValue,
                                        boolean forceUpdate) {
        // Always passes false to the fragment, whatever forceUpdate is.
        parentFieldFragment.updateAnswerValue(modelSchemaProperty, formFieldValue, false);
    }

    public void setDataSourceList(ArrayList<String> dataSourceList) {
        this.dataSourceList = dataSourceList;
    }

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Non-forced, so an unchanged value is not reported again.
     */
    public void setValue(Object value) {
        setValue(value, false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Set value to the FormField
     *
     * @param value : Object
     */
    synchronized public void setValue(final Object value, boolean forceUpdate) {
        // For a "section" property of type "array", the value is re-reported only when the same
        // non-null object, compared by reference, is passed again, and no view refresh follows.
        if (modelSchemaProperty.getDescription() != null && modelSchemaProperty.getDescription().equals("section") && modelSchemaProperty.getType().equals("array")) {
            if (getValue() == value && value != null) {   // Checking before updating value.
                this.value = value;
                parentFieldFragment.updateAnswerValue(modelSchemaProperty, value, forceUpdate);
            }
        } else {
            // Any other property goes on only when isSameValue sees a change or the caller forces
            // it.
            if (!isSameValue(getValue(), value) || forceUpdate) {       // Checking before updating value.
                this.value = value;

                Logs.Logger.log("patch " + "Update Value: " + getModelSchemaProperty().getFieldCompositeKey() + " : ", value == null ? "null" : value.toString());
                parentFieldFragment.updateAnswerValue(modelSchemaProperty, value, forceUpdate);
                // Refreshes the view for the current mode so the controls match the new value.
                if (renderMode.equals("editable"))
                    updateFormFieldInEditMode();
                else
                    updateFormFieldInReadOnlyMode();


                // For read-only rendering in a valid fragment that is not itself read-only, a task
                // registered with the presenter's disposables checks in onComplete whether the
                // parent property is a master field. If so, and this field's column key is among
                // its searchable keys, it shows a progress dialog and loads master data for the
                // value's text.
                if (renderMode.equals("read_only") && parentFieldFragment.isValid() && !parentFieldFragment.isReadOnly()) {
                    parentFieldFragment.presenter.getDisposables().add(new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {

                            ModelSchemaProperty parentFieldSchemaProperty = parentFieldFragment.getParentSchema(modelSchemaProperty, parentFieldFragment);

                            if (parentFieldSchemaProperty != null && parentFieldSchemaProperty.getMasterId() != null) {   // If parent field is master field
                                if (AppUtils.ObjectUtils.isNotEmpty(parentFieldSchemaProperty.getSearchableKeys()) && parentFieldSchemaProperty.getSearchableKeys().contains(modelSchemaProperty.getColumnKey()) && value != null) {
                                    PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext().getString(R.string.processing_please_wait));
                                    parentFieldFragment.loadMasterData(modelSchemaProperty, value.toString());

                                }
                            }


                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                        }
                    }));
                }
                if ("string_list".equals(modelSchemaProperty.getDescription()) && modelSchemaProperty.getMasterId() != null) {    // If master's field is changed,check if option filter is linked to master ---,then update the field.

                    // Siblings are the fields found in the fragment's container under this field's
                    // parent path.
                    ArrayList<FormField> formFields = OptionFieldHelper.findFormFields(parentFieldFragment.fieldsContainer, OptionFieldHelper.getParentPath(modelSchemaProperty.getFieldCompositeKey()));

                    for (final FormField formField : formFields) {                     //Iterate to all siblings..
                        // This field's value text, later used to match master rows.
                        String masterId = null;
                        if (getValue() != null)
                            masterId = getValue().toString();


                        if (formField.getModelSchemaProperty().getPredicates() != null) {
                            Predicate optionFilter = OptionFieldHelper.getOptionFilter(formField.getModelSchemaProperty());

                            if (optionFilter != null && optionFilter.getActionConfig() != null) {
                                String optionFilterActionFieldName = ((String) optionFilter.getActionConfig().get("field"));

                                // "$i" and "$j" in the configured field name are replaced by the
                                // row and column indexes taken from this field's composite key, so
                                // a filter written for repeated rows targets this row's field.
                                if (optionFilterActionFieldName.contains("$i")) {
                                    String row = OptionFieldHelper.extractRowIndex(modelSchemaProperty.getFieldCompositeKey());
                                    optionFilterActionFieldName = optionFilterActionFieldName.replace("$i", row);
                                }
                                if (optionFilterActionFieldName.contains("$j")) {
                                    String column = OptionFieldHelper.extractColumnIndex(modelSchemaProperty.getFieldCompositeKey());
                                    optionFilterActionFieldName = optionFilterActionFieldName.replace("$j", column);
                                }

                                // Only siblings whose option filter names this field react.
                                if (optionFilterActionFieldName.equals(modelSchemaProperty.getFieldCompositeKey())) {
                                    // Clearing this field also clears the dependent field.
                                    if (this.value == null) {
                                        formField.setValue(null);
                                    } else if (this.value != null && formField.getModelSchemaProperty().getDescription().equals("string_list") && OptionFieldHelper.isOfflineOptionFilter(modelSchemaProperty, parentFieldFragment.fieldsContainer)) {
                                        // In the offline case the sibling's allowed values are
                                        // computed from the filtered master rows. Exactly one
                                        // value is auto-selected, as ["X"] for array fields or "X"
                                        // otherwise, and zero or several values clear the sibling;
                                        // for example ["X","Y"] gives null.
                                        ArrayList<MasterDataPojo> masterDataRows = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.dataManager.getMasterDataPojoRepository().filterMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());

                                        ArrayList<String> filteredValues = FilterUtils.getFilteredValues(masterDataRows, formField.modelSchemaProperty, OptionFieldHelper.getOptionFilter(formField.modelSchemaProperty), parentFieldFragment.fieldsContainer);

                                        if (AppUtils.ObjectUtils.isNotEmpty(filteredValues)) {  //Only if master answer exists
                                            if (filteredValues.size() == 1) {// Update answer only if only one children.
                                                if (formField.modelSchemaProperty.getType().equals("array")) //is formField multiselect field?
                                                    formField.setValue(filteredValues);
                                                else
                                                    formField.setValue(filteredValues.get(0));
                                            } else
                                                formField.setValue(null);
                                        } else
                                            formField.setValue(null);
                                    }


                                    // The optional optionFilterConfig can auto-fill the sibling
                                    // from master rows whose value matches masterId.
                                    if (optionFilter.getActionConfig().containsKey("optionFilterConfig")) {
                                        HashMap<String, Object> optionFilterConfig = ((HashMap<String, Object>) optionFilter.getActionConfig().get("optionFilterConfig"));

                                        if (AppUtils.ObjectUtils.isNotNull(optionFilterConfig)) {
                                            Boolean autoPopulateAnswer = (Boolean) optionFilterConfig.get("autoPopulateAnswer");
                                            Boolean populateAnswerFromMultipleRowsOfMaster = (Boolean) optionFilterConfig.get("populateAnswerFromMultipleRowsOfMaster");

                                            if (autoPopulateAnswer != null && autoPopulateAnswer && getValue() != null) {
                                                ArrayList<MasterDataPojo> masterDataRows = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.dataManager.getMasterDataPojoRepository().filterMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());

                                                ArrayList filteredRows = FilterUtils.filterByValue(masterDataRows, modelSchemaProperty, masterId);

                                                PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext().getString(R.string.processing_please_wait));
                                                // The sibling is updated and the progress dialog
                                                // closed after a 100 ms delay.
                                                ApplicationFile.getInstance().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFieldAnswer(filteredRows, populateAnswerFromMultipleRowsOfMaster, formField);
                                                        PhoneHelper.dismissProgressDialog();
                                                    }
                                                }, 100);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the given field's answer from the filtered master rows.
     */
    private void updateFieldAnswer(ArrayList filteredRows, Boolean
            populateAnswerFromMultipleRowsOfMaster, FormField formField) {
        // In multiple-rows mode each row's "data" map becomes one element of a list answer. Rows
        // are read as LinkedHashMap here but as MasterDataPojo in the other branch, so the element
        // type of filteredRows must suit the mode chosen.
        if (populateAnswerFromMultipleRowsOfMaster != null && populateAnswerFromMultipleRowsOfMaster) {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            if (AppUtils.ObjectUtils.isNotEmpty(filteredRows)) {
                int filteredRowCount = filteredRows.size();
                for (int i = 0; i < filteredRowCount; i = i + 1) {     // Collect the data map of each master row.
                    LinkedHashMap<String, Object> dataMap = ((LinkedHashMap<String, Object>) ((LinkedHashMap) filteredRows.get(i)).get("data"));

                    list.add(dataMap);
                }
                if (formField != null)
                    formField.setValue(list);

                // Clears the answer when the field then holds a non-empty list that differs from
                // the one just built.
                if (ListHelper.isNotEmpty((ArrayList) formField.getValue()) && !list.equals(formField.getValue())) {      // If answer doesn't exist in the newly modified list,clear answer.
                    if (formField != null) {
                        formField.setValue(null);
                    }
                }
            } else
                formField.setValue(new ArrayList<HashMap<String, Object>>());
        } else {
            // In single-row mode the first matching row supplies the answer, and no rows clears
            // the field.
            if (AppUtils.ObjectUtils.isNotEmpty(filteredRows)) {
                MasterDataPojo masterDataPojo = (MasterDataPojo) filteredRows.get(0);        //  Update with first matching row
                if (masterDataPojo.getData() != null) {
                    HashMap<String, Object> map = masterDataPojo.getData();
                    // Sets the value only when the row's data has an entry under the field's name;
                    // that entry is cast to ArrayList.
                    if (AppUtils.ObjectUtils.isNotNull(map) && AppUtils.ObjectUtils.isNotNull(formField) && AppUtils.ObjectUtils.isNotNull(formField.getModelSchemaProperty()) && AppUtils.ObjectUtils.isNotNull(formField.getModelSchemaProperty().getFieldCompositeKey()) && map.containsKey(formField.getModelSchemaProperty().getFieldName()))
                        formField.setValue(((ArrayList) map.get(formField.getModelSchemaProperty().getFieldName())));
                }
            } else
                formField.setValue(null);
        }
    }

    /**
     * Does nothing here; subclasses can override it to apply access rules.
     */
    public void applyAccessMatrix(AccessMatrix accessMatrix) {
    }
}
