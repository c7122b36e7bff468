package com.callevik.android.utils;

import android.widget.LinearLayout;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers that filter master-data rows for option fields, based on the values of the fields they
 * depend on.
 */
public class FilterUtils {

    /**
     * Method to filter the options according to parent
     */
    public static ArrayList<String> getFilteredValues(ArrayList<MasterDataPojo> masterData, ModelSchemaProperty modelSchemaProperty,
                                                      Predicate dependentPredicate, LinearLayout fieldsContainer) {
        ArrayList<String> values = new ArrayList<>();

        // A HashSet removes duplicates but does not keep the order of the master data, unlike
        // getDistinctColumnValues.
        Set<String> uniqueStringValues = new HashSet<>();
        MasterDataPojo objectMasterData;

        // building filter criteria from predicate and field values
        HashMap<String, String> actionConfigDataMap = buildFilterMap(modelSchemaProperty, dependentPredicate, fieldsContainer);

        for (int j = 0; j < masterData.size(); j++) {

            objectMasterData = masterData.get(j);
            HashMap<String, Object> data = objectMasterData.getData();

            // checking if object satisfies above built filter criteria
            if (ObjectUtils.containsAllEntries(data, actionConfigDataMap)) {

                //adding the option corresponding to column key
                if (data.containsKey(modelSchemaProperty.getColumnKey())) {
                    // A column value that is not a String throws ClassCastException here.
                    uniqueStringValues.add((String) data.get(modelSchemaProperty.getColumnKey()));
                }
            }
        }

        for (String uniqueVal : uniqueStringValues) {
            values.add(uniqueVal);
        }
        return values;
    }


    /**
     * Method to get the filtered values if the field the current field depends on has a value
     */
    public static ArrayList<String> getValuesIfSelected(RepositoryHolder repositoryHolder, ModelSchemaProperty modelSchemaProperty,
                                                        LinearLayout fieldsContainer) {
        ArrayList<String> values = new ArrayList<>();

        // fetching the predicate and respective field(target) from config
        Predicate dependentPredicate = OptionFieldHelper.getOptionFilter(modelSchemaProperty);
        // targetField is used without a null check, so a missing target field throws.
        FormFieldView targetField = OptionFieldHelper.findFilterTargetField(modelSchemaProperty, dependentPredicate, fieldsContainer);

        // if target field(on which current field dependent) is not filled/selected return with empty value
        // else filter the master data on basis of target field value
        if (targetField.getValue() != null && ObjectUtils.isNotEmpty(String.valueOf(targetField.getValue()))) {

            // getting filtered values according parent values
            ArrayList<MasterDataPojo> masterData = (ArrayList<MasterDataPojo>) repositoryHolder.getMasterDataPojoRepository().
                    filterMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());

            values = getFilteredValues(masterData, modelSchemaProperty, dependentPredicate, fieldsContainer);
            return values;
        }

        return values;
    }


    /**
     * method for getting unique values from the specified column
     */
    public static ArrayList<String> getDistinctValues(RepositoryHolder repositoryHolder, ModelSchemaProperty modelSchemaProperty) {
        ArrayList<MasterDataPojo> masterData = (ArrayList<MasterDataPojo>) repositoryHolder.getMasterDataPojoRepository().
                filterMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());

        ArrayList<String> values = getDistinctColumnValues(masterData, modelSchemaProperty);

        return values;
    }


    /**
     * Method to filter the data according to the value passed
     */
    public static ArrayList<MasterDataPojo> filterByValue(ArrayList<MasterDataPojo> excelDataList, ModelSchemaProperty modelSchemaProperty,
                                                          String value) {
        ArrayList<MasterDataPojo> filteredData = new ArrayList<>();
        // The LinkedHashSet keeps the first-seen order and drops rows that are equal by equals.
        Set<MasterDataPojo> uniqueValues = new LinkedHashSet<>();

        // iterating on the data and adding pojo to uniqueValues set if it matches the value
        for (MasterDataPojo pojo : excelDataList) {
            HashMap<String, Object> data = pojo.getData();

            // checking if current map contains key corresp to modelSchemaProperty
            if ((data.containsKey(modelSchemaProperty.getColumnKey()))) {

                // checking if value at modelSchemaProperty is matching with value or not
                if ((ObjectUtils.isEqual((String) data.get(modelSchemaProperty.getColumnKey()), value))) {
                    uniqueValues.add(pojo);
                }
            }
        }

        for (MasterDataPojo uniquePojo : uniqueValues) {
            filteredData.add(uniquePojo);
        }
        return filteredData;
    }


    /**
     * Method to get data distinct value
     */
    public static ArrayList<String> getDistinctColumnValues(ArrayList<MasterDataPojo> excelDataList, ModelSchemaProperty modelSchemaProperty) {

        ArrayList<String> distinctColumnValues = new ArrayList<>();
        Set<String> uniqueValues = new LinkedHashSet<>();

        // adding values at key = modelSchemaProperty.getColumnKey() to uniqueValues set
        for (MasterDataPojo pojo : excelDataList) {
            HashMap<String, Object> data = pojo.getData();
            if (data.containsKey(modelSchemaProperty.getColumnKey())) {
                uniqueValues.add((String) data.get(modelSchemaProperty.getColumnKey()));
            }
        }

        for (String uniqueValue : uniqueValues) {
            distinctColumnValues.add(uniqueValue);
        }

        return distinctColumnValues;
    }


    /**
     * Method to build the filter criteria/map from dependent field for filtering masterData
     */
    public static HashMap<String, String> buildFilterMap(ModelSchemaProperty modelSchemaProperty, Predicate dependentPredicate, LinearLayout fieldsContainer) {

        HashMap<String, String> actionConfigDataMap = new HashMap<>();

        HashMap predicateHashMap = dependentPredicate.getActionConfig();

        // The loop follows the chain of dependencies: each target field's own option filter
        // supplies the next field to read. A cycle in that chain would never end.
        while (predicateHashMap != null && predicateHashMap.get("field") != null) {
            String targetFieldKey = (String) predicateHashMap.get("field");

            // The placeholders $i and $j are replaced with the row and column indexes from this
            // field's composite key, so the tag points at the matching cell.
            if (targetFieldKey.contains("$i")) {
                targetFieldKey = targetFieldKey.replace("$i", OptionFieldHelper.extractRowIndex(modelSchemaProperty.getFieldCompositeKey()));
            }
            if (targetFieldKey.contains("$j")) {
                targetFieldKey = targetFieldKey.replace("$j", OptionFieldHelper.extractColumnIndex(modelSchemaProperty.getFieldCompositeKey()));
            }

            FormFieldView targetField = ((FormFieldView) fieldsContainer.findViewWithTag(targetFieldKey));

            // A single unfilled link in the chain makes the whole filter null instead of partial.
            if (targetField == null || targetField.getValue() == null) {
                return null;
            }

            String columnKeyOfcompositeFieldKey = targetField.getModelSchemaProperty().getColumnKey();

            // The key is the target's column key, so rows are matched by column name rather than
            // by field tag. A later link with the same column key overwrites the earlier value.
            actionConfigDataMap.put(columnKeyOfcompositeFieldKey, targetField.getValue().toString());

            // setting the new predicateHashMap to the nested predicate's config
            // if nested predicate exists for the target field
            Predicate nestedPredicate = OptionFieldHelper.getOptionFilter(targetField.modelSchemaProperty);
            if (nestedPredicate != null && nestedPredicate.getActionConfig() != null) {
                predicateHashMap = nestedPredicate.getActionConfig();
            } else {
                predicateHashMap = null;
            }
        }

        return actionConfigDataMap;

    }


}
