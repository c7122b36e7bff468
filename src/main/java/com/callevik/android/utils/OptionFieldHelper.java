/*
 * Builds the list of choices for an option field and opens a picker for them. loadOptions decides,
 * through isOfflineOptionFilter, whether the values are read from the local app cache or requested
 * from the server; each successful path ends in dispatchOptions, which picks the kind of dialog. A
 * field may carry an OPTION_FILTER predicate naming another field whose value narrows its choices.
 * getOptionFilter, findFilterTargetField and findRootFilterField resolve that name to a view in
 * the form container, filling $i and $j with row and column indexes read from composite keys that
 * contain "#".
 */
package com.callevik.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.liquidplayer.javascript.JSValue;

import retrofit2.Call;

public class OptionFieldHelper {
    /**
     * Choosing the picker needs a non-null description: only "string_list" with type "string" gets
     * the single-tap searchable list, and anything else gets the selection dialog seeded with
     * preselected.
     */
    private static void dispatchOptions(ModelSchemaProperty model,
                                        Context context,
                                        ArrayList<String> values,
                                        ArrayList<String> preselected,
                                        ItemSelectListener itemSelectListener,
                                        FieldSelectionListener fieldSelectionListener){
        if (model.getDescription().equals("string_list") && model.getType().equals("string")) {
            showSearchablePicker(context,values,model,itemSelectListener);
        }
        else {

            showLocalisedPicker(context,values,preselected,model,fieldSelectionListener);

        }
    }
    /**
     * Asks the server for the field's option values and, on success, stores them on formField and
     * opens the picker. Nothing is shown when the filtered branch finds no usable target value, or
     * when the server returns an error result.
     */
    private static void fetchMasterOptions(final ModelSchemaProperty model,
                                           final Context context,
                                           Object searchTerm,
                                           final ArrayList<String> preselected,
                                           final ParentFieldFragment fragment,
                                           final ItemSelectListener itemSelectListener,
                                           final FieldSelectionListener fieldSelectionListener,
                                           final FormField formField){

        final FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);

        Call<SPResult> call;

