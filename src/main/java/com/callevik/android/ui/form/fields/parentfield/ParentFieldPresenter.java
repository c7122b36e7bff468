/*
 * Drives a parent form field by keeping one JavaScript context per presenter, pushing form answers
 * and array-index variables into it, and walking the form schema so that each predicate is handed
 * to a view method chosen by its action name. applyPredicateFormLogic chooses between a full pass
 * in schema order (applyOrderedPredicates) and a pass over the listed dependent keys
 * (applyDependentPredicates). The ordered pass recurses into sections and array rows, setting $i,
 * $j and so on from the composite key and $n from the initial row count before it descends.
 * Successful master-data and report-data loads end in setFormList. A chosen record is copied into
 * sibling fields by column key, and predicates are then re-run once the views have rendered.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ReportApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.liquidplayer.javascript.JSContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Class        ParentFieldPresenter
 * Description  Presenter for parent fields: applies predicate logic through the JavaScript engine
 * and fills fields from master and report data
 **/
public class ParentFieldPresenter<V extends ParentFieldView>
        extends BasePresenter<V> {


    /**
     * One engine is shared by every predicate pass of this presenter, and values set with
     * property() stay until they are overwritten. Answers, the $i/$j index variables and $n from
     * one pass therefore stay visible to the next pass unless they are reset.
     */
    private final JSContext javaScriptEngine;

    //Constructor
    public ParentFieldPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
        javaScriptEngine = new JSContext();
    }

    /**
     * Method       applyOrderedPredicates
     * Params       <ModelSchemaProperty, JSContext, HashMap>
     * Returns      void
     * Description  Method for traversing form order in schema and applying predicate logic to elements
     **/
    private void applyOrderedPredicates(final ModelSchemaProperty property,
                                               JSContext javaScriptEngine, HashMap masterFormAnswerMap) {
        // Predicates run only while the view is attached; a null schema also ends the pass.
        if (property == null || ObjectUtils.isFalse(isViewAttached()))
            return;
        // order lists the child keys in display order. When it is empty the property is treated as
        // a leaf and only its own predicates run; otherwise its children are visited in that
        // order.
        ArrayList<String> orderOfKeys = (ArrayList<String>) property.getOrder();
        HashMap<String, ModelSchemaProperty> userPropertiesMap = (HashMap<String, ModelSchemaProperty>) property.getProperties();

        //Set engine index values with the index map for predicate filters
        HashMap<String, Integer> arrayIndexSetMap = parseArrayIndexMap(property.getFieldCompositeKey());
        // For a key such as "rows#2.cells#0.x" this sets $i=2 and $j=0 before any predicate of
        // this level runs, so row-relative expressions resolve against the current row.
        for (Map.Entry<String, Integer> entry : arrayIndexSetMap.entrySet()) {
            javaScriptEngine.property(entry.getKey(), entry.getValue());
        }

        if (ObjectUtils.isEmpty(orderOfKeys)) {
            //Apply Predicate if not in order or array
            ArrayList<Predicate> predicates = property.getPredicates();
            if (ObjectUtils.isNotEmptyList(predicates)) {
                for (Predicate predicate : predicates) {
                    // The view is re-checked before each predicate, and the whole pass stops once
                    // it is gone, so no handler is called without a view.
                    if (getView() == null) return;
                    // Dispatch is by action name: each case hands the engine, the field's
                    // composite key, the predicate and the schema to one view method, and actions
                    // not listed here are ignored. The same table appears in the ordered loop
                    // below and in applyDependentPredicates, so a new action has to be added in
                    // all three places.
                    switch (predicate.getAction()) {
                        case "VALIDATE":
                            getView().validateField(javaScriptEngine, property.getFieldCompositeKey(), predicate, property, masterFormAnswerMap);
                            break;
                        case "SHOW":
                            getView().addField(javaScriptEngine, property.getFieldCompositeKey(), predicate, property);
                            break;
                        case "CALC":
                            getView().replaceFieldWithAnswers(javaScriptEngine, property.getFieldCompositeKey(), predicate, property, masterFormAnswerMap);
                            break;
                        case "APPLY_ACCESS_MATRIX":
                            getView().updateField(javaScriptEngine, property.getFieldCompositeKey(), predicate, property);
                            break;
                        case "COPY":
                            getView().replaceFieldWithAnswersInternal(javaScriptEngine, property.getFieldCompositeKey(), predicate, property, masterFormAnswerMap);
                            break;
                        case "MAKE_MANDATORY":
                            getView().removeField(javaScriptEngine, property.getFieldCompositeKey(), predicate, property);
                            break;
                        case "OPTION_FILTER":
                            getView().showField(javaScriptEngine, property.getFieldCompositeKey(), predicate, property, masterFormAnswerMap);
                            break;
                    }
                }

            }
        } else {
            //Chain for all keys in the order of the schema
            for (String eachKey : orderOfKeys) {
                if (getView() == null) return;
                // Keys listed in order but missing from properties are skipped. setFieldName
                // stores the map key on the property so later handlers can read it.
                ModelSchemaProperty eachProperty = userPropertiesMap.get(eachKey);
                if (eachProperty == null) continue;
                eachProperty.setFieldName(eachKey);

                //Apply Predicate
                ArrayList<Predicate> predicates = eachProperty.getPredicates();
                if (ObjectUtils.isNotEmptyList(predicates)) {
                    for (Predicate predicate : predicates) {
                        if (getView() == null) return;
                        switch (predicate.getAction()) {
                            case "VALIDATE":
                                getView().validateField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                                break;
                            case "SHOW":
                                getView().addField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                                break;
                            case "CALC":
                                getView().replaceFieldWithAnswers(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                                break;
                            case "APPLY_ACCESS_MATRIX":
                                getView().updateField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                                break;
                            case "COPY":
                                getView().replaceFieldWithAnswersInternal(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                                break;
                            case "MAKE_MANDATORY":
                                getView().removeField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                                break;
                            case "OPTION_FILTER":
                                getView().showField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                                break;
                        }
                    }
                }

                // Children are visited only after this property's own predicates have run, so a
                // section's predicates are applied before any of its fields are visited.
                if (eachProperty.getDescription().equals("section")) { //If section field
                    // The recursion works on a deep copy, so the composite keys and order
                    // rewritten for array rows below change only the copy and not the schema held
                    // in properties.
                    ModelSchemaProperty section = FileUtils2.deepCopy(eachProperty, ModelSchemaProperty.class);
                    if (ObjectUtils.isFalse(eachProperty.getType().equals("array"))) {
                        applyOrderedPredicates(section, javaScriptEngine, masterFormAnswerMap);
                    } else { //If array field
                        // Row count comes from the stored answers. If the answer is not a list,
                        // for example when it is missing, this array section gets no pass at all.
                        Object masterValue = ParentFieldFragment.getAnswerValue(section.getFieldCompositeKey(), masterFormAnswerMap);
                        if (masterValue instanceof ArrayList) {
                            ArrayList masterList = (ArrayList) masterValue;
                            // Three stored rows give passes for #0, #1 and #2, while an empty list
                            // still gives one pass for #0 so that the predicates of a fresh row
                            // run.
                            int arraySize = ListHelper.isNotEmpty(masterList) ? masterList.size() : 1;
                            String originalFieldCompositeKey = section.getFieldCompositeKey();
                            for (int i = 0; i < arraySize; i++) {
                                if (getView() == null) return;
                                // Each row key is built from the original key, not from the
                                // previous row's key, so "items" becomes "items#1" on the second
                                // pass and never "items#0#1".
                                section.setFieldCompositeKey(originalFieldCompositeKey + "#" + i);

                                // Update composite keys of items inside the array row
                                for (String key : section.getItems().getProperties().keySet()) {
                                    ModelSchemaProperty objProperty = section.getItems().getProperties().get(key);
                                    if(ObjectUtils.isNotNull(objProperty)) {
                                        objProperty.setFieldCompositeKey(section.getFieldCompositeKey() + "." + key);
                                    }
                                }
                                // The items' properties and order are copied onto the section
                                // because the recursive call reads getOrder and getProperties to
                                // walk the row's fields.
                                section.setProperties(section.getItems().getProperties()); //Hack for placing properties

                                section.setOrder(section.getItems().getOrder());

                                // $n is taken from the schema's initial answer count, not from
                                // arraySize, and is set again before each row pass.
                                javaScriptEngine.property("$n", eachProperty.getInitialArrayAnswerCount());

                                applyOrderedPredicates(section, javaScriptEngine, masterFormAnswerMap);
                            }
                            // Resetting $n to -1 after the rows means predicates evaluated outside
                            // this array see -1 rather than this array's count.
                            javaScriptEngine.property("$n", -1);
                        }
                    }
                } else if (eachProperty.getType().equals("array")) {

                    // Fetch the answers of the array to apply predicates to each row
                    ArrayList eachPropertyForm = (ArrayList) ParentFieldFragment.getAnswerValue(eachProperty.getFieldCompositeKey(), masterFormAnswerMap);
                    // A plain array field that is not a section gets one pass per stored answer
                    // row only, so with no rows nothing runs, unlike the section case above.
                    if (ListHelper.isNotEmpty(eachPropertyForm)) {
                        for (int i = 0; i < eachPropertyForm.size(); i++) {
                            if (getView() == null) return;
                            javaScriptEngine.property("$n", eachProperty.getInitialArrayAnswerCount());
                            // The items schema is round-tripped through the ObjectMapper, first to
                            // plain maps and then back to ModelSchemaProperty. Each row pass
                            // therefore starts from a fresh object rather than from the shared
                            // items schema.
                            final Object copy = ApplicationFile.getInstance().getObjectMapper().convertValue(eachProperty.getItems(), Object.class);
                            applyOrderedPredicates(ArrayFormField.createRowProperty(ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(copy, ModelSchemaProperty.class), eachProperty), i),
                                    javaScriptEngine, masterFormAnswerMap);
                        }
                    }
                    // This reset also runs when there were no rows.
                    javaScriptEngine.property("$n", -1);
                }
            }

        }
    }

    /**
     * Runs predicates only for the keys in dependentKeys, in that list's order, instead of walking
     * the schema's full order; it is used when the common schema declares dependent keys. Unlike
     * the ordered pass it does not expand array rows. For a section it recurses into a copy of the
     * section with the tail of the key list that starts at the section's own key.
     */
    private void applyDependentPredicates(final ModelSchemaProperty property,
                                                  List<String> dependentKeys, JSContext javaScriptEngine, HashMap masterFormAnswerMap) {
        // Same attached-view and null guards as the ordered pass; a null properties map or empty key
        // list makes it a no-op.
        if (property == null || ObjectUtils.isFalse(isViewAttached()))
            return;
        HashMap<String, ModelSchemaProperty> userPropertiesMap = (HashMap<String, ModelSchemaProperty>) property.getProperties();
        if (userPropertiesMap == null) return;
        if (ObjectUtils.isEmpty(dependentKeys)) return;

        //Set engine index values with the index map for predicate filters
        HashMap<String, Integer> arrayIndexSetMap = parseArrayIndexMap(property.getFieldCompositeKey());
        // The index variables are the same as in the ordered pass and are derived from this
        // level's composite key.
        for (Map.Entry<String, Integer> entry : arrayIndexSetMap.entrySet()) {
            javaScriptEngine.property(entry.getKey(), entry.getValue());
        }

        for (String eachKey : dependentKeys) {
            ModelSchemaProperty eachProperty = userPropertiesMap.get(eachKey);
            if (eachProperty == null) continue;
            eachProperty.setFieldName(eachKey);

            //Apply Predicate
            ArrayList<Predicate> predicates = eachProperty.getPredicates();
            if (ObjectUtils.isNotEmptyList(predicates)) {
                for (Predicate predicate : predicates) {
                    // This uses the same action table as applyOrderedPredicates. Here the view is
                    // checked once at entry through isViewAttached rather than before each
                    // predicate.
                    switch (predicate.getAction()) {
                        case "VALIDATE":
                            getView().validateField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                            break;
                        case "SHOW":
                            getView().addField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                            break;
                        case "CALC":
                            getView().replaceFieldWithAnswers(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                            break;
                        case "APPLY_ACCESS_MATRIX":
                            getView().updateField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                            break;
                        case "COPY":
                            getView().replaceFieldWithAnswersInternal(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                            break;
                        case "MAKE_MANDATORY":
                            getView().removeField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty);
                            break;
                        case "OPTION_FILTER":
                            getView().showField(javaScriptEngine, eachProperty.getFieldCompositeKey(), predicate, eachProperty, masterFormAnswerMap);
                            break;
                    }
                }
            }

            if (eachProperty.getDescription().equals("section")) { //If section field
                ModelSchemaProperty section = FileUtils2.deepCopy(eachProperty, ModelSchemaProperty.class);
                // With keys [a, sec, b], reaching sec recurses into a copy of sec with [sec, b],
                // so the keys that follow sec are also looked up inside the section. This level's
                // loop still goes on to b afterwards.
                applyDependentPredicates(section, dependentKeys.subList(dependentKeys.indexOf(eachKey), dependentKeys.size()), javaScriptEngine, masterFormAnswerMap);
            }
        }
    }

    private void applyPredicatesAfterRender(final ViewGroup group, final ModelSchemaProperty schemaProperty) {
        // Posting queues the pass on the UI thread behind messages that are already waiting, such
        // as layout of the just-filled fields. The answer map comes from the field delegate, and
        // if the delegate, answer or schema is missing the pass is skipped but the progress dialog
        // is still dismissed.
        group.post(new Runnable() {
            @Override
            public void run() {
                ModelFormAnswer formAnswer = null;
                if (ObjectUtils.isNotNull(getView().getFieldDelegate())) {
                    formAnswer = getView().getFieldDelegate().getFormAnswer();
                }
                if (ObjectUtils.isNotNull(schemaProperty) && ObjectUtils.isNotNull(formAnswer) && ObjectUtils.isNotNull(formAnswer.getAnswer())) {
                    // The same schema is passed as both the target and the common schema, so the
                    // schema's own dependent keys decide which pass runs.
                    applyPredicateFormLogic(schemaProperty, schemaProperty, (HashMap) formAnswer.getAnswer());
                }
                getView().postToBackground(PhoneHelper::dismissProgressDialog);
            }
        });
    }


    public void loadMasterData(final ModelSchemaProperty schemaProperty) {
        // Queries the local repository on the io scheduler for the schema's masterId, filtered by
        // its filter expression, and hands the list to setFormList on the ui scheduler. The
        // subscription is added to the presenter's disposables. On error the stack trace is
        // printed and the dialog is closed only if a view is still present.
        getDisposables().add(Observable.just(schemaProperty).flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
            @Override
            public ObservableSource<ArrayList> apply(ModelSchemaProperty modelForm) {
                long lastUpdateTime = 0L;
                if(ObjectUtils.isNotNull(getView().getChildFields()) && getView().getChildFields().size()>0){
                    lastUpdateTime = ((MasterDataPojo) getView().getChildFields().get(getView().getChildFields().size()-1)).getUpdatedOn();
                } else {
                    lastUpdateTime = System.currentTimeMillis();
                }

                ArrayList masterData = (ArrayList) dataManager.getMasterDataPojoRepository().filterMasterData(modelForm.getMasterId(), modelForm.getFilterStringExpression());
                // A null query result becomes an empty list, so setFormList always receives a
                // list.
                if(masterData == null) masterData = new ArrayList();
                return Observable.just(masterData);
            }
        }).subscribeOn(getSchedulers().io()).observeOn(getSchedulers().ui()).subscribe(new Consumer<ArrayList>() {
            @Override
            public void accept(final ArrayList formMasterDataResult) throws Exception {
                getView().setFormList(formMasterDataResult);
                // the query has no offset or limit: it returns every row at once, so nothing more follows
                getView().postToBackground(PhoneHelper::dismissProgressDialog);
            }

        }, throwable -> {
            throwable.printStackTrace();
            if (getView() != null) getView().postToBackground(PhoneHelper::dismissProgressDialog);
        }));
    }

    /**
     * Turns each "#n" segment of a composite key into an engine variable, naming them $i, $j, $k
     * and so on from the outermost array inward. "a#2.b#5" gives {$i=2, $j=5}, and a blank key or
     * one without "#" gives an empty map. A non-integer index stops parsing, prints the stack
     * trace and returns what was read so far: "a#1.b#x" gives {$i=1}.
     */
    public static HashMap<String, Integer> parseArrayIndexMap(String fieldCompositeKey) {
        HashMap<String, Integer> returnMap = new HashMap<>();
        if (ObjectUtils.isBlank(fieldCompositeKey) || ObjectUtils.isFalse(fieldCompositeKey.contains("#")))
            return returnMap;
        int startingChar = 105; //Push from i
        try {
            for (int i = 0; i < fieldCompositeKey.length(); i++) {
                char eachChar = fieldCompositeKey.charAt(i);
                if (eachChar == '#') {
                    // The index text runs from just after '#' up to the next '.', or to the end of
                    // the key.
                    String newStr = fieldCompositeKey.substring(i + 1);
                    String currentIndex;
                    if (newStr.contains(".")) {
                        currentIndex = newStr.substring(0, newStr.indexOf("."));
                    } else {
                        currentIndex = newStr;
                    }
                    int index = Integer.parseInt(currentIndex);
                    returnMap.put("$" + (char) startingChar, index);
                    startingChar = (char) (startingChar + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnMap;
    }

    /**
     * Splits dotted dependent keys on '.' into lists of segments, and a key without a dot becomes
     * a one-element list. applyPredicateFormLogic runs one dependent pass per entry of the result,
     * so for "sec.b" the key sec is found at the top level and b is then found inside the section.
     */
    private ArrayList<ArrayList> splitDependentKeys(List<String> dependentKeys) {
        ArrayList<ArrayList> splitKeys = new ArrayList<>();
        for (int i = 0; i < dependentKeys.size(); i++) {
            ArrayList<String> eachDependentKeyList = new ArrayList<>();
            String eachDependentKey = dependentKeys.get(i);
            if (eachDependentKey.contains(".")) {
                String inputArray[] = eachDependentKey.split("\\.");
                for(int j=0; j<inputArray.length; j++) {
                    eachDependentKeyList.add(inputArray[j]);
                    splitKeys.add(eachDependentKeyList);
                }
            } else {
                eachDependentKeyList.add(eachDependentKey);
                splitKeys.add(eachDependentKeyList);
            }
        }
        return splitKeys;
    }

    /**
     * Method : pushMapToEngine(JSContext javaScriptEngine, HashMap masterFormAnswerMap)
     * Params : (JSContext javaScriptEngine, HashMap masterFormAnswerMap)
     * Return : void
     * Description : Method for putting keys and values from current form into the Javascript engine
     **/
    private void pushMapToEngine(JSContext javaScriptEngine, HashMap masterFormAnswerMap) {
        // Copies each top-level answer into the engine under its key's string form, replacing any
        // engine value with the same name. Keys absent from the map keep whatever the engine
        // already held, and an empty map pushes nothing.
        if (ObjectUtils.isNotEmptyMap(masterFormAnswerMap)) {
            Object answerKeySet = masterFormAnswerMap.keySet();
            if (answerKeySet instanceof Set) {
                Set answerKeyCollection = (Set) answerKeySet;
                for (Object key : answerKeyCollection) {
                    javaScriptEngine.property(key.toString(), masterFormAnswerMap.get(key));
                }
            } else if (answerKeySet instanceof ArrayList) {
                ArrayList<String> answerKeyList = (ArrayList<String>) answerKeySet;
                for (String key : answerKeyList) {
                    javaScriptEngine.property(key, masterFormAnswerMap.get(key));
                }
            }
        }
    }

    /**
     * Method       setEngineValue
     * Params       <String, Object, HashMap<Object, Object>, boolean>
     * Returns      void
     * Description  Method for putting form keys and values into JavaScriptEngine map for dependencies
     **/
    public void setEngineValue(String formKey, Object answerValue, HashMap<Object, Object> masterFormAnswerMap,
                               boolean isArrayField) {
        // Only the top-level key is refreshed. "items#2.qty" is cut at the first '.' to "items#2"
        // and then at '#' to "items", and the whole answer under "items" is assigned, so a change
        // in any row replaces the engine's copy of the entire array.
        String fieldKeyWithoutArray = formKey;
        if (fieldKeyWithoutArray.contains(".")) {
            fieldKeyWithoutArray = TextUtils.split(fieldKeyWithoutArray, "\\.")[0];
        }

        if (fieldKeyWithoutArray.contains("#")) {
            fieldKeyWithoutArray = TextUtils.split(fieldKeyWithoutArray, "#")[0];
        }
        // The value pushed is read from masterFormAnswerMap, so the map must already hold the new
        // answer when this is called.
        Object answer = ParentFieldFragment.getAnswerValue(fieldKeyWithoutArray, masterFormAnswerMap);
        javaScriptEngine.property(fieldKeyWithoutArray, answer);

        // The debug read-back evaluates this.<key> in the engine, and any failure there is
        // swallowed so that logging cannot interrupt the update.
        try {
            Logger.debug("trying to Engine value for " + fieldKeyWithoutArray + " - " + answer);
            Logger.debug("Expected Engine value for " + fieldKeyWithoutArray + " - " + javaScriptEngine.evaluateScript("this." + fieldKeyWithoutArray).toJSON());
        } catch (Exception e) {
        }
    }

    /**
     * Method       fillFieldsFromPojo
     * Params       <MasterDataPojo, ViewGroup>
     * Returns      void
     * Description  Method for filling fields from pojo answer with columnKey support
     **/
    public void fillFieldsFromPojo(MasterDataPojo masterDataPojo, ViewGroup group) {
        // With no record, a no-data toast is shown and the progress dialog is closed before
        // returning.
        if (ObjectUtils.isNull(masterDataPojo)) {
            ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.no_data_available));
            getView().postToBackground(PhoneHelper::dismissProgressDialog);
            return;
        }
        try {
            // Only direct children of group are visited. A FormField is filled when its schema
            // columnKey equals one of the record's data keys, and fields without a columnKey are
            // left unchanged.
            for (int k = 0; k < group.getChildCount(); k++) {
                if (group.getChildAt(k) instanceof FormField) {
                    final FormField field = ((FormField) group.getChildAt(k));
                    final HashMap data = masterDataPojo.getData();
                    if (ObjectUtils.isNotNull(field.modelSchemaProperty.getColumnKey())) {
                        for (Object key : data.keySet()) {
                            if (key.equals(field.modelSchemaProperty.getColumnKey())) {
                                // Multimedia fields take a MediaAnswer, so a stored value that is
                                // not one yet is converted with the object mapper. A null value
                                // still reaches setValue as null here, whereas for other fields a
                                // null value leaves the field unchanged.
                                if ("multimedia".equalsIgnoreCase(field.modelSchemaProperty.getDescription())) {
                                    MediaAnswer mediaAnswer = null;
                                    Object value = data.get(key);
                                    if (data.get(key) != null) {
                                        if (value instanceof MediaAnswer) {
                                            mediaAnswer = (MediaAnswer) value;
                                        } else {
                                            mediaAnswer = (objectMapper.convertValue(value, MediaAnswer.class));
                                        }
                                    }
                                    final MediaAnswer finalMediaAnswer = mediaAnswer;
                                    // Field writes are posted through the view rather than made
                                    // here, because this method is also reached from the
                                    // AsyncTaskRunner callbacks in fillMasterDataAsync and
                                    // PojoLoadTask.
                                    getView().postToBackground(() -> field.setValue(finalMediaAnswer));
                                } else {
                                    if (data.get(key) != null)
                                        getView().postToBackground(() -> field.setValue(data.get(key)));
                                }
                                // The first matching key wins, and the record is not searched
                                // further for this field.
                                break;
                            }
                        }
                    }
                }
            }
            // The dialog close is posted once all children have been checked, and it is also
            // posted from the catch on any exception.
            getView().postToBackground(PhoneHelper::dismissProgressDialog);
        } catch (Exception e) {
            e.printStackTrace();
            getView().postToBackground(PhoneHelper::dismissProgressDialog);
        }
    }


    /**
     * Method       applyPredicateFormLogic
     * Params       <ModelSchemaProperty, ModelSchemaProperty, HashMap>
     * Returns      void
     * Description  Method for applying predicate logic to form
     **/
    public void applyPredicateFormLogic(final ModelSchemaProperty property,
                                               ModelSchemaProperty eachCommonSchema, HashMap masterFormAnswerMap) {
        Logger.debug("parent Field prsenter", "applyPredicateFormLogic");
        // No pass runs while the view reports itself invalid.
        if (getView() != null && ObjectUtils.isFalse(getView().isValid())) return;
        // For the field id "read_only", predicates run only while the view is loading and are
        // skipped at all other times.
        if (getView() != null && ObjectUtils.isTrue(getView().getFieldId().equals("read_only"))) {
            if (ObjectUtils.isFalse(getView().isLoading()))
                return;
        }
        if(getView() == null) return;
        if (javaScriptEngine == null) return;
        // Dependent keys on the common schema narrow the pass: each split key list gets its own
        // dependent pass over property, in list order. Without dependent keys the whole property
        // is walked in schema order.
        if (ObjectUtils.isNotEmptyList(eachCommonSchema.getDependentKeys())) {
            ArrayList<ArrayList> dependentArrayOuter = splitDependentKeys(eachCommonSchema.getDependentKeys());
            for (int j=0; j<dependentArrayOuter.size(); j++) {
                applyDependentPredicates(property, dependentArrayOuter.get(j), javaScriptEngine, masterFormAnswerMap);
            }
        } else {
            applyOrderedPredicates(property, javaScriptEngine, masterFormAnswerMap);
        }
    }


    /**
     * Method       onDestroy
     * Params       <>
     * Returns      void
     * Description  Method Callback for Presenter on destroy
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Method       findFormById
     * Params       <String>
     * Returns      ModelForm
     * Description  Method for fetching ModelForm from formId
     **/
    public ModelForm findFormById(String formId) {
        // Blank ids give null. A non-blank id that is not a UUID string makes UUID.fromString
        // throw IllegalArgumentException, and nothing here catches it.
        if (ObjectUtils.isNotBlank(formId)) {
            return dataManager.getModelFormRepository().findFormById(UUID.fromString(formId));
        }
        return null;
    }


    /**
     * Method       loadReportData
     * Params       <NavigationNode>
     * Returns      void
     * Description  Method for loading report data
     **/

    public void loadReportData(NavigationNode currentNode) {
        ReportApi reportApiService = ApiClient.getRetrofit().create(ReportApi.class);
        String filterQueryParamBase64 = null;
        HashMap<String, String> params = new HashMap<>();
        try {
            // Applied filters are sent as base64 of their JSON under the "filter" query parameter.
            // If serialising fails, the request is still sent, without a filter.
            if (ObjectUtils.isNotEmptyMap(currentNode.getAppliedFilterValues())) {
                filterQueryParamBase64 = ChatTextFormatter.encodeBase64(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(currentNode.getAppliedFilterValues()));
                params.put("filter", filterQueryParamBase64);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ApiClient.enqueueWithNetworkFallback(reportApiService.getReportData(currentNode.getCompanyId(), currentNode.getNodeId(), params), new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult spResult) {
                // An empty response closes the dialog and shows the no-report toast.
                if (spResult.getResponse() == null) {
                    PhoneHelper.dismissProgressDialog();
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.no_report_data_available));
                    return;
                }
                HashMap reportConfigHashMap = (HashMap) ((HashMap) spResult.getResponse()).get("reportConfig");
                // Without a reportConfig the dialog is closed and nothing is shown or stored.
                if (reportConfigHashMap == null) {
                    PhoneHelper.dismissProgressDialog();
                    return;
                }
                ReportConfig reportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(reportConfigHashMap, ReportConfig.class);
                // The config is set on the node and the node is saved before the rows are read, so
                // the config is kept even when reportData turns out to be empty.
                currentNode.setReportConfig(reportConfig);
                try {
                    dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(currentNode);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                final ArrayList reportDataArrayList = (ArrayList) ((HashMap) spResult.getResponse()).get("reportData");
                if (ListHelper.isNotEmpty(reportDataArrayList)) {
                    try {
                        dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(currentNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ArrayList<ReportData> responseList = objectMapper.convertValue(reportDataArrayList, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                    ArrayList<ReportData> validReportDataList = new ArrayList<>();
                    Integer reportDataId = 0;
                    // Stored rows for this node are deleted before the new ones are saved, so the
                    // local copy holds only this response.
                    ReportDataUtils.deleteReportData(currentNode.getNodeId());
                    for (ReportData reportData : responseList) {
                        if (ObjectUtils.isNotNull(reportData)) {
                            currentNode.setLastSyncTimeStamp(System.currentTimeMillis());
                            reportData.setReportConfig(reportConfig);
                            reportData.setNodeId(currentNode.getNodeId());
                            // A report id is the node id followed by a counter that advances only
                            // for non-null entries. This gives node id + "0", node id + "1" and so
                            // on, with no gaps.
                            reportData.setReportId(currentNode.getNodeId().toString() + reportDataId.toString());
                            try {
                                dataManager.getReportDataRepository().getDao().createOrUpdate(reportData);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            reportDataId += 1;
                            validReportDataList.add(reportData);
                        }
                    }
                    // Rows are turned into MasterDataPojo records so they can be listed like
                    // master data, with each column position mapped to its column key. Columns
                    // [code, qty] with row ["A1", 4] give data {code="A1", qty=4}.
                    HashMap columnDataMap = new HashMap<>();
                    ArrayList<MasterDataPojo> resultPojoList = new ArrayList<>();
                    for (ReportData reportData : validReportDataList) {
                        for (int i = 0; i < reportData.getColumns().size(); i++) {
                            columnDataMap.put(i, reportData.getColumns().get(i).getKey());
                        }
                        for (ArrayList<Object> report : reportData.getRows()) {
                            MasterDataPojo newPojo = new MasterDataPojo();
                            HashMap hashMap = new HashMap();
                            for (int k = 0; k < report.size(); k++) {
                                hashMap.put((String) columnDataMap.get(k), report.get(k));
                            }
                            newPojo.data = hashMap;
                            resultPojoList.add(newPojo);
                        }
                    }
                    // setFormList receives the rows of all reports in the response together.
                    getView().setFormList(resultPojoList);
                    getView().postToBackground(PhoneHelper::dismissProgressDialog);
                } else {
                    PhoneHelper.dismissProgressDialog();
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.no_report_data_available));
                }
            }

            @Override
            public void onError(SPResult spResult) {

            }
        });
    }

    /**
     * Method       fillMasterDataAsync
     * Params       <ArrayList<MasterDataPojo>, ViewGroup, FormField, ModelSchemaProperty>
     * Returns      void
     * Description  Method for filling master data asynchronously
     **/
    public void fillMasterDataAsync(ArrayList<MasterDataPojo> masterDataPojos, ViewGroup group, FormField fieldBelow, ModelSchemaProperty modelSchemaProperty) {
        try {
            // onLoadEnd(false) marks loading before the work starts. onSuccess, onError and the
            // outer catch each call onLoadEnd(true) and schedule the predicate pass after render,
            // whether the fill worked or not.
            getView().getFieldDelegate().onLoadEnd(false);
            new AsyncTaskRunner<>(getDisposables()).runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                @Override
                public void onComplete() {
                    // A single record is spread over the group's fields by column key. Any other
                    // count, including zero, sets the list of all records' data maps as the value
                    // of fieldBelow, so an empty input sets an empty list.
                    if (masterDataPojos.size() == 1) {
                        fillFieldsFromPojo(masterDataPojos.get(0), group);
                    } else {
                        try {
                            ArrayList answerList = new ArrayList();
                            for (int j = 0; j < masterDataPojos.size(); j++) {
                                answerList.add(masterDataPojos.get(j).getData());
                            }
                            getView().postToBackground(() -> fieldBelow.setValue(answerList));
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().postToBackground(PhoneHelper::dismissProgressDialog);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    getView().getFieldDelegate().onLoadEnd(true);
                    // After filling, predicates are re-run with the view's schema once the new
                    // values have rendered. Then the search view is hidden and the submit button
                    // and schema chooser are shown.
                    applyPredicatesAfterRender(group, getView().getSchema());
                    getView().getFieldDelegate().hideSearchView();
                    getView().getFieldDelegate().showSubmitButton();
                    getView().showSchemaChooser();
                    getView().postToBackground(PhoneHelper::dismissProgressDialog);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.some_error_occurred_please_try_again));
                    getView().getFieldDelegate().onLoadEnd(true);
                    applyPredicatesAfterRender(group, getView().getSchema());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().getFieldDelegate().onLoadEnd(true);
            applyPredicatesAfterRender(group, getView().getSchema());
        }
    }

    /**
     * Returns the same context the presenter fills with answers and index variables.
     */
    public JSContext getJavaScriptEngine() {
        return javaScriptEngine;
    }

    public void requestMasterData(UUID formId, UUID companyId, UUID mastersId, String value, ModelSchemaProperty modelSchemaProperty, ViewGroup group, FormField fieldBelow) {
        // Asks the server for master records whose columnKey column matches value, with option
        // filtering off, the first 500 hits from offset 0, and the field's composite key sent as
        // formFieldKey. The reply goes to ResponseCallback, which fills the group's fields from
        // the first record returned.
        MasterDataRequestDto searchMastersRequestDto = new MasterDataRequestDto();
        searchMastersRequestDto.setApplyOptionFilter(false);
        searchMastersRequestDto.setFrom(0);
        searchMastersRequestDto.setSize(500);
        searchMastersRequestDto.setKey(modelSchemaProperty.getColumnKey());
        searchMastersRequestDto.setFormFieldKey(modelSchemaProperty.getFieldCompositeKey());
        List valuesList = new ArrayList<>();
        valuesList.add(value);
        searchMastersRequestDto.setValue(valuesList);
        FormApi formApiService = ApiClient.getRetrofit().create(FormApi.class);
        ApiClient.enqueueRequest(formApiService.searchMasters(searchMastersRequestDto, formId, companyId, mastersId), new ResponseCallback(this, group));
    }

    public MasterDataPojo findPojoByValue(ArrayList masterDataPojos, String pickedValue, ModelSchemaProperty modelSchemaProperty) {
        // Returns the first record that has any data value equal to pickedValue, scanning records
        // in list order. Comparison uses equals, so a numeric 4 does not match the string "4". A
        // null pickedValue matches nothing and gives null. A record that fails the cast is skipped
        // after its stack trace is printed.
        for (int i = 0; i < masterDataPojos.size(); i++) {
            try {
                MasterDataPojo eachPojo = (MasterDataPojo) masterDataPojos.get(i);
                HashMap data = eachPojo.getData();
                for (Object key : data.keySet()) {
                    if (pickedValue != null && data.containsKey(key)) {
                        if (data.get(key) != null && data.get(key).equals(pickedValue)) {
                            return eachPojo;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void updateEngineValues(HashMap masterFormAnswerMap) {
        try {
            // Pushes the whole answer map into the engine. Failures are printed instead of
            // propagating, so a bad value does not stop the caller.
            pushMapToEngine(javaScriptEngine, masterFormAnswerMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