        // The payload is the form's current answers as JSON, then Base64; if building it throws,
        // the request still goes out with a null payload.
        String payload = null;
        try {
            Map<String,Object> payloadObject = fragment.getFieldDelegate().getFormAnswer().getAnswer();
            String payloadJson = fragment.getObjectMapper().writeValueAsString(payloadObject);
            payload = ChatTextFormatter.encodeBase64(payloadJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only keys containing "#" belong to a repeated row; whichRow stays null when the script's
        // $i is missing or is not an integer.
        Integer whichRow = null;
        try{
            if(model.getFieldCompositeKey().contains("#")){
                JSValue $iInJS = fragment.getPresenter().getJavaScriptEngine().evaluateScript("$i");
                if($iInJS != null){
                    whichRow = Integer.parseInt($iInJS.toString());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }




        // Only a field with a master id and no OPTION_FILTER searches by the typed term, a null
        // term being sent as an empty string; every other field takes the filtered branch.
        if((model.getMasterId() != null) && hasNoOptionFilter(model)) {

            call =
                formApi.searchMasterDataByKey(
                    model.getMasterId(),
                    fragment.getFieldDelegate().getForm().getGroupId(),
                    fragment.getFieldDelegate().getForm().getFormId(),
                    model.getColumnKey(),
                    searchTerm==null?"":String.valueOf(searchTerm),
                    "string",
                    payload,
                    whichRow,
                    model.getFieldCompositeKey());
        }
        else {
            // Here the filter's target field supplies both the column key and the search value; a
            // missing target view or an empty value shows a no-data toast and sends nothing.
            FormFieldView targetField =
                    OptionFieldHelper.findFilterTargetField(
                        model,
                        OptionFieldHelper.getOptionFilter(model),
                        fragment.fieldsContainer);

            if (targetField==null) {
                Toast.makeText(context,
                        R.string.no_data_found,
                        Toast.LENGTH_LONG).show();
                return;
            }
            else if (targetField.getValue()==null){
                Toast.makeText(context,
                        R.string.no_data_found,
                        Toast.LENGTH_LONG).show();
                return;
            }
            call =
                formApi.searchMasterDataFiltered(
                    fragment.getFieldDelegate().getForm().getCompanyId(),
                    model.getMasterId(),
                    fragment.getFieldDelegate().getForm().getGroupId(),
                    fragment.getFieldDelegate().getForm().getFormId(),
                    targetField.getModelSchemaProperty().getColumnKey(),
                    targetField.getValue()==null?"":String.valueOf(targetField.getValue()),
                    "string",
                    payload,
                    whichRow,
                    model.getColumnKey(),
                    model.getFieldCompositeKey());
        }

        ApiClient.enqueueWithConnectivityCheck(call, R.string.fetching_data_from_master,
            new ApiCallback() {
                @Override
                public void onSuccess(SPResult sp) {

                    // The cast is unchecked, so the response must be a list of strings.
                    ArrayList<String> values = (ArrayList<String>) sp.getResponse();

                    // Now converting the list a hashset will automatically
                    // remove dups in the arraylist.
                    Set<String> hs = new HashSet<>();
                    hs.addAll(values);
                    values.clear();
                    // After this the order follows HashSet iteration, not the server's order.
                    values.addAll(hs);

                    formField.setDataSourceList(values);
                    OptionFieldHelper.dispatchOptions(
                        model,
                        context,
                        formField.getDataSourceList(),
                        preselected,
                        itemSelectListener,
                        fieldSelectionListener);

                }

                // An unsuccessful result opens no picker and shows no message.
                @Override
                public void onError(SPResult sp) {
                }

                // A failed request, unlike an error result, reports the throwable in a toast.
                @Override
                public void onFailure(Throwable t) {
                    ApiClient.showErrorToast(t);
                }
            });
    }

    /**
     * Collects the direct FormField children of the section tagged fieldKey or, when no view has
     * that tag, of the container itself; deeper views are not searched. If the tag matches a view
     * that is not a section, the cast throws and the empty list is returned.
     */
    public static ArrayList<FormField> findFormFields(LinearLayout container, String fieldKey) {
        ArrayList<FormField> fields = new ArrayList<>();
        try {
            SectionFormField sectionFormField = container.findViewWithTag(fieldKey);

                if(sectionFormField != null) {
                    for (int i = 0; i < sectionFormField.sectionContainer.getChildCount(); i++) {
                        if(sectionFormField.sectionContainer.getChildAt(i) instanceof FormField) {
                            fields.add((FormField) sectionFormField.sectionContainer.getChildAt(i));
                        }
                    }
                }
                else {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if(container.getChildAt(i) instanceof FormField) {
                            fields.add((FormField) container.getChildAt(i));
                        }
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return fields;
    }

    /**
     * A field without OPTION_FILTER gets FilterUtils.getDistinctValues from the repository; a
     * filtered one gets FilterUtils.getValuesIfSelected, which is also given the field container.
     */
    private static ArrayList<String> loadOptionValues(ModelSchemaProperty model, LinearLayout fieldsContainer,
                                                      RepositoryHolder repositoryHolder) {
        ArrayList<String> optionList = new ArrayList<>();

        if (OptionFieldHelper.hasNoOptionFilter(model)) {
            optionList = FilterUtils.getDistinctValues(repositoryHolder, model);
        } else {
            optionList = FilterUtils.getValuesIfSelected(repositoryHolder, model, fieldsContainer);
        }
        return optionList;
    }

    /**
     * Returns the one or two characters after the first "#". For "r#3#1", position 6 is '#', so
     * the result is "3". For "r#12#1" it is "12". A one-digit index at the very end is returned as
     * that single digit.
     */
    public static String extractRowIndex(String compositeKey) {
        // At least one character must follow the "#". With no "#" the index is -1, so "35x" yields
        // "35"; a longer index is cut, "r#123" yielding "12".
        int indexOfHash = compositeKey.indexOf("#");
        // Check if the character after the substring is a valid digit
        if (indexOfHash + 2 >= compositeKey.length() || !Character.isDigit(compositeKey.charAt(indexOfHash + 2))) {
            // Return the substring containing the single digit
            return compositeKey.substring(indexOfHash + 1, indexOfHash + 2);
        }
        return compositeKey.substring(indexOfHash + 1, indexOfHash + 3);
    }

    /**
     * Same as extractRowIndex, but reads after the last "#". For "r#3#1" that is position 3,
     * giving "1". A one-digit index at the very end is returned as that single digit.
     */
    public static String extractColumnIndex(String compositeKey) {
        // Only the last "#" counts, so "r#3#12" yields "12".
        int indexOfHash = compositeKey.lastIndexOf("#");
        // Check if the character after the substring is a valid digit
        if (indexOfHash + 2 >= compositeKey.length() || !Character.isDigit(compositeKey.charAt(indexOfHash + 2))) {
            // Return the substring containing the single digit
            return compositeKey.substring(indexOfHash + 1, indexOfHash + 2);
        }
        return compositeKey.substring(indexOfHash + 1, indexOfHash + 3);
    }


    /**
     * Returns the first predicate whose action is OPTION_FILTER, or null when none matches or the
     * list is null; later OPTION_FILTER predicates are ignored.
     */
    public static Predicate getOptionFilter(ModelSchemaProperty model) {
        Predicate optionFilterPredicate = null;
        if (model.getPredicates() != null) {
            for (Predicate predicate : model.getPredicates()) {
                if (ObjectUtils.isEqual(predicate.getAction(), "OPTION_FILTER")) {
                    optionFilterPredicate = predicate;
                    break;
                }
            }
        }
        return optionFilterPredicate;
    }


    /**
     * Turns the filter's "field" entry into a view tag and returns the view in the container
     * carrying it, or null when the predicate, its config, the entry or the view is missing.
     * Placeholders are filled only when the model's key contains "#": for key "grid#2#5" and field
     * "price$i_$j", the tag sought is "price2_5".
     */
    public static FormFieldView findFilterTargetField(ModelSchemaProperty model, Predicate optionFilterPredicate, LinearLayout fieldsContainer) {
        if(optionFilterPredicate == null || optionFilterPredicate.getActionConfig() == null) {
            return null;
        }


        HashMap<String, Object> actionConfig = optionFilterPredicate.getActionConfig();
        if (actionConfig != null && actionConfig.containsKey("field")) {
            String fkey = (String) actionConfig.get("field");
            String targetKey = model.getFieldCompositeKey();

            if(targetKey.contains("#")) {
                if(ObjectUtils.isNotBlank(fkey) && fkey.contains("$i")) {
                    fkey = fkey.replace("$i", extractRowIndex(targetKey));
                }
                if(ObjectUtils.isNotBlank(fkey) && fkey.contains("$j")) {
                    fkey = fkey.replace("$j", extractColumnIndex(targetKey));
                }
            }


            // The view found under that tag must be a FormFieldView, or the cast throws.
            FormFieldView filterTargetField = (FormFieldView) fieldsContainer.findViewWithTag(fkey);
            if (ObjectUtils.isNotNull(filterTargetField)) {
                return filterTargetField;
            }
        }

        return null;
    }


    /**
     * Drops the last dot-separated segment: "a.b.c" gives "a.b", and a path with no dot gives an
     * empty string.
     */
    public static String getParentPath(String path) {
        int index = path.lastIndexOf(".");
        String parentPath = "";

        if (index != -1) {
            parentPath = path.substring(0, index);
        }

        return parentPath;
    }

    /**
     * Follows the OPTION_FILTER chain from field to target field until it reaches one with no
     * filter, and returns that last field. It returns null when the starting model has no filter.
     * Every link's predicate needs a "field" entry; a name with no matching view ends the walk
     * and returns null.
     */
    public static FormFieldView findRootFilterField(ModelSchemaProperty model, LinearLayout fieldsContainer) {
        ModelSchemaProperty tempModel = model;
        FormFieldView field = null;

        // Traverse to the leaf node
        while (ObjectUtils.isFalse(OptionFieldHelper.hasNoOptionFilter(tempModel))) {
            Predicate filterPredicate = OptionFieldHelper.getOptionFilter(tempModel);
            // Unlike findFilterTargetField, placeholders are filled here even when the key has no
            // "#".
            String fkey = (String) filterPredicate.getActionConfig().get("field");

            if(fkey.contains("$i")) {
                String rowIndex = extractRowIndex(tempModel.getFieldCompositeKey());
                fkey = fkey.replace("$i", rowIndex);
            }
            if(fkey.contains("$j")) {
                String columnIndex = extractColumnIndex(tempModel.getFieldCompositeKey());
                fkey = fkey.replace("$j", columnIndex);
            }
            field = (FormFieldView) fieldsContainer.findViewWithTag(fkey);
            if (field == null) {
                break;
            }

            // Stepping to the found field's own model moves one link along; with city filtered by
            // state and state by country, the walk from city ends at the country view.
            tempModel = field.getModelSchemaProperty();
        }
        return field;
    }


    /**
     * True when the predicate list is null or holds no OPTION_FILTER action, so it agrees with
     * getOptionFilter returning null.
     */
    public static boolean hasNoOptionFilter(ModelSchemaProperty model) {
        if (model.getPredicates() == null) {
            return true;
        }

        boolean hasOptionFilter = false;
        for (Predicate predicate : model.getPredicates()) {
            if (ObjectUtils.isEqual(predicate.getAction(), "OPTION_FILTER")) {
                hasOptionFilter = true;
                break;
            }
        }

        return !hasOptionFilter;
    }




    /**
     * Maps raw values to localised labels through the model and opens a selection dialog under the
     * localised title, given selectedValues, passing the chosen items straight to listener. When
     * the model yields no labels, a no-data toast appears instead.
     */
    private static void showLocalisedPicker(
            Context context,
            ArrayList<String> allValues,
            ArrayList<String> selectedValues,
            ModelSchemaProperty model,
            FieldSelectionListener listener) {

        ArrayList<String> translatedOptions =
                model.getLocalisedFromOriginalEnumList(allValues);

        if (ObjectUtils.hasItems(translatedOptions)) {
            SelectionFragment.showSelectionDialog(translatedOptions, selectedValues,
                    model.getLocalisedTitle(), "No tag", model.getSortOptions(),
                    new FieldSelectionListener() {
                        @Override
                        public void onItemsLoaded(ArrayList selectedItems) {
                            listener.onItemsLoaded(selectedItems);
                        }
                    });
        } else {
            Toast.makeText(context,
                    R.string.no_data_found,
                    Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Same label mapping as showLocalisedPicker, but with a single-tap list; a click reaches
     * listener only when its position lies within the labels and its tag is not null. The final
     * flag is true only for more than eight options, so nine labels set it and eight do not.
     */
    private static void showSearchablePicker(Context context, ArrayList<String> allValues, final ModelSchemaProperty model, final ItemSelectListener listener) {

        final ArrayList<String> translatedOptions = model.getLocalisedFromOriginalEnumList(allValues);

        if (ObjectUtils.hasItems(translatedOptions)) {

            SelectionFragment.showSimpleDialogWithOptions(translatedOptions, "No tag", null, model.getSortOptions(), new ItemSelectListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v,
                                           int position, long l,
                                           SelectionFragment fragment,
                                           Object tag) {
                    if (translatedOptions != null && (0 <= position && position < translatedOptions.size()) && ObjectUtils.isNotNull(tag)) {
                        listener.onItemClick(adapter, v, position, l, fragment, tag);
                    }
                }
            }, translatedOptions.size() > 8);
        }
        else {
            Toast.makeText(context,
                    R.string.no_data_found,
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Entry point for opening an option field's picker. When the filter chain's root, or the field
     * itself, is set for offline use, values come from the local app cache and are also stored as
     * the model's enum list; otherwise they are fetched from the server, and formField receives
     * them once the request succeeds.
     */
    public static void loadOptions (final ModelSchemaProperty model, final Context context, Object searchTerm,
                                    final ArrayList<String> preselected, final ParentFieldFragment fragment,
                                    final ItemSelectListener itemSelectListener,
                                    final FieldSelectionListener fieldSelectionListener,
                                    final FormField formField) {

        if (OptionFieldHelper.isOfflineOptionFilter(model, fragment.fieldsContainer)) {
            ArrayList<String> values = OptionFieldHelper.loadOptionValues(
                    model, fragment.fieldsContainer, fragment.getFieldDelegate().getLocalAppCache());
            model.setEnumList(values);

            OptionFieldHelper.dispatchOptions(
                    model, context, values, preselected,
                    itemSelectListener, fieldSelectionListener);
        } else {
            fetchMasterOptions(model, context, searchTerm, preselected, fragment,
                    itemSelectListener, fieldSelectionListener, formField);
        }
    }


    /**
     * Decides offline use for master-backed fields that have no OPTION_FILTER. A string list is
     * offline when the base URL contains "abm" in any case, otherwise it follows the model's flag,
     * false when unset; a section or form is offline unless online search is enabled. Any other
     * description gives false.
     */
    public static boolean useOfflineMaster(ModelSchemaProperty model) {

        if(model.getMasterId() == null) {
            return false;
        }
        if(!OptionFieldHelper.hasNoOptionFilter(model)) {
            return false;
        }
        if (model.getDescription().equals("string_list")) {
            if(ApiClient.getBaseUrl().toLowerCase().contains("abm")) {
                return true;
            }
            else if(model.isEnableOfflineOptionFilterMaster() != null) {
                return model.isEnableOfflineOptionFilterMaster();
            }
        }
        else if (model.getDescription().equals("section") || model.getDescription().equals("form")) {
            return !model.isEnableOnlineSearchableMaster();
        }

        return false;
    }

    /**
     * Reads the offline flag from the root of the filter chain, or from the model itself when it
     * has no filter or the chain hits a missing view. A set flag decides; with none set, only a
     * base URL containing "abm" in any case gives true.
     */
    public static boolean isOfflineOptionFilter(ModelSchemaProperty model, LinearLayout fieldsContainer) {
        FormFieldView field = OptionFieldHelper.findRootFilterField(model, fieldsContainer);
        ModelSchemaProperty tempModel = field != null ? field.getModelSchemaProperty() : model;

        if(tempModel.isEnableOfflineOptionFilterMaster() != null) {

            return tempModel.isEnableOfflineOptionFilterMaster();
        }
        if(ApiClient.getBaseUrl().toLowerCase().contains("abm")) {
            return true;
        }

        return false;
    }

}
