/*
 * Renders a form schema as a column of field views and keeps the host's answer map in step with
 * every edit, including the JavaScript predicate actions that show, hide, require, compute, copy,
 * validate, filter or re-permission fields. Answers sit in nested HashMaps addressed by composite
 * keys, where "." steps into a child map and "#n" selects row n of a list. setAnswerValue and
 * getAnswerValue walk that syntax, and field views carry the same keys as tags, so findViewWithTag
 * finds them. The host is resolved in onAttach, arguments are restored in onCreate, views are
 * built once in onCreateView through renderFields, and predicates are replayed in onViewCreated.
 * Master data sync banners, master data selection screens, event bus updates and location lookups
 * are also driven from here.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.callevik.android.ui.form.action.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Jobs.master.MasterDataSync;
import com.callevik.android.Jobs.master.UrgentFetchFormMasterDataFromServerJob;
import com.callevik.android.MasterDataFragment;
import com.callevik.android.MasterDataSelectionListener;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.FieldValidationEvent;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.events.MasterDataEvent;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.FormFieldRenderer;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.LogUtils;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

/**
 * Implements ParentFieldView so the presenter can call addField, removeField, updateField and the
 * other predicate actions below, and MasterDataSelectionListener so a master data screen can hand
 * picked rows back through onMasterDataFetched.
 */
public class ParentFieldFragment extends BaseFragment implements ParentFieldView, View.OnClickListener, LocationListener, MasterDataSelectionListener {

    public static int DEFAULT_TIMEOUT = 20000;

    /**
     * Parses the saved action and group member JSON in restoreArguments, which catches every
     * failure, so if this mapper is missing by onCreate the action silently stays null. It is also
     * used to convert access matrix maps, chat summaries and copied answers.
     */
    ObjectMapper objectMapper;

    /**
     * Evaluates predicates and loads form and master data. Every predicate callback returns early
     * while this is null, but onCreateView and the update paths call it without a check.
     */
    public ParentFieldPresenter<ParentFieldView> presenter;

    /**
     * Replaces the host that onAttach resolved; every later answer read or write goes to the new
     * host's form answer.
     */
    public void setFormHost2(FormFieldHost formHost) {
        this.formHost = formHost;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Restored from the "group_id" argument.
     */
    public String groupId;
    /**
     * Restored from the "formId" argument. getSchema falls back to the full schema cached under
     * this id, and onCreateView loads the form with it.
     */
    private String formId;

    /**
     * Loaded from formId in onCreateView before renderFields runs, because renderFields reads it
     * to append the priority and status pickers.
     */
    private ModelForm form;
    /**
     * Parsed from the "action" argument JSON; its field map decides in applyAccessMatrices which
     * fields render and with which access matrix.
     */
    private Action action;
    private FormFieldHost formHost;
    /**
     * Restored from the "index" argument with a default of 0 and only read back through getIndex.
     */
    private int index;
    /**
     * Composite key of the schema node this fragment shows; getSchema resolves it through the
     * cache first, then through a search of the form schema.
     */
    private String schemaPropertyKey;
    /**
     * This field and the four after it are stored by openMasterDataSelection and read by
     * navigateToChild, which setFormList triggers once rows arrive. navigateToChild casts this
     * context to an activity.
     */
    private Context context;
    private ParentFieldFragment parentFragment;
    private ModelSchemaProperty modelSchema;
    private NavigationNode navigationNode;
    private boolean multiSelect;
    /**
     * Compared case-insensitively with "editable" and "read_only". restoreArguments replaces it
     * and falls back to "editable" when the argument is empty.
     */
    public String renderMode = "editable";

    /**
     * Returns the render mode, not a field key. onCreateView hands it to renderFields as the mode,
     * and the master data event handler draws sync banners only when it equals "editable".
     */
    @Override
    public String getFieldId() {
        return renderMode;
    }

    @Override
    public boolean isReviewMode() {
        return reviewMode;
    }

    /**
     * In a read-only fragment this makes renderFields draw fields even when they are empty, and
     * onViewCreated then runs predicates as it does in editable mode.
     */
    public boolean reviewMode = false;
    /**
     * When set, getSchema returns it before trying any lookup by key.
     */
    public ModelSchemaProperty schemaProperty = null;
    /**
     * Holds the top-level field views. Their tags are composite keys, so findViewWithTag on this
     * layout resolves a key to a view anywhere inside it, including nested section rows.
     */
    public LinearLayout fieldsContainer;
    public NestedScrollView scrollView;
    public RelativeLayout syncLayout;
    TextView subText;
    TextView syncText;
    TextView retryText;
    public View rootView = null;
    /**
     * Filled on the first setupSearchableKeys call with one title per searchable key; later calls
     * leave it as it is.
     */
    private ArrayList<String> searchableTitles = new ArrayList<>();
    /**
     * renderFields appends the composite key of each rendered field whose column key is one of the
     * schema's searchable keys.
     */
    public ArrayList<String> searchableKeys = new ArrayList<>();
    /**
     * Rows delivered for master data selection. setFormList appends to it, clearDataList empties
     * it, and getChildFields exposes the same list object.
     */
    private ArrayList dataList = new ArrayList<>();
    /**
     * Set through setRefreshing. In onStart a true value makes the host validate the whole form
     * instead of scrolling to the breadcrumb field.
     */
    private boolean refreshing = false;

    public ParentFieldPresenter<ParentFieldView> getPresenter() {
        return presenter;
    }

    /**
     * Location state: startLocationUpdates builds the request and callback on each onStart, onStop
     * unregisters the callback, and onLocationChanged stores the last non-mock fix and its
     * geocoded address.
     */
    private LocationRequest locationRequest;
    private com.google.android.gms.location.LocationCallback locationCallback;
    private GoogleApiClient apiClient;
    private Location location;
    private String currentAddress;
    private LocationSettingsRequest.Builder settingsBuilder;

    /**
     * The dependency component fills this fragment's injected members here.
     */
    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Appends to the list rather than replacing it, so rows from earlier calls remain until
     * clearDataList runs. Only a non-empty list opens the selection screen, and navigateToChild
     * depends on openMasterDataSelection having stored its targets first.
     */
    @Override
    public void setFormList(ArrayList list) {
        dataList.addAll(list);
        if (ValidationUtils.isNotEmptyList(list)) {
            navigateToChild();
        } else {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the key at the given position of the schema's order and returns its localised title. A
     * key without a property entry falls back to a fresh empty ModelSchemaProperty, so the title
     * then comes from that empty object.
     */
    private String getTitleAtOrder(int position, ModelSchemaProperty modelSchema) {
        String key = modelSchema.getOrder().get(position);
        ModelSchemaProperty prop = new ModelSchemaProperty();
        if (modelSchema.getProperties().get(key) != null) {
            prop = modelSchema.getProperties().get(key);
        }
        return ValidationUtils.isNotNull(prop) ? prop.getLocalisedTitle() : "";
    }

    private boolean isEditable() {
        return "editable".equalsIgnoreCase(renderMode);
    }

    /**
     * True before attach or after detach. The predicate callbacks return on it because getString
     * and view lookups need an attached fragment.
     */
    private boolean isNotAttached() {
        return getActivity() == null || !isAdded();
    }


    /**
     * Recursively searches for a property by its key and optional parent key.
     *
     * @param prop        The root property to search within.
     * @param key         The field key to search for. Nested fields are dot-separated (e.g., "address.city").
     * @param parentschem The accumulated field key path of the parent fields.
     * @return The matched ModelSchemaProperty if found; otherwise, null.
     */

    private ModelSchemaProperty findChildProperty(ModelSchemaProperty prop, String key, String parentschem) {
        // Null check for the current property
        if (ValidationUtils.isNull(prop)) {
            return null;
        }

        // If the key is null or empty, or matches the form ID, return the current property
        if (ValidationUtils.isNullOrEmpty(key) || formId.equalsIgnoreCase(key)) {
            return prop;
        }

        // If the current property's field composite key matches the target key, return the current property
        if (key.equalsIgnoreCase(prop.getFieldCompositeKey())) {
            return prop;
        }

        // Get the item to process
        ModelSchemaProperty item = ValidationUtils.isNotNull(prop.getOrder()) ? prop : prop.getItems();

        // Iterate through the order list (field keys)
        if (ValidationUtils.isNotEmptyList(item.getOrder())) {
            // Only children described as "section" are compared and descended into; any other
            // child is passed over in this loop.
            for (String k : item.getOrder()) {
                ModelSchemaProperty property = item.getProperties().get(k);

                // Check if the current field is of type "section"
                if (ValidationUtils.equalIgnoreCaseOrBothNull(property.getDescription(), "section")) {
                    // Combine the parent schema key with the current field key. Example: with
                    // parentschem "a", sibling sections "b" and then "c" get the keys "a.b" and "a.c".
                    String combinedKey = ValidationUtils.isNotEmpty(parentschem) ? parentschem + "." + k : k;
                    // The composite key is written into the shared schema object, so a search also
                    // changes the keys that later code reads through getFieldCompositeKey.
                    property.setFieldCompositeKey(combinedKey);

                    // Check if the combined key matches the target key
                    String combinedNestedKey = property.getFieldCompositeKey();
                    if (key.equalsIgnoreCase(combinedNestedKey)) {
                        return property;
                    }


                    // An array section keeps its row schema in items. The row schema takes the
                    // section's description and is searched first with the un-indexed key.
                    if (ValidationUtils.isNotNull(property.getType()) && property.getType().equals("array")) {
                        property.getItems().setDescription(property.getDescription());
                        ModelSchemaProperty found = findChildProperty(property, key, combinedKey);
                        if (found != null) return found;

                        // The row count comes from the host's current answer, read at the
                        // un-indexed key. With key "a.b" and answers {"a": {"b": [row0, row1]}},
                        // the two passes set "a.b#0" and then "a.b#1", giving row fields keys such
                        // as "a.b#0.x" and "a.b#1.x". The host and its form answer must exist at
                        // this point.
                        ArrayList rowItemArray = (ArrayList) getAnswerValue(property.getFieldCompositeKey(), (HashMap) formHost.getFormAnswer().getAnswer());
                        if (ListHelper.isNotEmpty(rowItemArray)) {
                            String fieldcompk = property.getFieldCompositeKey();
                            for (int i = 0; i < rowItemArray.size(); i++) {
                                // fieldcompk keeps the un-indexed key, so each pass builds "#i"
                                // from it rather than from the previous pass's indexed key.
                                property.setFieldCompositeKey(fieldcompk + "#" + i);
                                for (String str : property.getItems().getProperties().keySet()) {
                                    ModelSchemaProperty itemprop = property.getItems().getProperties().get(str);
                                    if (ValidationUtils.isNotNull(itemprop)) {
                                        itemprop.setFieldCompositeKey(property.getFieldCompositeKey() + "." + str);
                                    }
                                }
                                // Copying the row schema's properties and order onto the array
                                // property lets the recursive call treat it like a section,
                                // because the item choice above takes the property itself once it
                                // has an order.
                                property.setProperties(property.getItems().getProperties());
                                property.setOrder(property.getItems().getOrder());
                                // If no row matches, the property keeps the last row's indexed
                                // key, for example "a.b#1" after two rows.
                                found = findChildProperty(property, key, combinedKey);
                                if (found != null) return found;
                            }
                        } else {
                            // With no rows answered, a single row 0 is assumed, so the keys become
                            // "a.b#0" and "a.b#0.x".
                            String fieldcompk = property.getFieldCompositeKey();
                            property.setFieldCompositeKey(fieldcompk + "#" + 0);
                            for (String str : property.getItems().getProperties().keySet()) {
                                ModelSchemaProperty itemprop = property.getItems().getProperties().get(str);
                                if (ValidationUtils.isNotNull(itemprop)) {
                                    itemprop.setFieldCompositeKey(property.getFieldCompositeKey() + "." + str);
                                }
                            }
                            property.setProperties(property.getItems().getProperties());
                            property.setOrder(property.getItems().getOrder());
                            found = findChildProperty(property, key, combinedKey);
                            if (found != null) return found;

                        }
                    } else {
                        // Recursively search in child properties
                        ModelSchemaProperty found = findChildProperty(property, key, combinedKey);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        }

        // If no property is found, return null
        return null;
    }




    /**
     * Reads one answer by composite key from the host's answer map. Returns null when there is no
     * host, no form answer or no answer map.
     */
    public Object getAnswerByPath(String path) {
        if (ValidationUtils.isNotNull(this.formHost) && ValidationUtils.isNotNull(this.formHost.getFormAnswer()) && ValidationUtils.isNotNull(this.formHost.getFormAnswer().getAnswer())) {
            return getAnswerValue(path, (HashMap) this.formHost.getFormAnswer().getAnswer());
        }
        return null;
    }

    public boolean isReadOnly() {
        return "read_only".equalsIgnoreCase(this.renderMode);
    }

    /**
     * Mirrors the host's submit flag, which onCreateView turns off before rendering and back on
     * afterwards; false when there is no host.
     */
    @Override
    public boolean isValid() {
        if (formHost != null) {
            return formHost.isSubmitEnabled();
        }
        return false;
    }

    public boolean isRealTimeAudit() {
        return action != null && action.isRealTimeAudit();
    }


    /**
     * Resolves the schema for this fragment in four steps: the explicit schemaProperty, then the
     * cache entry for schemaPropertyKey, then a search of the cached full form schema stored under
     * formId, and last a search of the form's own schema converted to ModelSchemaProperty.
     * Predicate callbacks call this often, so a miss in the first two steps reruns the searches,
     * and their composite key writes, each time.
     */
    @Override
    public ModelSchemaProperty getSchema() {

        if (this.schemaProperty != null) {
            return this.schemaProperty;
        }

        ModelSchemaProperty querymsp = ApplicationFile.getInstance().getSchemaProperty(schemaPropertyKey);
        if (ValidationUtils.isNotNull(querymsp)) {
            return querymsp;
        }


        ModelSchemaProperty model = ApplicationFile.getInstance().getSchemaProperty(formId);

        // findChildProperty returns the root itself when the key is empty or equals formId, and
        // null when the cached root is missing.
        ModelSchemaProperty msp = findChildProperty(model, schemaPropertyKey, null);
        if (ValidationUtils.isNotNull(msp)) {
            return msp;
        }

        if (ValidationUtils.isNotNull(form)) {
            // convertValue builds a new object tree from the form's schema, so results found in it
            // are not the cached instances.
            ModelSchemaProperty formmodel = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
            model = formmodel;
        }

        // When form is null, this repeats the search on the same model as the search above.
        msp = findChildProperty(model, schemaPropertyKey, null);
        return msp;


    }

    /**
     * Creates the fragment with no arguments bundle, so restoreArguments leaves every field at its
     * default.
     */
    public static ParentFieldFragment newInstance() {
        ParentFieldFragment parentFieldFragment = new ParentFieldFragment();
        return parentFieldFragment;
    }


    public ModelForm getForm() {
        return form;
    }

    @Override
    public ArrayList getChildFields() {
        return dataList;
    }

    /**
     * Applies a show-or-hide predicate. When the condition evaluates to "true", the field is
     * shown, its mandatory flag follows the "mandatory" action config, and an empty field takes
     * the access matrix's default answer. Otherwise the field leaves the required list and its
     * answer is cleared. Any exception, such as a bad script or a missing description, shows the
     * misconfigured-field error on the view.
     */
    @Override
    public void addField(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty modelSchemaProperty) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {

            // The tag is the composite key. The view is null when this container holds no field
            // with that key, and the answer map is then changed directly instead.
            formFieldView = (FormField) fieldsContainer.findViewWithTag(modelSchemaProperty.getFieldCompositeKey());

            // The condition runs in the presenter's JavaScript context and is read through its
            // string form.
            JSValue condition = engine.evaluateScript(predicate.getCondition());
            // Debug logs of the loop variable $i and of the condition result.
            Logger.debugWithTag("WHYWHYWHY", "this.$i " + engine.evaluateScript("this.$i").toJSON());
            Logger.debugWithTag("WHYWHYWHY", predicate.getCondition() + " " + condition.toJSON());
            // Boolean.parseBoolean accepts only "true", in any case, so a truthy JavaScript value
            // such as 1 or "yes" hides the field.
            boolean isField = condition != null && Boolean.parseBoolean(condition.toString());


            if (isField) {
                HashMap<String, Object> actionConfig = predicate.getActionConfig();
                // Only a value equal to Boolean.TRUE makes the field mandatory. A String "true" or
                // Boolean.FALSE takes the optional branch, and a null value throws and ends in the
                // catch below.
                if (actionConfig != null && actionConfig.containsKey("mandatory")) {
                    if (actionConfig.get("mandatory").equals(Boolean.TRUE)) {
                        if (formFieldView != null && formFieldView instanceof FormFieldView) {
                            ((FormFieldView) formFieldView).setMandatoryIconVisibility(true);
                        }
                        // The required list holds field names, not composite keys; the contains
                        // check keeps names from repeating.
                        if (!getSchema().getRequired().contains(modelSchemaProperty.getFieldName())) {
                            getSchema().getRequired().add(modelSchemaProperty.getFieldName());
                        }
                    } else {
                        if (formFieldView != null && formFieldView instanceof FormFieldView) {
                            ((FormFieldView) formFieldView).setMandatoryIconVisibility(false);
                        }
                        getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
                    }
                }
                if (formFieldView != null) {
                    formFieldView.setVisibility(View.VISIBLE);
                    // A timestamp field set to system time is stamped with the current time each
                    // time it is shown.
                    if (modelSchemaProperty.getDescription().equals("timestamp") && modelSchemaProperty.isSystemTime()) {
                        formFieldView.setValue(System.currentTimeMillis());
                    }
                    // The access matrix default only fills an empty field, so a value the user
                    // already entered is kept.
                    if (ValidationUtils.isNull(formFieldView.getValue()) && ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix().getAnswer())) {
                        formFieldView.setValue(modelSchemaProperty.getAccessMatrix().getAnswer());
                    }
                } else if (ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix().getAnswer())) {
                    // With no view for the key, the default is written straight into the answer
                    // map.
                    setFieldAnswer(modelSchemaProperty.getFieldCompositeKey(), modelSchemaProperty.getAccessMatrix().getAnswer(), false);
                }

            } else {

                if (getSchema().getRequired().contains(modelSchemaProperty.getFieldName())) {
                    getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
                }
                // This removes only a top-level key. A nested key such as "s.name" is not found by
                // containsKey, which is why the view or the answer is also cleared below.
                if (formHost.getFormAnswer().getAnswer().containsKey(chatFormAnswerValue)) {
                    formHost.getFormAnswer().getAnswer().remove(chatFormAnswerValue);
                }
                // Clearing the value as well as hiding the view leaves a hidden field with no
                // answer.
                if (formFieldView != null) {
                    formFieldView.setVisibility(View.GONE);
                    formFieldView.setValue(null);
                } else {
                    setFieldAnswer(modelSchemaProperty.getFieldCompositeKey(), null, false);
                }
            }

            // A successful pass clears any error left by an earlier failing predicate.
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState("", false);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError("", false);
                }
            }

        } catch (Exception e) {
            // Exceptions are logged and shown on the field rather than rethrown, so the caller
            // does not see them.
            e.printStackTrace();
            if (formFieldView != null && formFieldView instanceof FormFieldView) {
                ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
            } else if (formFieldView != null && formFieldView instanceof SectionFormField) {
                ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);

            }
        }

    }


    /**
     * Toggles whether the field is mandatory: a true condition adds its name to the schema's
     * required list and a false one removes it. The field's visibility is not touched.
     */
    @Override
    public void removeField(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty modelSchemaProperty) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {


            formFieldView = (FormField) fieldsContainer.findViewWithTag(modelSchemaProperty.getFieldCompositeKey());

            // Every SHOW predicate on the field is evaluated first, and if any gives anything but
            // "true" the method returns with no change. For example, with one SHOW predicate "x >
            // 1" and x equal to 0, the mandatory rule is skipped. The same gate opens updateField,
            // replaceFieldWithAnswers, validateField, replaceFieldWithAnswersInternal and
            // showField.
            ArrayList<Predicate> oldPredicateList = modelSchemaProperty.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }

            JSValue condition = engine.evaluateScript(predicate.getCondition());
            boolean isField = condition != null && Boolean.parseBoolean(condition.toString());
            if (isField) {
                if (formFieldView != null && formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setMandatoryIconVisibility(true);
                }
                // The required flag is set on the schema returned by getSchema, not on the field's
                // own property.
                getSchema().setRequiredField(true);
                if (!getSchema().getRequired().contains(modelSchemaProperty.getFieldName())) {
                    getSchema().getRequired().add(modelSchemaProperty.getFieldName());
                    getSchema().setRequiredField(true);
                }
            } else {
                if (formFieldView != null && formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setMandatoryIconVisibility(false);
                }
                getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
                getSchema().setRequiredField(false);
            }
            if (formFieldView != null && formFieldView instanceof FormFieldView) {
                ((FormFieldView) formFieldView).setErrorState("", false);
            } else if (formFieldView != null && formFieldView instanceof SectionFormField) {
                ((SectionFormField) formFieldView).showError("", false);
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null && formFieldView instanceof FormFieldView) {
                ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
            } else if (formFieldView != null && formFieldView instanceof SectionFormField) {
                ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);

            }
        }
    }

    /**
     * Bundles what addFieldView needs for one field; renderFields may change value and mode on it
     * after reading the access matrix and before the view is built.
     */
    class FieldHolder {
        public ModelSchemaProperty property;
        public Object value;
        public String mode;
        public AccessMatrix accessMatrix;

        public FieldHolder(ModelSchemaProperty property, Object value, String mode, AccessMatrix accessMatrix) {
            this.property = property;
            this.value = value;
            this.mode = mode;
            this.accessMatrix = accessMatrix;
        }
    }


    /**
     * Builds the view for one field and appends it to the given layout. The access matrix then
     * sets its visibility, using the matrix's visibility for editable fragments and its view-mode
     * visibility for read-only ones.
     */
    private void addFieldView(FieldHolder holder, LinearLayout parentField) {
        FormField view;

        boolean forceEditable = false;

        try {

            if (ValidationUtils.isNotNull(formHost)) {
                // When the answer "d" is a non-empty list, a field whose composite key contains
                // "#<last index>.ca" renders editable whatever holder.mode says. With 3 rows in
                // "d", that is "#2.ca". Any failure here leaves forceEditable false.
                Object arrvalue = getAnswerValue("d", (HashMap) formHost.getFormAnswer().getAnswer());
                if (arrvalue instanceof ArrayList && ValidationUtils.isNotEmptyList((ArrayList) arrvalue)) {
                    ArrayList arr = (ArrayList) arrvalue;
                    int sizeoflist = arr.size();
                    forceEditable = holder.property.getFieldCompositeKey().contains("#" + (sizeoflist - 1) + ".ca");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-array section becomes a SectionFormField. Arrays of sections fail this test and
        // become ArrayFormField below, and anything else becomes a FormFieldView.
        if (holder.property.getDescription().equals("section") && ValidationUtils.isNotEqualIgnoreCase(holder.property.getType(), "array")) {
            view = new SectionFormField(holder.property, holder.value, forceEditable ? "editable" : holder.mode, asFragment(), getContext(), null);
        } else if (ValidationUtils.equalIgnoreCaseOrBothNull(holder.property.getType(), "array")
                && ValidationUtils.isNotEqualIgnoreCase(holder.property.getDescription(), "group_member")
                && ValidationUtils.isNotEqualIgnoreCase(holder.property.getDescription(), "string_list")
                && ValidationUtils.isNotEqualIgnoreCase(holder.property.getDescription(), "pickroles")) {

            // Converting items to a generic Object and back builds a separate copy, so the derived
            // schema for the array view does not change the shared items object.
            Object listitem = ApplicationFile.getInstance().getObjectMapper().convertValue(holder.property.getItems(), Object.class);
            ModelSchemaProperty listfield = ApplicationFile.getInstance().getObjectMapper().convertValue(listitem, ModelSchemaProperty.class);
            // The derived schema combines the copied row schema with the array's own property.
            ModelSchemaProperty localisedSchema = ModelSchemaProperty.getDerievedModelSchemaProperty(listfield, holder.property);


            view = new ArrayFormField(localisedSchema, holder.value, forceEditable ? "editable" : holder.mode, asFragment(), getContext());
        } else {
            view = new FormFieldView(holder.property, holder.value, forceEditable ? "editable" : holder.mode, asFragment(), getContext(), null);
        }

        if (holder.accessMatrix != null) {

            if ("editable".equalsIgnoreCase(renderMode)) {

                if (holder.accessMatrix.getVisibility() != null) {

                    // VISIBLE and INVISIBLE are matched ignoring case, but GONE only in exact
                    // upper case, so "gone" matches nothing and leaves the view's default
                    // visibility. INVISIBLE also maps to View.GONE, so the field takes no space.
                    if (holder.accessMatrix.getVisibility().equalsIgnoreCase("VISIBLE")) {
                        view.setVisibility(View.VISIBLE);
                    } else if (holder.accessMatrix.getVisibility().equalsIgnoreCase("INVISIBLE")) {
                        view.setVisibility(View.GONE);
                    } else if (holder.accessMatrix.getVisibility().equals("GONE")) {

                        // GONE also clears the value and removes it from the answer map, while
                        // INVISIBLE keeps the answer.
                        view.setValue(null);
                        if (ValidationUtils.isNotNull(formHost) && ValidationUtils.isNotNull(formHost.getFormAnswer()) && ValidationUtils.isNotNull(formHost.getFormAnswer().getAnswer())) {
                            setAnswerValue(holder.property.getFieldCompositeKey(), null, (HashMap) formHost.getFormAnswer().getAnswer(), false);

                        }

                        view.setVisibility(View.GONE);
                    }

                }

            } else if ("read_only".equalsIgnoreCase(renderMode)) {
                // Read-only fragments run the same three cases on the view-mode visibility.
                if (holder.accessMatrix.getViewModeVisibility() != null) {


                    if (holder.accessMatrix.getViewModeVisibility().equalsIgnoreCase("VISIBLE")) {
                        view.setVisibility(View.VISIBLE);
                    } else if (holder.accessMatrix.getViewModeVisibility().equalsIgnoreCase("INVISIBLE")) {
                        view.setVisibility(View.GONE);
                    } else if (holder.accessMatrix.getViewModeVisibility().equals("GONE")) {
                        view.setValue(null);
                        if (ValidationUtils.isNotNull(formHost) && ValidationUtils.isNotNull(formHost.getFormAnswer()) && ValidationUtils.isNotNull(formHost.getFormAnswer().getAnswer())) {
                            setAnswerValue(holder.property.getFieldCompositeKey(), null, (HashMap) formHost.getFormAnswer().getAnswer(), false);
                        }


                        view.setVisibility(View.GONE);
                    }

                }
            }
        }
        // The view is added even when hidden, so tag lookups and later predicates still reach it.
        parentField.addView(view);
    }


    /**
     * Collects the values that the filter map holds for each of the given answer keys.
     */
    private ArrayList collectValues(HashMap listOfActiveFields, Object answer) {
        ArrayList listOfAnswer = null;
        // A single String answer is wrapped in a list. With a filter map {"North": ["A", "B"],
        // "South": ["C"]}, answer "North" gives [A, B] and answer ["North", "South"] gives [A, B,
        // C]. Any other non-list answer throws ClassCastException to the caller.
        if (answer instanceof String) {
            listOfAnswer = new ArrayList();
            listOfAnswer.add(answer);
        } else {
            listOfAnswer = (ArrayList) answer;
        }


        ArrayList filtered = new ArrayList();

        // A null answer gives an empty list, which leaves the field with no options.
        if (listOfAnswer != null) {
            Iterator iterator = listOfAnswer.iterator();

            while (iterator.hasNext()) {
                Object index = iterator.next();

                // Answer values with no entry in the map add nothing. Repeated options are kept
                // here and removed later by updateDataSourceList.
                ArrayList<Object> ques1Attr = (ArrayList) listOfActiveFields.get(index);
                if (ques1Attr != null) {
                    for (Object obj : ques1Attr) {
                        filtered.add(obj);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Trims a form or section schema to the fields an action's access matrix names, and recurses
     * into sections. Each field's key is the parent key, a ".", then the field name. A named
     * field, or with override every field, is kept and gets its matrix, and the required list is
     * rebuilt from those matrices. For example, order [a, b, s] with keys {a, s, s.x} and section
     * s ordered [x, y] gives order [a, s], and s keeps x, plus y when s has its own matrix.
     */
    private synchronized void applyAccessMatrices(ModelSchemaProperty component, Set<String> accessMatrixKey, String schemaKey, Map answers, boolean override, AccessMatrix sectionAccessMatrix) {


        List<String> insertionorder = new ArrayList<>();
        List<String> requiredorder = new ArrayList<>();


        // Only schemas described as "form" or "section" with a non-empty order are changed;
        // anything else is left as it is.
        if (component != null && ValidationUtils.isNotEmptyList(component.getOrder()) && (component.getDescription().equals("form") || component.getDescription().equals("section"))) {

            List<String> order = component.getOrder();
            for (String field : order) {
                String currentKey = null;
                // Keys join with "." only, so fields inside an array section are matched as "s.x",
                // never as "s#0.x".
                if (ValidationUtils.isNotEmpty(schemaKey)) {
                    currentKey = schemaKey + "." + field;
                } else {
                    currentKey = field;
                }

                if (override || accessMatrixKey.contains(currentKey)) {

                    insertionorder.add(field);
                    if (answers != null && answers.containsKey(currentKey)) {
                        try {
                            // The matrix is read from the action's field map, not from the answers
                            // parameter. renderFields passes that same map as answers, so the two
                            // agree.
                            HashMap matrixMap = (HashMap) action.getFields().get(currentKey);
                            AccessMatrix currentAccessMatrix = objectMapper.convertValue(matrixMap, AccessMatrix.class);
                            if (currentAccessMatrix != null && component.getProperties() != null && component.getProperties().get(field) != null && component.getProperties().get(field).getDescription() != null) {
                                component.getProperties().get(field).setAccessMatrix(currentAccessMatrix);
                                // Mandatory true adds the field to required, and false leaves it
                                // out. Null keeps the field only if the old required list contains
                                // the field.
                                if (currentAccessMatrix.isMandatory() != null) {
                                    if (currentAccessMatrix.isMandatory()) {
                                        requiredorder.add(field);
                                    }

                                } else {
                                    if (component.getRequired() != null && component.getRequired().contains(field)) {
                                        requiredorder.add(field);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    // A nested section is processed with its key as the prefix. For an array
                    // section the row schema is used instead, and it first takes the section's
                    // description so it passes the form-or-section test.
                    if (ValidationUtils.isNotNull(component.getProperties()) && ValidationUtils.isNotNull(component.getProperties().get(field)) &&
                            ValidationUtils.isNotNull(component.getProperties().get(field).getDescription()) &&
                            ValidationUtils.not("string_list".equalsIgnoreCase(component.getProperties().get(field).getDescription())) &&
                            "section".equalsIgnoreCase(component.getProperties().get(field).getDescription())) {
                        if (component.getProperties().get(field).getType().equals("array")) {
                            component.getProperties().get(field).getItems().setDescription(component.getProperties().get(field).getDescription());
                            applyAccessMatrices(component.getProperties().get(field).getItems(), accessMatrixKey, currentKey, answers, override, component.getProperties().get(field).getAccessMatrix());
                        } else {
                            applyAccessMatrices(component.getProperties().get(field), accessMatrixKey, currentKey, answers, override, component.getProperties().get(field).getAccessMatrix());
                        }
                    }

                } else {
                    // Fields outside the access matrix stay only inside a section that has one
                    if (sectionAccessMatrix != null && component.getProperties() != null && ValidationUtils.isNotNull(component.getProperties().get(field))) {
                        insertionorder.add(field);
                        if (ValidationUtils.isNull(component.getProperties().get(field).getAccessMatrix())) {
                            component.getProperties().get(field).setAccessMatrix(sectionAccessMatrix);
                        }
                    }
                }
            }


            // The order list is cleared and refilled in place, so any holder of the same list sees
            // the trimmed order. The required list is replaced outright: with old required [a, b],
            // a matrix for a with no mandatory flag and one for b with false, the new list is [a].
            component.getOrder().clear();
            component.getOrder().addAll(insertionorder);
            component.setRequired(new ArrayList<>(requiredorder));

        }


    }

    /**
     * Tints the text blue, plays the shake animation, and restores the earlier color when the
     * animation ends.
     */
    private void highlightView(TextView view) {

        if (view != null) {
            int color = view.getCurrentTextColor();
            view.setTextColor(getResources().getColor(R.color.Blue));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            view.startAnimation(animation);
            restoreColorAfterAnimation(view, animation, color);
        }
    }

    /**
     * The color is captured before the tint so onAnimationEnd can put it back; this listener
     * replaces any earlier listener on the animation.
     */
    private void restoreColorAfterAnimation(TextView view, Animation animation, int color) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (view != null) {
                    view.setTextColor(color);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Stores a field's new value in the host's form answer, reruns predicate logic and asks a form
     * screen host for a draft. A media answer loses its thumbnail and is stored as a map. With no
     * host, the call only logs.
     */
    public void updateAnswerValue(ModelSchemaProperty modelSchemaProperty, Object value, boolean shouldDelete) {
        String message = "patch Update Value: 1 " + getSchema().getFieldCompositeKey() + " : ";
        String nullText = "null";
        Logger.debugWithTag(message, value != null ? value.toString() : "null");
        modelSchemaProperty.getFieldCompositeKey();
        if (value instanceof MediaAnswer) {
            MediaAnswer mediaAnswer = (MediaAnswer) value;
            mediaAnswer.setThumbnail(null);
            value = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class);
        }
        if (formHost == null) {
            Logger.debugWithTag("patch Update Value: 2 " + getSchema().getFieldCompositeKey() + " : ", value != null ? value.toString() : nullText);
            return;
        }
        // renderFields gives the priority and status pickers the keys "priority*" and "status*".
        // Their values go to dedicated fields of the form answer and skip both the answer map and
        // the engine.
        if (modelSchemaProperty.getFieldCompositeKey().equals("priority*")) {
            if (value != null) {
                formHost.getFormAnswer().setPriority(value.toString());
            } else {
                formHost.getFormAnswer().setPriority(null);
            }
        } else if (modelSchemaProperty.getFieldCompositeKey().equals("status*")) {
            if (value != null) {
                formHost.getFormAnswer().setStatus(value.toString());
            } else {
                formHost.getFormAnswer().setStatus(null);
            }
        } else if (modelSchemaProperty.getFieldCompositeKey() != null) {
            // Writing to the answer map and then to the engine lets the predicates evaluated next
            // see the new value.
            setAnswerValue(modelSchemaProperty.getFieldCompositeKey(), value, (HashMap) formHost.getFormAnswer().getAnswer(), shouldDelete);
            presenter.setEngineValue(modelSchemaProperty.getFieldCompositeKey(), value, (HashMap) formHost.getFormAnswer().getAnswer(), shouldDelete);
        }
        // Runs for priority and status too, so predicates are re-evaluated after every change.
        notifyValueChanged(modelSchemaProperty, value);
        if (formHost instanceof SubmitFormActivity) {
            ((SubmitFormActivity) formHost).createDraft();
        }
    }

    /**
     * Reruns predicate logic over the whole schema for the changed field and hides the host's
     * search view. It then rebinds the parent section when that section shows row header keys, so
     * the header follows the new value. For key "s.name" the parent tag is "s"; for "name" the
     * lookup uses "name" itself.
     */
    private void notifyValueChanged(ModelSchemaProperty modelSchemaProperty, Object value) {

        Logger.debugWithTag("patch Update Value: 3 " + getSchema().getFieldCompositeKey() + " : ", value != null ? value.toString() : "null");

        presenter.applyPredicateFormLogic(this.getSchema(), modelSchemaProperty, (HashMap) formHost.getFormAnswer().getAnswer());
        formHost.hideSearchView();
        int index = modelSchemaProperty.getFieldCompositeKey().lastIndexOf(".");
        String schemaKey = index != -1 ? modelSchemaProperty.getFieldCompositeKey().substring(0, index) : modelSchemaProperty.getFieldCompositeKey();
        FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(schemaKey);
        if (ValidationUtils.isNotNull(formFieldView) && formFieldView instanceof SectionFormField && ValidationUtils.isNotNull(formFieldView.getModelSchemaProperty()) && ValidationUtils.isNotEmpty(formFieldView.getModelSchemaProperty().getDescription()) && ValidationUtils.equalIgnoreCaseOrBothNull(formFieldView.getModelSchemaProperty().getDescription(), "section") && ValidationUtils.isNotEmptyList(formFieldView.getModelSchemaProperty().getKeysForRowHeader())) {
            ((SectionFormField) formFieldView).bindLayout();
        }
    }

    /**
     * Removes repeats in place, keeping first occurrences in order, and returns the same list: [b,
     * a, b] becomes [b, a].
     */
    private static ArrayList removeDuplicates(ArrayList list) {
        LinkedHashSet setItems = new LinkedHashSet();
        setItems.addAll(list);
        list.clear();
        list.addAll(setItems);
        return list;
    }

    /**
     * The 11102 result is read as RecognizerIntent.EXTRA_RESULTS and the 10204 result as the
     * "richvalue" extra. Both go to the host's current field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 11102) {
            if (data != null) {
                ArrayList result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (ValidationUtils.isNotEmptyList(result)) {
                    FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(getFieldDelegate().getCurrentFieldKey());
                    String oldAnswer = (String) getAnswerValue(getFieldDelegate().getCurrentFieldKey(), (HashMap) getFieldDelegate().getFormAnswer().getAnswer());
                    String textAnswer = "";
                    // The first recognized phrase is appended after a space, so an existing "call
                    // back" plus "tomorrow" becomes "call back tomorrow"; an empty field takes the
                    // phrase alone.
                    if (ValidationUtils.isNotEmpty(oldAnswer)) {

                        textAnswer = oldAnswer + " " + (String) result.get(0);
                    } else {
                        textAnswer = (String) result.get(0);
                    }

                    // With no view for the key, the text goes straight into the answer map.
                    if (formFieldView != null) {
                        formFieldView.setValue(textAnswer);
                    } else {
                        setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), textAnswer, false);
                    }


                } else {
                    showToast(R.string.text_please_try_again);
                }
            }
        } else if (requestCode == 10204 && data != null) {
            onRichValueResult(data);
        }
    }

    /**
     * Puts the returned "richvalue" string on the current field's view, or into the answer map
     * when no view carries that key.
     */
    private void onRichValueResult(Intent data) {
        String richvalue = data.getStringExtra("richvalue");
        FormField currentField = (FormField) fieldsContainer.findViewWithTag(getFieldDelegate().getCurrentFieldKey());
        if (currentField != null) {
            currentField.setValue(richvalue);
        } else {
            setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), richvalue, false);
        }
    }

    /**
     * Unregisters the callback for any host context.
     */
    private void removeLocationUpdates(Context context, com.google.android.gms.location.LocationCallback locationCallback) {
        if (context != null) {
            if (locationCallback != null) {
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback);
            }
        }
    }

    /**
     * Switches a section row between "tap to see" with a check mark and "tap to fill" with an
     * entry sign. Only a non-empty map, as judged by isMapEmpty, or a non-empty list counts as
     * filled; null and every other value type count as empty.
     */
    private void updateSectionSummary(FormField formView, Object value) {

        TextView summary = formView.findViewById(R.id.tapToSeeSection);
        boolean isEmpty = true;

        if (ValidationUtils.isNotNull(value)) {
            if (value instanceof HashMap) {
                isEmpty = SubmitFormPresenter.isMapEmpty((HashMap) value);
            } else if (value instanceof ArrayList) {
                isEmpty = ValidationUtils.isEmpty((List) value);

            } else {
                isEmpty = true;
            }

        }


        if (ValidationUtils.not(isEmpty)) {
            summary.setText(R.string.tap_to_see);
            formView.findViewById(R.id.check).setVisibility(View.VISIBLE);
            formView.findViewById(R.id.enter_sign).setVisibility(View.GONE);
            summary.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            summary.setText(R.string.tap_to_fill);
            formView.findViewById(R.id.check).setVisibility(View.GONE);
            formView.findViewById(R.id.enter_sign).setVisibility(View.VISIBLE);
            summary.setTextColor(getResources().getColor(R.color.black_overlay));
        }
    }

    private void onFieldRefresh(String path, FormField childView, Object value) {

    }

    /**
     * Brings a field back into view after navigation. For an indexed key it scrolls to the given
     * child. Otherwise it scrolls to the section, refreshes its summary from the current answer
     * and shakes the summary text. Nothing happens without a host.
     */
    private void refreshFieldVisibility(String path, FormField childView, FormField sectionField) {
        FormFieldHost delegate = formHost;
        if (delegate != null) {
            Object arrayAnswerValue = getAnswerValue(path, (HashMap) delegate.getFormAnswer().getAnswer());
            if (hasArrayIndex(path)) {
                ToastUtils.scrollToView(scrollView, childView);
                int index = parseArrayIndex(path);
                if (index != -1) {
                    try {
                        onFieldRefresh(path, sectionField, arrayAnswerValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.scrollToView(scrollView, sectionField);
                updateSectionSummary(sectionField, arrayAnswerValue);
                highlightView((TextView) sectionField.findViewById(R.id.tapToSeeSection));
            }
        }
    }

    /**
     * Picks the container position two below the field, or one below when only one remains, and -1
     * otherwise. With 5 ordered fields, 0 gives 2, 3 gives 4, and 4 gives -1.
     */
    private int nextFieldIndex(String path, int index, int size) {
        if (index < size - 2) {
            return index + 2;
        } else if (index < size - 1) {
            return index + 1;
        }
        return -1;
    }

    /**
     * Reads the row number after "#": "rows#2.x" gives 2 and "rows#3" gives 3. A key without "#",
     * or with an index that is not a number, falls back to 0 through the caught exception.
     */
    private int parseArrayIndex(String path) {
        int index = 0;
        try {
            String[] split = path.split("\\#");
            if (split[1].contains(".")) {
                index = Integer.valueOf(split[1].split("\\.")[0]);
            } else {
                index = Integer.valueOf(split[1]);
            }
        } catch (Exception e) {

        }
        return index;
    }

    /**
     * Scrolls to the field for a breadcrumb key. For a non-nested key it aims at the view two
     * positions further down when that view is visible, and otherwise at the field itself; nested
     * row keys go straight to the field. When the field is not a direct child of the container its
     * position is -1 and nothing scrolls. The position check assumes that container children line
     * up with the schema's order.
     */
    public void refreshFieldAt(String path) {

        FormField parentField = findFieldOrWrapper(path, fieldsContainer);
        if (parentField != null) {
            ModelSchemaProperty property = getSchema();
            int index = indexOfField(path, fieldsContainer);
            if (ValidationUtils.not(isArrayNested(path))) {
                if (index != -1) {
                    int nextIndex = nextFieldIndex(path, index, ((ArrayList) property.getOrder()).size());
                    if (nextIndex != -1) {
                        FormField childView = getChildFieldAt(nextIndex, fieldsContainer);
                        if (childView != null && childView.getVisibility() == View.VISIBLE) {
                            refreshFieldVisibility(path, childView, parentField);
                        } else {
                            refreshFieldVisibility(path, parentField, parentField);
                        }
                    } else {
                        refreshFieldVisibility(path, parentField, parentField);
                    }
                }
            } else {
                refreshFieldVisibility(path, parentField, parentField);
            }
        }

    }

    /**
     * Returns the inner field of a FormFieldView wrapper, the view itself for other FormField
     * views, and null for an empty position or any other view type.
     */
    private FormField getChildFieldAt(int position, LinearLayout container) {
        View view = container.getChildAt(position);
        if (view instanceof FormFieldView) {
            return ((FormFieldView) view).innerField;
        } else if (view instanceof FormField) {
            return (FormField) view;
        } else {
            return null;
        }
    }

    /**
     * Strips the last segment to find the enclosing view: "s.t.name" looks up "s.t", and a key
     * without a dot gives null.
     */
    private FormField findParentField(String path) {
        FormField parentField = null;
        int index = path.lastIndexOf(".");
        if (index != -1) {
            path = path.substring(0, index);
            parentField = (FormField) fieldsContainer.findViewWithTag(path);
        }
        return parentField;
    }

    /**
     * A key with "#" resolves to the array wrapper, so "rows#1.x" looks up "rows". The result is
     * unwrapped to its inner field when the tag sits on a FormFieldView.
     */
    private FormField findFieldOrWrapper(String compositeSchemaKey, LinearLayout container) {
        FormField formView = null;
        View view = container.findViewWithTag(compositeSchemaKey);
        if (hasArrayIndex(compositeSchemaKey)) {
            return findFieldOrWrapper(getFieldKeyPart(compositeSchemaKey, false), container);
        }
        return view != null ? view instanceof FormFieldView ? (FormField) ((FormFieldView) view).innerField : (FormField) view : formView;
    }

    /**
     * Splits at "#": "rows#1.x" gives "1.x" for true and "rows" for false. A key without "#"
     * returns itself for false and throws ArrayIndexOutOfBoundsException for true.
     */
    public String getFieldKeyPart(String path, boolean index) {
        String[] split = path.split("\\#");
        if (index) {
            return split[1];
        } else {
            return split[0];
        }
    }

    /**
     * True only for a row field such as "rows#1.x"; "rows#1" and "a.b" give false.
     */
    private boolean isArrayNested(String path) {
        return hasArrayIndex(path) && hasDotPath(path);
    }

    public static boolean hasArrayIndex(String path) {
        return path.contains("#");
    }

    public static boolean hasDotPath(String path) {
        return path.contains(".");
    }

    @Override
    public void showSchemaChooser() {
        fieldsContainer.setVisibility(View.VISIBLE);
        clearDataList();
    }

    public void clearDataList() {
        dataList.clear();
    }

    /**
     * Draws one view per ordered field of the schema into the container. For each field it sets
     * the name, composite key and required flag, picks the starting answer, settles the render
     * mode and access matrix, and calls addFieldView unless a read-only fragment skips an empty
     * field. A top-level form without a workflow gets priority and status pickers at the end, and
     * the listener receives percentages and then onComplete.
     */
    public void renderFields(ModelSchemaProperty prop, LinearLayout container, String mode, ProgressListener listner) {

        // The original schema is kept because an array schema is swapped for its items below, and
        // the closing checks need the original description.
        ModelSchemaProperty originalProperty = prop;

        // A master data fetch for this schema is queued before anything is drawn, even before the
        // null check.
        UrgentFetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), formHost.getForm(), prop, false);
        // A null schema is reported and then thrown, so the caller's view creation fails instead
        // of drawing an empty form.
        if (ValidationUtils.isNull(prop)) {
            String message = "ModelSchemaProperty is Null for form id " + (ValidationUtils.isNotNull(form) ? form.getFormId() : "");
            RuntimeException exception = new RuntimeException(message);
            LogUtils.reportException(exception);
            throw exception;
        }


        // Access matrices are applied only at form level and not in read-only mode; this trims the
        // schema's order and required list in place before the loop reads them.
        if (action != null && action.getFields() != null && prop.getDescription().equals("form") && ValidationUtils.not(isReadOnly())) {
            applyAccessMatrices(prop, action.getFields().keySet(), null, action.getFields(), action.isEditFullForm(), null);
        }

        // An empty root key makes top-level keys plain names. In a form, field "name" gets the key
        // "name", while a section with key "s" adds "s." and gives "s.name".
        if (prop.getFieldCompositeKey() == null) {
            prop.setFieldCompositeKey("");
        }

        // A schema without its own order is an array whose row schema holds the order and
        // properties.
        if (prop.getOrder() == null) {
            prop = prop.getItems();
        }

        ModelCompanyUserProfile companyprofile = null;
        // The company user profile supplies answers for user-profile-driven fields below; it stays
        // null without a company id.
        if (getFieldDelegate() != null && getFieldDelegate().getForm() != null && getFieldDelegate().getForm().getCompanyId() != null) {
            companyprofile = dataManager.getModelCompanyUserProfileRepository().findByCompanyId(getFieldDelegate().getForm().getCompanyId());
        }


        // The host's onLoadEnd(true) is called when the section, a field, or an array's row schema
        // carries predicates.
        if (prop.getDescription().equals("section") && ValidationUtils.isNotEmptyList(prop.getPredicates()) && getFieldDelegate() != null) {
            getFieldDelegate().onLoadEnd(true);
        }


        int count = 0;
        // Progress is count times 100 divided by total in integer math, so with 3 fields the
        // listener sees 33, 66 and 100. With an empty order the loop does not run, so the division
        // never meets zero.
        int total = prop.getOrder().size();
        for (String key : prop.getOrder()) {
            if (listner != null) {
                listner.setProgress(++count * 100 / total);
            }


            // A per-field copy of the mode that shadows the renderMode field. Linked answers and
            // the access matrix may change it for this field, while isReadOnly below still reads
            // the fragment's field.
            String renderMode = new String(mode);
            // Keys missing from properties, or mapped to null, are skipped without a view.
            if (ValidationUtils.isNotEmpty(key) && prop.getProperties() != null && prop.getProperties().containsKey(key)) {

                if (prop.getProperties().get(key) != null) {

                    ModelSchemaProperty moddelSchemaBean = prop.getProperties().get(key);
                    if (moddelSchemaBean != null) {
                        // The field name is set from its order key so that checks against the
                        // required list by name match.
                        moddelSchemaBean.setFieldName(key);


                        String compositeKey = prop.getDescription().equals("section") ? prop.getFieldCompositeKey() + "." : prop.getFieldCompositeKey();

                        // The schema gets an empty required list here because access matrices add
                        // to it below.
                        if (ValidationUtils.isNull(prop.getRequired())) {
                            prop.setRequired(new ArrayList<>());
                        }
                        if (ValidationUtils.isNotEmptyList(moddelSchemaBean.getPredicates()) && getFieldDelegate() != null) {
                            getFieldDelegate().onLoadEnd(true);
                        } else if (ValidationUtils.isNotNull(moddelSchemaBean.getType()) && ValidationUtils.equalIgnoreCaseOrBothNull(moddelSchemaBean.getType(), "array")
                                && ValidationUtils.isNotNull(moddelSchemaBean.getItems()) &&
                                ValidationUtils.isNotEmptyList(moddelSchemaBean.getItems().getPredicates()) && getFieldDelegate() != null) {
                            getFieldDelegate().onLoadEnd(true);
                        }

                        moddelSchemaBean.setFieldCompositeKey(compositeKey + moddelSchemaBean.getFieldName());


                        if (prop.getRequired().contains(key)) {
                            moddelSchemaBean.setRequiredField(true);
                        }

                        addSearchableKey(searchableKeys, moddelSchemaBean, prop);

                        Object answerValue = null;

                        // The starting answer is chosen in this order: a version snapshot when the
                        // host names a version, else the current answer. An empty use-last-value
                        // field then takes the previous answer, after which a linked answer, the
                        // company profile and the access matrix default may apply.
                        VersionIdAndAnswerModel versionAnswer = null;
                        if (formHost != null && formHost.getVersionIdString() != null) {
                            versionAnswer = formHost.getVersionIdAndAnswer(formHost.getVersionIdString());
                        }


                        if (versionAnswer != null) {
                            answerValue = getAnswerValue(moddelSchemaBean.getFieldCompositeKey(), versionAnswer.getAnswer());
                        } else if (formHost != null && ValidationUtils.isNotNull(formHost.getFormAnswer())) {
                            answerValue = getAnswerValue(moddelSchemaBean.getFieldCompositeKey(), (HashMap) formHost.getFormAnswer().getAnswer());
                        }

                        // Only a Boolean true from useLastValue counts; null is treated as false.
                        if (answerValue == null &&
                                moddelSchemaBean.useLastValue() != null &&
                                moddelSchemaBean.useLastValue() &&
                                formHost.getPreviousAnswer() != null) {
                            answerValue = getAnswerValue(moddelSchemaBean.getFieldCompositeKey(), (HashMap) formHost.getPreviousAnswer().getAnswer());
                        }

                        // For arrays, the row count already in the current answer is recorded; the
                        // answer is cast to ArrayList for this.
                        if (ValidationUtils.isNotNull(moddelSchemaBean.getType()) && ValidationUtils.equalIgnoreCaseOrBothNull(moddelSchemaBean.getType(), "array") && ValidationUtils.isNotNull(formHost) && ValidationUtils.isNotNull(formHost.getFormAnswer())) {
                            Object checkCurrentAnswer = getAnswerValue(moddelSchemaBean.getFieldCompositeKey(), (HashMap) formHost.getFormAnswer().getAnswer());
                            if (ValidationUtils.isNotNull(checkCurrentAnswer)) {
                                moddelSchemaBean.setInitialArrayAnswerCount(((ArrayList) checkCurrentAnswer).size());
                            }

                        }


                        // Linked answers are matched by the plain key, not the composite key.
                        // Whenever a linked answer exists, fields it contains become read-only
                        // with its value, and all other fields become editable whatever mode was
                        // passed in.
                        if (ValidationUtils.isNotNull(formHost) && formHost.getLinkedAnswer() != null) {
                            if (formHost.getLinkedAnswer().getAnswer().containsKey(key)) {
                                answerValue = formHost.getLinkedAnswer().getAnswer().get(key);
                                renderMode = "read_only";
                            } else {
                                renderMode = "editable";
                            }
                        }

                        if (prop.getRequired().contains(key)) {
                            moddelSchemaBean.setRequiredField(true);
                        }

                        AccessMatrix accessMatrix = moddelSchemaBean.getAccessMatrix();


                        // User-profile-driven fields take their answer from the company user profile
                        if (moddelSchemaBean.getUserProfileDriven() && companyprofile != null && companyprofile.getProfile() != null && answerValue == null) {
                            answerValue = companyprofile.getProfile().get(moddelSchemaBean.getUserProfileKey());
                            // The profile value is also written into the answer map, so it is
                            // stored without the user touching the field.
                            setAnswerValue(moddelSchemaBean.getFieldCompositeKey(), answerValue, (HashMap) formHost.getFormAnswer().getAnswer(), false);
                        }

                        // A field under the host's parent answer key takes the host's access
                        // matrix in place of its own.
                        if (getFieldDelegate().hasParentAnswerKey(moddelSchemaBean.getFieldCompositeKey())) {
                            accessMatrix = getFieldDelegate().getAccessMatrix();

                        }


                        FieldHolder fieldHolder = new FieldHolder(moddelSchemaBean, answerValue, renderMode, accessMatrix);

                        // A read-only fragment draws a field only in review mode, when its value
                        // is not empty by isEmptyValue, or for labels and reports. Skipped fields
                        // have no view, so tag lookups for them return null.
                        if (isReadOnly()) {
                            if (isReviewMode() ||
                                    ValidationUtils.not(isEmptyValue(fieldHolder.value)) ||
                                    "label".equalsIgnoreCase(moddelSchemaBean.getDescription()) ||
                                    "report".equalsIgnoreCase(moddelSchemaBean.getDescription())) {
                                addFieldView(fieldHolder, container);
                            }

                        } else {

                            if (accessMatrix != null) {

                                // A mandatory flag of true sets the field required and adds its
                                // key to the list without a duplicate check. False only clears the
                                // field's flag, and null leaves both unchanged.
                                if (accessMatrix.isMandatory() != null) {
                                    moddelSchemaBean.setRequiredField(accessMatrix.isMandatory());
                                    if (accessMatrix.isMandatory()) {
                                        prop.getRequired().add(key);
                                    }
                                }

                                // The access matrix default is used only when no answer was found,
                                // and it is also written into the answer map.
                                if (accessMatrix.getAnswer() != null && ValidationUtils.isNotNull(formHost) && answerValue == null) {
                                    fieldHolder.value = accessMatrix.getAnswer();
                                    setAnswerValue(moddelSchemaBean.getFieldCompositeKey(), fieldHolder.value, (HashMap) formHost.getFormAnswer().getAnswer(), false);
                                }
                                // The matrix read-only flag overrides the mode that linked answers
                                // set.
                                if (accessMatrix.isReadOnly() != null) {
                                    renderMode = accessMatrix.isReadOnly() ? "read_only" : "editable";
                                    fieldHolder.mode = renderMode;
                                }

                            }


                            // A read-only field with no value is drawn in each of these branches.
                            if (renderMode.equals("read_only") && fieldHolder.value == null) {
                                if (fieldHolder.accessMatrix != null && (fieldHolder.accessMatrix.isAppendOnly() || "VISIBLE".equalsIgnoreCase(fieldHolder.accessMatrix.getVisibility()))) {
                                    addFieldView(fieldHolder, container);
                                } else if (prop.getAccessMatrix() != null && (prop.getAccessMatrix().isAppendOnly() || "VISIBLE".equalsIgnoreCase(prop.getAccessMatrix().getVisibility()))) {
                                    addFieldView(fieldHolder, container);
                                } else {

                                    addFieldView(fieldHolder, container);
                                }

                            } else {
                                // A read-only map answer is drawn only if isMapEmpty finds
                                // content; other read-only values and all editable fields are
                                // drawn.
                                if (renderMode.equals("read_only") && fieldHolder.value instanceof HashMap) {
                                    if (ValidationUtils.not(SubmitFormPresenter.isMapEmpty((HashMap) fieldHolder.value))) {

                                        addFieldView(fieldHolder, container);
                                    }

                                } else {

                                    addFieldView(fieldHolder, container);
                                }


                            }
                        }


                    }

                }
            }
        }


        // Runs only for a top-level form. A null form returns here, so the listener's onComplete
        // is not called.
        if (formHost != null && originalProperty.getDescription().equals("form")) {
            if (form == null) {
                return;
            }

            // The pickers are added only for forms without a workflow, after all schema fields,
            // and they use the fragment's mode rather than any per-field mode.
            if (form.getWorkflowId() == null) {

                if (form.getPriorities() != null) {
                    ModelSchemaProperty property = new ModelSchemaProperty();
                    property.setDescription("string_list");
                    property.setType("string");
                    property.setTitle(getString(R.string.priority_caps));
                    property.setRequiredField(true);
                    property.setEnumList(form.getPriorities());
                    property.setLocalisedPriorities(form.getLocalisedPriorities());
                    // These keys make updateAnswerValue send the picker's value to the form
                    // answer's priority or status rather than into the answer map.
                    property.setFieldCompositeKey("priority*");

                    String answer = formHost.getFormAnswer().getPriority();
                    FormFieldView field = new FormFieldView(property, answer, mode, asFragment(), getContext(), null);
                    container.addView(field);
                }

                if (form.getStatuses() != null) {
                    ModelSchemaProperty property = new ModelSchemaProperty();
                    property.setDescription("string_list");
                    property.setType("string");
                    property.setTitle(getString(R.string.status_caps));
                    property.setRequiredField(true);
                    property.setEnumList(form.getStatuses());
                    property.setLocalisedStatuses(form.getLocalisedStatuses());
                    property.setFieldCompositeKey("status*");

                    String answer = formHost.getFormAnswer().getStatus();
                    FormFieldView field = new FormFieldView(property, answer, mode, asFragment(), getContext(), null);
                    container.addView(field);
                }
            }
        }

        if (listner != null) {
            listner.onComplete();
        }

    }


    private ParentFieldFragment asFragment() {
        return this;
    }


    /**
     * Reads the arguments bundle that onCreate passes in; a null bundle leaves every field at its
     * default.
     */
    private void restoreArguments(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", 0);
            renderMode = ValidationUtils.isNotEmpty(savedInstanceState.getString("renderMode")) ? savedInstanceState.getString("renderMode") : "editable";
            // getBoolean returns false for a missing key, so reviewMode defaults to false.
            reviewMode = ValidationUtils.isNotNull(savedInstanceState.getBoolean("reviewMode")) ? savedInstanceState.getBoolean("reviewMode") : false;

            schemaProperty = (ModelSchemaProperty) savedInstanceState.getSerializable("modelSchemaProperty");
            schemaPropertyKey = savedInstanceState.getString("modelSchemaPropertyFieldCompositeKey");
            formId = savedInstanceState.getString("formId");
            groupId = savedInstanceState.getString("group_id");

            ModelGroupMember modelGroupMember = null;
            try {
                // Parse failures, including a missing string, are swallowed and leave the value
                // null.
                modelGroupMember = objectMapper.readValue(savedInstanceState.getString("modelGroupMemberLoggedInUser", null), ModelGroupMember.class);
            } catch (Exception e) {

            }

            // An action that fails to parse is ignored and the field keeps its value; while that
            // is null, renderFields skips access matrices.
            if (ValidationUtils.isNotEmpty(savedInstanceState.getString("action"))) {
                try {
                    action = objectMapper.readValue(savedInstanceState.getString("action", null), Action.class);
                } catch (Exception e) {

                }

            }
        }


    }

    /**
     * Returns the view tagged with the key, resolving a row key such as "rows#1.x" to its array
     * view "rows". Unlike findFieldOrWrapper, it does not unwrap a FormFieldView.
     */
    private FormField findFieldView(String chatFormAnswerValue, LinearLayout fieldsContainer) {
        FormField formField = (FormField) fieldsContainer.findViewWithTag(chatFormAnswerValue);
        if (hasArrayIndex(chatFormAnswerValue)) {
            return findFieldView(getFieldKeyPart(chatFormAnswerValue, false), fieldsContainer);
        }
        if (formField != null && formField instanceof FormField) {
            return formField;
        }
        return null;
    }

    /**
     * Position of the field among the container's direct children, or -1 when it is nested deeper
     * or missing.
     */
    private int indexOfField(String chatFormAnswerValue, LinearLayout fieldsContainer) {
        View childAt = findFieldView(chatFormAnswerValue, fieldsContainer);
        return fieldsContainer.indexOfChild(childAt);
    }

    /**
     * Writes into the host's answer map through setAnswerValue; returns false when there is no
     * host or the write fails.
     */
    public synchronized boolean setFieldAnswer(String compositeSchemaKey, Object answer, boolean shouldDelete) {
        if (formHost != null) {
            return setAnswerValue(compositeSchemaKey, answer, (HashMap) formHost.getFormAnswer().getAnswer(), shouldDelete);
        }
        return false;
    }

    /**
     * Routes a sync state change to the right banner. A form with this fragment's form id and a
     * newPage section use the fragment's own banner, another section uses the banner inside its
     * view, and any other property uses the banner on its field view. The time shown comes from
     * the property's last sync time.
     */
    public void updateSyncStatus(boolean isSync, ModelSchemaProperty property, boolean isSyncing, String timeSyncLong, String message) {

        if (ValidationUtils.equalIgnoreCaseOrBothNull(property.getDescription(), "form") && ValidationUtils.isNotNull(getSchema()) && ValidationUtils.uuidsEqual(property.getFormId(), getSchema().getFormId())) {
            updateFormSyncStatus(isSync, isSyncing, property.getLastTimeMasterWasSynced(), message);


        } else if (ValidationUtils.equalIgnoreCaseOrBothNull(property.getDescription(), "section") && ValidationUtils.equalIgnoreCaseOrBothNull(property.getLayout(), "newPage")) {
            updateNewPageSyncStatus(isSync, isSyncing, property.getLastTimeMasterWasSynced(), message);
        } else if (ValidationUtils.equalIgnoreCaseOrBothNull(property.getDescription(), "section")) {
            updateSectionSyncStatus(isSync, property.getFieldCompositeKey(), isSyncing, property.getLastTimeMasterWasSynced(), message);
        } else {
            updateFieldSyncStatus(isSync, property.getFieldCompositeKey(), isSyncing, property.getLastTimeMasterWasSynced(), message);

        }
    }

    public void updateFormSyncStatus(boolean isSync, boolean isSyncing, Long lastModifiedDate, String message) {


        // The two flags pick the banner: neither set shows the offline or failure banner, syncing
        // alone shows progress, synced alone shows success, and both set changes nothing.
        if (ValidationUtils.not(isSync) && ValidationUtils.not(isSyncing)) {

            updateSyncLayout(isNetworkAvailable(), syncText, retryText, syncLayout, subText, message, lastModifiedDate);

        } else if (ValidationUtils.not(isSync) && ValidationUtils.isTrue(isSyncing)) {
            showSyncing(syncText, retryText, syncLayout, subText, lastModifiedDate);

        } else if (ValidationUtils.isTrue(isSync) && ValidationUtils.not(isSyncing)) {
            showSyncSuccess(syncText, retryText, syncLayout, subText);
        }

    }

    public void updateSectionSyncStatus(boolean isSync, String sectionKey, boolean isSyncing, Long lastTime, String message) {
        FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(sectionKey);
        if (ValidationUtils.isNotNull(formFieldView)) {

            // The tagged view is cast to SectionFormField to reach its banner container.
            RelativeLayout syncTextContainer = ((SectionFormField) formFieldView).syncTextContainer;

            TextView syncText = formFieldView.findViewById(R.id.text_view_sync);
            TextView subText = formFieldView.findViewById(R.id.sub_text);
            TextView retryText = formFieldView.findViewById(R.id.retry_text_view);

            if (ValidationUtils.not(isSync) && ValidationUtils.not(isSyncing)) {
                updateSyncLayout(isNetworkAvailable(), syncText, retryText, syncTextContainer, subText, message, lastTime);
            } else if (ValidationUtils.not(isSync) && ValidationUtils.isTrue(isSyncing)) {
                showSyncing(syncText, retryText, syncTextContainer, subText, lastTime);

            } else if (ValidationUtils.isTrue(isSync) && ValidationUtils.not(isSyncing)) {
                showSyncSuccess(syncText, retryText, syncTextContainer, subText);

            }
        } else {
            // When the section has no view here, the fragment's own banner is hidden.
            syncLayout.setVisibility(View.GONE);
        }
    }

    public void updateNewPageSyncStatus(boolean isSync, boolean isSyncing, Long timeSyncLong, String message) {

        if (ValidationUtils.not(isSync) && ValidationUtils.not(isSyncing)) {
            updateSyncLayout(isNetworkAvailable(), syncText, retryText, syncLayout, subText, message, timeSyncLong);
        } else if (ValidationUtils.not(isSync) && ValidationUtils.isTrue(isSyncing)) {
            showSyncing(syncText, retryText, syncLayout, subText, timeSyncLong);

        } else if (ValidationUtils.isTrue(isSync) && ValidationUtils.not(isSyncing)) {
            showSyncSuccess(syncText, retryText, syncLayout, subText);
        }

    }

    public void updateFieldSyncStatus(boolean isSync, String fieldKey, boolean isSyncing, Long lastTimeWasSynced, String message) {
        FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldKey);
        if (ValidationUtils.isNotNull(formFieldView)) {
            RelativeLayout syncTextContainer = formFieldView.findViewById(R.id.relative_layout_sync_text_view_container);

            TextView syncText = formFieldView.findViewById(R.id.text_view_sync);
            TextView subText = formFieldView.findViewById(R.id.sub_text);
            TextView retryText = formFieldView.findViewById(R.id.retry_text_view);
            TextView titleText = formFieldView.findViewById(R.id.titleAsperField);
            // The field title is pushed down 16 dp to make room for the banner above it.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
            params.topMargin = ToastUtils.dpToPx(16.0F, getContext());

            titleText.setLayoutParams(params);

            // Field banners use the variants without the last-sync subtitle.
            if (ValidationUtils.not(isSync) && ValidationUtils.not(isSyncing)) {
                updateSyncTextView(isNetworkAvailable(), syncText, retryText, syncTextContainer, subText, lastTimeWasSynced);
            } else if (ValidationUtils.not(isSync) && ValidationUtils.isTrue(isSyncing)) {
                showSyncingNoTime(syncText, retryText, syncTextContainer, subText, lastTimeWasSynced);

            } else if (ValidationUtils.isTrue(isSync) && ValidationUtils.not(isSyncing)) {
                showSyncSuccessWithIcon(syncText, retryText, syncTextContainer, subText, titleText);

            }
        }
    }

    /**
     * Keeps the chat copy of a form answer in step with a changed media field. The chat with the
     * answer's id stores a JSON summary. When its first field value is media whose URL equals that
     * of the event's field value, the summary takes the new media object and the chat row is
     * saved. Parse failures are reported and leave the chat unchanged.
     */
    public void updateChatAnswer(FormAnswerEvent event, ModelFormAnswer currentAnswer) {

        ModelChat chat = dataManager.getModelChatRepository().findById(currentAnswer.getAnswerId());
        if (chat != null) {

            try {
                ModelFormAnswerSummary answerSummary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
                Object firstValue = answerSummary.getFirstFieldValue();
                MediaAnswer firstURL = null;
                if (firstValue != null) {
                    if (firstValue instanceof MediaAnswer) {
                        firstURL = (MediaAnswer) firstValue;
                    } else if (firstValue instanceof LinkedHashMap) {
                        // A summary read from JSON holds media as a LinkedHashMap, so it is
                        // converted before the URLs are compared.
                        firstURL = objectMapper.convertValue(firstValue, MediaAnswer.class);
                    }
                }
                Object mediaAnswer = currentAnswer.getAnswerByKey(event.getTag());
                MediaAnswer changedMediaUrl = null;
                if (mediaAnswer instanceof MediaAnswer) {
                    changedMediaUrl = (MediaAnswer) mediaAnswer;
                }
                if (firstURL != null && changedMediaUrl != null && firstURL.getUrl() != null && firstURL.getUrl().equals(changedMediaUrl.getUrl())) {
                    answerSummary.setFirstFieldValue(changedMediaUrl);
                    chat.setText(objectMapper.writeValueAsString(answerSummary));
                    try {
                        dataManager.getModelChatRepository().getDao().createOrUpdate(chat);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        PhoneHelper.logError(e);
                    }

                }

            } catch (IOException e) {

                LogUtils.reportException(e);
            }
        }
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLoading() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * On API 18 and up, a fix from a mock provider is refused with a message and other fixes are
     * stored and geocoded. On older versions every fix is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (ValidationUtils.isTrue(location.isFromMockProvider())) {
                showMessage(getString(R.string.please_disable_your_mock_location));
            } else {
                setLocation(location);
                fetchAddress(location.getLatitude(), location.getLongitude());
            }
        }

    }

    /**
     * Requests a fix every 50 seconds and accepts fixes as often as every 10 seconds.
     */
    private LocationRequest createLocationRequest() {

        LocationRequest temprequest = LocationRequest.create();
        temprequest.setPriority(100);
        temprequest.setInterval(50000L);
        temprequest.setFastestInterval(10 * 1000);

        return temprequest;
    }

    /**
     * Blocking Geocoder lookup of the first address line for the point. It returns "" on an
     * IOException or when no address comes back, and the callers run it through
     * AsyncTaskRunner.runOnIo.
     */
    private String getAddressFromLocation(double latitude, double longitude) {
        Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
        List<Address> list = null;
        try {
            list = geo.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String address = "";

        if (list != null && list.size() > 0) {
            address = list.get(0).getAddressLine(0);

        }
        return address;
    }

    /**
     * Builds and connects the location API client once; later calls keep the existing client.
     */
    private void connectGoogleApi() {
        if (apiClient == null) {
            GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(getContext());
            googleApiClientBuilder.addApi(LocationServices.API);
            apiClient = googleApiClientBuilder.build();
            apiClient.connect();
        }

    }


    /**
     * Writes one answer into nested maps by composite key, creating missing maps and lists on the
     * way, and returns true once the value is stored. Examples: "name" sets a top-level key, or
     * removes it for null; "a.b" descends into map "a"; "rows#1" sets row 1 of list "rows";
     * "rows#1.x" sets "x" in the map at row 1. It is synchronized on the class together with
     * getAnswerValue, so reads and writes from different threads do not interleave.
     */
    public static synchronized boolean setAnswerValue(String answerKey, Object answer, HashMap<Object, Object> originalHashMap, boolean shouldDelete) {
        Logger.debugWithTag("WHYWHYWHY setValueFromAnswerFor", answerKey + " " + answer + " " + shouldDelete);
        boolean success = false;
        try {
            // Empty keys and missing maps are rejected with false.
            if (answerKey == null || answerKey.isEmpty())
                return false;
            if (originalHashMap == null)
                return false;
            if (!hasArrayIndex(answerKey) && !hasDotPath(answerKey)) {
                if (answer == null) {
                    if (originalHashMap.containsKey(answerKey)) {
                        originalHashMap.remove(answerKey);
                    }
                } else {
                    originalHashMap.put(answerKey, answer);
                }
                return true;
            }
            if (hasArrayIndex(answerKey) && hasDotPath(answerKey)) {
                int indexOfHash = answerKey.indexOf("#");
                int indexOfDot = answerKey.indexOf(".");
                // The first separator decides the step. In "a.rows#0.x" the dot comes first, so
                // map "a" is entered with "rows#0.x"; in "rows#0.x" the hash comes first, so row 0
                // of list "rows" is entered with "x".
                if (indexOfDot < indexOfHash) {
                    String keyIndex = answerKey.substring(0, indexOfDot);
                    HashMap innerMap = (HashMap) originalHashMap.get(keyIndex);
                    if (innerMap == null) {
                        innerMap = new HashMap();
                        originalHashMap.put(keyIndex, innerMap);
                    }
                    return setAnswerValue(answerKey.substring(indexOfDot + 1,
                            answerKey.length()), answer, innerMap, shouldDelete);
                } else {
                    String keyIndex = answerKey.substring(0, indexOfHash);
                    // The index is the text between "#" and the first dot, so "rows#12.x" gives
                    // 12; a value that is not a number throws, and the catch returns false.
                    int index = Integer.parseInt(answerKey.substring(indexOfHash + 1, indexOfDot));
                    ArrayList<HashMap<Object, Object>> innerList = (ArrayList) originalHashMap.get(keyIndex);
                    if (innerList == null) {
                        innerList = new ArrayList<HashMap<Object, Object>>();
                        originalHashMap.put(keyIndex, innerList);
                    }
                    // Rows are created only at the end of the list. Writing "rows#1.x" into a
                    // one-row list appends a new map, but "rows#3.x" into a one-row list writes
                    // nothing and returns false.
                    if (index == innerList.size()) {
                        innerList.add(new HashMap<Object, Object>());
                    }
                    if (index < innerList.size()) {
                        if (innerList.get(index) != null) {
                            return setAnswerValue(answerKey.substring(indexOfDot + 1,
                                    answerKey.length()), answer, innerList.get(index), shouldDelete);
                        } else {
                            // A null row is replaced by a new map before descending.
                            HashMap<Object, Object> innerHash = new HashMap<Object, Object>();
                            innerList.set(index, innerHash);
                            return setAnswerValue(answerKey.substring(indexOfDot + 1,
                                    answerKey.length()), answer, innerHash, shouldDelete);
                        }
                    }
                }
            } else if (hasArrayIndex(answerKey)) {
                int indexOfSymbol = answerKey.indexOf("#");
                String keyIndex = answerKey.substring(0, indexOfSymbol);

                int index = Integer.parseInt(answerKey.substring(indexOfSymbol + 1,
                        answerKey.length())
                );
                ArrayList<Object> innerList = (ArrayList) originalHashMap.get(keyIndex);
                if (innerList == null) {
                    innerList = new ArrayList<Object>();
                    originalHashMap.put(keyIndex, innerList);
                }
                // A value past the end is appended, not placed at its index: writing "rows#5" into
                // a two-row list adds it at position 2.
                if (answer != null) {
                    if (index < innerList.size()) {
                        innerList.set(index, answer);
                    } else {
                        innerList.add(answer);
                    }
                } else {
                    // With a null value, shouldDelete removes the row and shifts later rows down
                    // one; otherwise the row is blanked in place. An index past the end is
                    // ignored.
                    if (index < innerList.size()) {
                        if (shouldDelete) {
                            innerList.remove(index);
                        } else {
                            innerList.set(index, answer);
                        }
                    }
                }
                originalHashMap.put(keyIndex, innerList);
                return true;
            } else if (hasDotPath(answerKey)) {
                // Only the first dot is consumed per step, so "a.b.c" recurses through maps "a"
                // and "b" to key "c".
                int indexOfDOT = answerKey.indexOf(".");
                String keyIndex = answerKey.substring(0, indexOfDOT);
                HashMap innerMap = (HashMap) originalHashMap.get(keyIndex);
                if (innerMap == null) {
                    innerMap = new HashMap();
                    originalHashMap.put(keyIndex, innerMap);
                }
                return setAnswerValue(answerKey.substring(indexOfDOT + 1,
                        answerKey.length()), answer, innerMap, shouldDelete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a caught exception, such as a cast of a value that is not a map or a bad
        // index, or when a row index lies beyond the end.
        return success;

    }

    /**
     * Reads an answer by composite key with the same syntax as setAnswerValue but never creates
     * anything. With answers {"a": {"rows": [{"x": 5}]}}, "a.rows#0.x" gives 5, "a.rows#1.x" gives
     * null, and "a.rows" gives the list. A step that meets a value of the wrong type throws inside
     * the try and returns null.
     */
    public static synchronized Object getAnswerValue(String compositeSchemaKey, HashMap answerHashMap) {
        try {
            if (compositeSchemaKey == null || compositeSchemaKey.isEmpty()) {
                return null;
            }
            if (answerHashMap == null) {
                return null;
            }
            if (!hasArrayIndex(compositeSchemaKey) && !hasDotPath(compositeSchemaKey)) {
                return answerHashMap.containsKey(compositeSchemaKey) ? answerHashMap.get(compositeSchemaKey) : null;
            } else if (hasArrayIndex(compositeSchemaKey) && hasDotPath(compositeSchemaKey)) {
                int indexOfUnderscore = compositeSchemaKey.indexOf("#");
                int indexOfDot = compositeSchemaKey.indexOf(".");
                // As in setAnswerValue, the first separator decides whether a map or a list row is
                // entered next.
                if (indexOfDot < indexOfUnderscore) {
                    String keyIndex = compositeSchemaKey.substring(0, indexOfDot);
                    HashMap innerMap = null;
                    if (answerHashMap.containsKey(keyIndex)) {
                        innerMap = (HashMap) answerHashMap.get(keyIndex);
                    }
                    return innerMap != null ? getAnswerValue(
                            compositeSchemaKey.substring(indexOfDot + 1, compositeSchemaKey.length()),
                            innerMap
                    ) : null;
                } else {
                    String keyIndex = compositeSchemaKey.substring(0, indexOfUnderscore);
                    int index = Integer.parseInt(compositeSchemaKey.substring(indexOfUnderscore + 1, indexOfDot));
                    ArrayList<HashMap> innerList = null;
                    if (answerHashMap.containsKey(keyIndex)) {
                        innerList = (ArrayList) answerHashMap.get(keyIndex);
                    }
                    if (innerList != null && !innerList.isEmpty() && index < innerList.size()) {
                        return getAnswerValue(compositeSchemaKey.substring(indexOfDot + 1, compositeSchemaKey.length()),
                                innerList.get(index));
                    } else {
                        return null;
                    }
                }
            } else if (hasArrayIndex(compositeSchemaKey)) {
                int indexOfUnderscore = compositeSchemaKey.indexOf("#");
                String keyIndex = compositeSchemaKey.substring(0, indexOfUnderscore);
                int index = Integer.parseInt(compositeSchemaKey.substring(indexOfUnderscore + 1,
                        compositeSchemaKey.length()
                ));
                ArrayList<Object> innerList = null;
                if (answerHashMap.containsKey(keyIndex)) {
                    innerList = (ArrayList) answerHashMap.get(keyIndex);
                }
                // A row index past the end, or an empty list, gives null rather than an exception.
                if (innerList != null && !innerList.isEmpty() && index < innerList.size()) {
                    return innerList.get(index);
                } else {
                    return null;
                }
            } else if (hasDotPath(compositeSchemaKey)) {
                int indexOfDot = compositeSchemaKey.indexOf(".");
                String keyIndex = compositeSchemaKey.substring(0, indexOfDot);
                HashMap innerMap = null;
                if (answerHashMap.containsKey(keyIndex)) {
                    innerMap = (HashMap) answerHashMap.get(keyIndex);
                }
                return innerMap != null ? getAnswerValue(
                        compositeSchemaKey.substring(indexOfDot + 1, compositeSchemaKey.length()),
                        innerMap
                ) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decides whether a value counts as unanswered: null, a null or empty string, a map with no
     * keys or one isMapEmpty judges empty, or a list judged by its first element after
     * ListHelper.removeNulls runs on the list passed in. For example ["", "x"] is empty because ""
     * comes first, while ["x", ""] is not. Numbers, booleans and other objects are never empty.
     */
    public static boolean isEmptyValue(Object value) {

        if (value == null) {
            return true;
        } else if (value instanceof String) {
            return ValidationUtils.isNullOrEmpty((String) value);
        } else if (value instanceof HashMap) {
            if (((HashMap) value).keySet().size() == 0) {
                return true;
            }
            return SubmitFormPresenter.isMapEmpty((HashMap) value);
        } else if (value instanceof ArrayList) {
            ArrayList list = (ArrayList) value;
            ArrayList listInstance = list;
            ListHelper.removeNulls(listInstance);
            if (ValidationUtils.isNotEmptyList(listInstance)) {
                return isEmptyValue(listInstance.get(0));
            }
            return ValidationUtils.isEmpty(listInstance);
        } else {
            return false;
        }
    }



    /**
     * Replaces a field's option list and drops an answer the new options no longer allow. The list
     * is deduplicated in place, so the same object is both set as the data source and checked. An
     * array answer is cleared when any chosen item is missing, as with options [A, B] and answer
     * [A, C]. A string answer is cleared when it is not among the options. The view must be a
     * FormFieldView, or the cast throws.
     */
    private void updateDataSourceList(ArrayList list, FormField formFieldView) {
        ArrayList optionList = removeDuplicates(list);
        FormFieldView out = (FormFieldView) formFieldView;
        out.innerField.setDataSourceList(list);
        out.innerField.updateFormFieldInEditMode();
        if (formFieldView.getModelSchemaProperty().getType().equals("array")) {
            LinkedHashSet set = new LinkedHashSet(optionList);
            if (ListHelper.isNotEmpty((ArrayList) formFieldView.getValue())
                    && !set.containsAll(new LinkedHashSet((ArrayList) formFieldView.getValue())) && formFieldView != null) {
                formFieldView.setValue(null);
            }

        }
        if (formFieldView.getModelSchemaProperty().getType().equals("string") && !optionList.contains((String) formFieldView.getValue())
                && formFieldView != null) {
            formFieldView.setValue(null);
        }
    }

    /**
     * Geocodes a fix in the background and stores the address. When the network is down nothing
     * runs and the previous address stays. The task's disposable joins the presenter's set.
     */
    private void fetchAddress(final double latitude, final double longitude) {
        if (PhoneHelper.isNetworkConnected()) {
            presenter.getDisposables().add(new AsyncTaskRunner().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                @Override
                public void onComplete() {
                    String address = getAddressFromLocation(latitude, longitude);
                    setCurrentAddress(address);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            }));

        }
    }

    /**
     * Geocodes a picked point and hands the address and coordinates to the callback; when offline,
     * the callback is not called.
     */
    public void resolveAddress(final double latitude, final double longitude, final LocationCallback callback) {
        if (PhoneHelper.isNetworkConnected()) {
            presenter.getDisposables().add(new AsyncTaskRunner().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                @Override
                public void onComplete() {
                    String address = getAddressFromLocation(latitude, longitude);
                    callback.onLocationPicked(address, latitude, longitude);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            }));
        }
    }

    /**
     * Builds a fresh request and callback on each call and starts the settings check without
     * waiting for its result. Without fine or coarse location permission it returns before
     * registering anything. Updates arrive on the calling thread's looper, which is the main
     * thread when this runs from onStart.
     */
    private void startLocationUpdates() {
        locationRequest = createLocationRequest();
        settingsBuilder = new LocationSettingsRequest.Builder();
        settingsBuilder.addLocationRequest(locationRequest);
        LocationSettingsRequest settings = settingsBuilder.build();
        LocationServices.getSettingsClient(getContext()).checkLocationSettings(settings);
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                onLocationChanged(location);
            }
        };
        LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());


    }

    /**
     * Selects the breadcrumb tab for the section that holds a validated field. For "s.name" it
     * finds the item whose key is "s", or else the first item, and selects it by its localised
     * title. Keys without a dot and hosts without a breadcrumb view are ignored.
     */
    private void updateBreadCrumb(String message) {
        if (!message.contains(".") || formHost.getBreadCrumbView() == null) {
            return;
        }
        String parentField = message.substring(0, message.lastIndexOf("."));

        ModelSchemaProperty property = null;
        new ArrayList();
        ArrayList items = formHost.getBreadCrumbView().getAllItems();
        for (int i = 0; i < items.size(); i++) {
            ModelSchemaProperty temp = (ModelSchemaProperty) ((BreadCrumbItem) items.get(i)).getData();
            if (temp.getFieldCompositeKey().equals(parentField)) {
                property = temp;
                break;
            }
        }
        if (property == null) {
            property = (ModelSchemaProperty) ((BreadCrumbItem) items.get(0)).getData();
        }
        formHost.getBreadCrumbView().selectTabByTitle(property.getLocalisedTitle());
    }

    /**
     * Looks up only the first segment, so "s.t.name" finds the view tagged "s".
     */
    private FormField findFieldByPath(String compositeKey) {
        String childKeyWithoutObject[] = compositeKey.split("\\.");
        return (FormField) fieldsContainer.findViewWithTag(childKeyWithoutObject[0]);
    }

    /**
     * Used when a SubmitFormActivity host shows the cached root again. A newPage section under the
     * host's current field key is refreshed with the latest answer and redrawn for its render
     * mode. The property argument is only checked for null.
     */
    private void refreshNewPageSection(ModelSchemaProperty property) {
        if (property != null) {
            FormFieldHost delegate = formHost;
            if (delegate != null && !ValidationUtils.isNullOrEmpty(delegate.getCurrentFieldKey())) {
                Object value = getAnswerValue(formHost.getCurrentFieldKey(), (HashMap) formHost.getFormAnswer().getAnswer());
                FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(formHost.getCurrentFieldKey());
                if (formFieldView != null && formFieldView instanceof SectionFormField) {
                    SectionFormField sectionField = (SectionFormField) formFieldView;
                    if ("newPage".equalsIgnoreCase(sectionField.getModelSchemaProperty().getLayout())) {
                        sectionField.setValue(value);
                        sectionField.renderWithRespectToMode(formFieldView.getRenderMode().equals("read_only"));
                    }
                }
            }
        }
    }

    /**
     * Applies an access matrix predicate. When the condition is true and the action config holds
     * "accessMatrix", the map is converted to AccessMatrix, stored on the field schema and applied
     * to its view. Row fields also refresh the render mode of their row in the array view:
     * read-only when the matrix says so, and editable otherwise, including when the flag is null.
     */
    @Override
    public void updateField(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty fieldschema) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {
            formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldschema.getFieldCompositeKey());

            ArrayList<Predicate> oldPredicateList = fieldschema.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }


            JSValue condition = engine.evaluateScript(predicate.getCondition());
            boolean isField = condition != null ? Boolean.parseBoolean(condition.toString()) : false;

            HashMap<String, Object> actionConfig = predicate.getActionConfig();

            if (isField && actionConfig != null && actionConfig.containsKey("accessMatrix")) {

                HashMap accessMatrix = (HashMap) actionConfig.get("accessMatrix");
                AccessMatrix fieldAccessMatrix = ApplicationFile.getInstance().objectMapper.convertValue(accessMatrix, AccessMatrix.class);



                // The matrix stays on the schema, so later reads of this field's schema see it.
                fieldschema.setAccessMatrix(fieldAccessMatrix);
                if (ValidationUtils.isNotNull(formFieldView)) {

                    formFieldView.applyAccessMatrix(fieldschema.getAccessMatrix());

                    if (hasArrayIndex(fieldschema.getFieldCompositeKey()) && hasDotPath(fieldschema.getFieldCompositeKey())) {
                        int indexOfUnderscore = fieldschema.getFieldCompositeKey().indexOf("#");
                        int indexOfDOT = fieldschema.getFieldCompositeKey().indexOf(".");
                        // Only keys whose first dot comes before "#" and whose index part has no
                        // dot pass here. "a.rows#2" refreshes row 2 of the view tagged "a.rows",
                        // while "rows#2.x" refreshes nothing.
                        if (indexOfDOT < indexOfUnderscore && !hasDotPath(getFieldKeyPart(fieldschema.getFieldCompositeKey(), true))) {

                            String compositeKey = getFieldKeyPart(fieldschema.getFieldCompositeKey(), false);
                            int currentGroupCount = Integer.parseInt(getFieldKeyPart(fieldschema.getFieldCompositeKey(), true));
                            FormField compositeField = (FormField) fieldsContainer.findViewWithTag(compositeKey);

                            if (ValidationUtils.isNotNull(compositeField)) {
                                try {
                                    ((ArrayFormField) compositeField).refreshRowRenderMode(currentGroupCount, ValidationUtils.isNotNull(fieldAccessMatrix.isReadOnly()) && fieldAccessMatrix.isReadOnly() ? "read_only" : "editable");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    } else if (hasArrayIndex(fieldschema.getFieldCompositeKey())) {
                        // A key with "#" and no dot, such as "rows#2", refreshes row 2 of the view
                        // tagged "rows".
                        String compositeKey = getFieldKeyPart(fieldschema.getFieldCompositeKey(), false);
                        int currentGroupCount = Integer.parseInt(getFieldKeyPart(fieldschema.getFieldCompositeKey(), true));
                        FormField compositeField = (FormField) fieldsContainer.findViewWithTag(compositeKey);

                        if (ValidationUtils.isNotNull(compositeField)) {
                            try {
                                ((ArrayFormField) compositeField).refreshRowRenderMode(currentGroupCount, ValidationUtils.isNotNull(fieldAccessMatrix.isReadOnly()) && fieldAccessMatrix.isReadOnly() ? "read_only" : "editable");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }

                }

            } else {
                fieldschema.setAccessMatrix(fieldschema.getAccessMatrix());

            }


        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);

                }
            }
        }
    }

    /**
     * Fills a field with the result of the "formula" in the action config. The result's type
     * follows the field's description, and "undefined" or "NaN" clears the field. With a view, the
     * value goes through setValue.
     */
    @Override

    public void replaceFieldWithAnswers(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty fieldschema, HashMap answerHashMap) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {
            formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldschema.getFieldCompositeKey());
            ArrayList<Predicate> oldPredicateList = fieldschema.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }

            HashMap<String, Object> actionConfig = predicate.getActionConfig();

            // A missing action config throws here and marks the field misconfigured.
            String formula = (String) actionConfig.get("formula");
            JSValue calcValue = engine.evaluateScript(formula);

            Object value = null;
            if (calcValue != null && ValidationUtils.isNotEqualIgnoreCase(calcValue.toString(), "undefined") && ValidationUtils.isNotEqualIgnoreCase(calcValue.toString(), "NaN")) {


                // Text-like fields take the result's string form as it is.
                if ("textfield".equalsIgnoreCase(fieldschema.getDescription()) || "email".equalsIgnoreCase(fieldschema.getDescription())
                        || "radio".equalsIgnoreCase(fieldschema.getDescription())
                        || "string_list".equalsIgnoreCase(fieldschema.getDescription())) {
                    value = calcValue.toString();
                } else if ("timestamp".equalsIgnoreCase(fieldschema.getDescription())) {
                    // Timestamps must come back as whole numbers; a result such as "1.5" throws
                    // and marks the field misconfigured.
                    value = Long.parseLong(calcValue.toString());
                } else {
                    // Other results are rounded to three decimals through DecimalFormat with US
                    // symbols, so the text uses "." whatever the device locale and parses back, so
                    // 10/3 becomes 3.333 and 5 becomes 5.0. DecimalFormat rounds half-even by
                    // default.
                    double formulaResult = Double.parseDouble(calcValue.toString());
                    DecimalFormat decimalFormat = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
                    formulaResult = Double.parseDouble(decimalFormat.format(formulaResult));
                    value = formulaResult;
                }

                if ((formFieldView != null)) {
                    if (formFieldView != null) {
                        formFieldView.setValue(value);
                    }
                } else {
                    // Without a view, the value is stored in answerHashMap under the composite key.
                    setAnswerValue(fieldschema.getFieldCompositeKey(), value, answerHashMap, false);
                }
            } else {
                if ((formFieldView != null)) {
                    if (formFieldView != null) {
                        formFieldView.setValue(null);
                    }
                } else {
                    setAnswerValue(fieldschema.getFieldCompositeKey(), null, answerHashMap, false);
                }

            }


            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState("", false);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError("", false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);

                }
            }
        }
    }

    /**
     * Shows or clears a validation error. A condition that evaluates to "true" clears it, while a
     * missing condition or any other result shows the "errorMessage" from the action config. The
     * answer is not changed.
     */
    @Override
    public void validateField(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty fieldschema, HashMap answerHashMap) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {
            formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldschema.getFieldCompositeKey());
            ArrayList<Predicate> oldPredicateList = fieldschema.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }

            JSValue conditionValue;
            boolean isValidValue;
            if (predicate.getCondition() != null && (conditionValue = engine.evaluateScript(predicate.getCondition())) != null) {
                isValidValue = Boolean.parseBoolean(conditionValue.toString());
            } else {
                isValidValue = false;
            }

            if (isValidValue) {
                if (formFieldView != null) {
                    if (formFieldView instanceof FormFieldView) {
                        ((FormFieldView) formFieldView).setErrorState("", false);
                    } else if (formFieldView instanceof SectionFormField) {
                        ((SectionFormField) formFieldView).showError("", false);
                    }
                }
            } else {
                String errorMessage = (String) predicate.getActionConfig().get("errorMessage");
                if (formFieldView != null) {
                    if (formFieldView instanceof FormFieldView) {
                        ((FormFieldView) formFieldView).setErrorState(errorMessage, true);
                    } else if (formFieldView instanceof SectionFormField) {
                        ((SectionFormField) formFieldView).showError(errorMessage, true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                }
            }
        }
    }

    /**
     * Copies an answer from another field into this one. The source path is the "field" entry with
     * "$i" and "$j" replaced by the engine's current values, so "rows#$i.name" with $i equal to 2
     * reads "rows#2.name". The value is read from answerHashMap and written to the host's answer
     * and to the view; without a view nothing is copied.
     */
    @Override
    public void replaceFieldWithAnswersInternal(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty fieldschema, HashMap answerHashMap) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {
            formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldschema.getFieldCompositeKey());
            ArrayList<Predicate> oldPredicateList = fieldschema.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }

            JSValue conditionValue;
            boolean shouldCopy;
            if (predicate.getCondition() != null && (conditionValue = engine.evaluateScript(predicate.getCondition())) != null) {
                shouldCopy = Boolean.parseBoolean(conditionValue.toString());
            } else {
                // A predicate without a condition copies unconditionally.
                shouldCopy = true;
            }

            if (formFieldView != null && shouldCopy) {
                String sourceField = (String) predicate.getActionConfig().get("field");
                if (sourceField.contains("$i")) {
                    sourceField = sourceField.replace("$i", "" + engine.evaluateScript("$i"));
                }
                Object answer = getAnswerValue(sourceField.contains("$j") ? sourceField.replace("$j", "" + engine.evaluateScript("$j")) : sourceField, answerHashMap);
                Object value = objectMapper.convertValue(answer, Object.class);
                setAnswerValue(formFieldView.getModelSchemaProperty().getFieldCompositeKey(), null, (HashMap) formHost.getFormAnswer().getAnswer(), false);
                setAnswerValue(formFieldView.getModelSchemaProperty().getFieldCompositeKey(), value, (HashMap) formHost.getFormAnswer().getAnswer(), false);
                if (formFieldView != null) {
                    formFieldView.setValue(value);
                }
            } else if (formFieldView != null) {
                // When the condition is false, the view's value is cleared.
                formFieldView.setValue(null);
            }

            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState("", false);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError("", false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                }
            }
        }
    }


    /**
     * Narrows a field's options from another field's answer. The "field" path, with "$i" and "$j"
     * filled from the engine, names the source answer, and "filterMap" maps each answer value to
     * its options. With {"North": ["A", "B"], "South": ["C"]} and answer "North", the options
     * become [A, B]. Without a filter map the options stay, and the predicate's own condition is
     * not evaluated here.
     */
    @Override

    public void showField(JSContext engine, String chatFormAnswerValue, Predicate predicate, ModelSchemaProperty fieldschema, HashMap answerHashMap) {
        if (isNotAttached()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        FormField formFieldView = null;
        try {
            formFieldView = (FormField) fieldsContainer.findViewWithTag(fieldschema.getFieldCompositeKey());
            ArrayList<Predicate> oldPredicateList = fieldschema.getPredicates();
            if (ValidationUtils.isNotEmptyList(oldPredicateList)) {
                for (Predicate condition : oldPredicateList) {
                    if (condition.getAction().equals("SHOW")) {
                        JSValue conditionResult = engine.evaluateScript(condition.getCondition());
                        Boolean shouldShow = false;
                        if (conditionResult != null) {
                            shouldShow = Boolean.parseBoolean(conditionResult.toString());
                        }
                        if (ValidationUtils.not(shouldShow)) {
                            return;
                        }
                    }
                }
            }
            if (ValidationUtils.isNotNull(formFieldView)) {

                HashMap<String, Object> actionConfig = predicate.getActionConfig();
                String dataSourceFields = (String) actionConfig.get("field");
                HashMap defaultMap = (HashMap) actionConfig.get("filterMap");
                if (dataSourceFields.contains("$i")) {
                    Object iValue = engine.evaluateScript("$i");
                    dataSourceFields = dataSourceFields.replace("$i", iValue + "");
                }
                if (dataSourceFields.contains("$j")) {
                    Object jValue = engine.evaluateScript("$j");
                    dataSourceFields = dataSourceFields.replace("$j", jValue + "");
                }
                Object answer = getAnswerValue(dataSourceFields, (HashMap) formHost.getFormAnswer().getAnswer());
                if (ValidationUtils.isNotNull(defaultMap)) {
                    ArrayList list = null;
                    list = collectValues(defaultMap, answer);
                    updateDataSourceList(list, formFieldView);
                }
            }

            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState("", false);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError("", false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (formFieldView != null) {
                if (formFieldView instanceof FormFieldView) {
                    ((FormFieldView) formFieldView).setErrorState(getString(R.string.text_misconfigured_field_please_contact_admin), true);
                } else if (formFieldView instanceof SectionFormField) {
                    ((SectionFormField) formFieldView).showError(getString(R.string.text_misconfigured_field_please_contact_admin), true);

                }
            }
        }

    }

    /**
     * Restores state from the arguments and registers for event bus delivery; onDestroy
     * unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Handler handler = new Handler(Looper.getMainLooper());

        restoreArguments(getArguments());
        EventBus.getDefault().register(this);


    }

    /**
     * Finds the schema that contains a field. For "s.name" it is the schema of the view tagged "s"
     * in the given fragment's container; without a dot or such a view, it is that fragment's own
     * schema.
     */
    public ModelSchemaProperty getParentSchema(ModelSchemaProperty modelSchema, ParentFieldFragment parentFragment) {

        String compositeKey = null;
        int index = modelSchema.getFieldCompositeKey().lastIndexOf(".");
        ModelSchemaProperty parentSchema;

        if (index != -1) {
            compositeKey = modelSchema.getFieldCompositeKey().substring(0, index);
            FormField formFieldView = (FormField) parentFragment.fieldsContainer.findViewWithTag(compositeKey);
            if (formFieldView != null) {
                parentSchema = formFieldView.getModelSchemaProperty();


            } else {
                parentSchema = parentFragment.getSchema();
            }
        } else {
            parentSchema = parentFragment.getSchema();
        }


        return parentSchema;
    }

    /**
     * Stores the selection target for navigateToChild and asks the presenter for rows: report data
     * when a navigation node is given, and otherwise master data for the field's parent schema.
     */
    public void openMasterDataSelection(Context context, ParentFieldFragment parentFragment, ModelSchemaProperty modelSchema, NavigationNode navigationNode, boolean multiSelect) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.modelSchema = modelSchema;
        this.navigationNode = navigationNode;
        this.multiSelect = multiSelect;
        if (ValidationUtils.isNotNull(navigationNode)) {
            presenter.loadReportData(navigationNode);
        } else {
            presenter.loadMasterData(getParentSchema(modelSchema, parentFragment));
        }
    }

    /**
     * Opens a MasterDataFragment over the activity's frame layout with the stored schema, parent
     * schema, navigation node and multi-select flag, and puts it on the back stack under "back".
     * The stored context must be a SubmitFormActivity or a CreateTaskActivity, or the cast throws.
     */
    public void navigateToChild() {
        MasterDataFragment fragment = new MasterDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelSchema", modelSchema);
        bundle.putSerializable("parentModelSchema", getParentSchema(modelSchema, parentFragment));
        bundle.putSerializable("navigationNode", navigationNode);
        bundle.putSerializable("multiSelect", multiSelect);
        fragment.setArguments(bundle);
        Context context = this.context;
        if (context instanceof SubmitFormActivity) {
            FragmentTransaction transaction = ((SubmitFormActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_right);
            transaction.replace(R.id.frame_layout, fragment);
            transaction.addToBackStack("back");
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, but the transaction is then not kept in that saved state.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = ((CreateTaskActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_right);
            transaction.replace(R.id.frame_layout, fragment);
            transaction.addToBackStack("back");
            transaction.commitAllowingStateLoss();
        }
        fragment.setParentField(parentFragment);
    }


    /**
     * Fills fields from a master data row after a key field changes. The container and schema are
     * those of the enclosing section when there is one, and the fragment's otherwise. In the
     * background, a schema with a master id either queries the server, when online searchable
     * master is on, or finds the matching local row and fills the container from it.
     */
    public void loadMasterData(ModelSchemaProperty schema, String fieldCompositeKey) {

        hideKeyboard();


        AsyncTaskRunner runner = new AsyncTaskRunner();
        FormField formFieldView = findParentField(schema.getFieldCompositeKey());
        ModelSchemaProperty msp = null;
        ViewGroup rootview = null;


        if (ValidationUtils.isNotNull(formFieldView)) {
            if (formFieldView instanceof SectionFormField) {
                msp = formFieldView.getModelSchemaProperty();
                rootview = ((SectionFormField) formFieldView).sectionContainer;
            } else {
                msp = getSchema();
                rootview = fieldsContainer;
            }
        } else {
            msp = getSchema();
            rootview = fieldsContainer;
        }


        ModelSchemaProperty masterSchema = msp;
        ViewGroup masterContainer = rootview;


        presenter.getDisposables().add(runner.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            @Override
            public void onComplete() {

                if (ValidationUtils.isNotNull(masterSchema) && masterSchema.getMasterId() != null) {

                    if (ValidationUtils.isNotNull(masterSchema.isEnableOnlineSearchableMaster()) && ValidationUtils.isTrue(masterSchema.isEnableOnlineSearchableMaster())) {
                        presenter.requestMasterData(masterSchema.getMasterId(), form.getGroupId(), form.getFormId(), fieldCompositeKey, schema, masterContainer, formFieldView);

                    } else {
                        ArrayList<MasterDataPojo> dataPojos = (ArrayList) dataManager.getMasterDataPojoRepository().getMasterData(masterSchema.getMasterId());
                        MasterDataPojo masterPojo = presenter.findPojoByValue(dataPojos, fieldCompositeKey, schema);
                        presenter.fillFieldsFromPojo(masterPojo, masterContainer);
                    }

                }

            }

            @Override
            public void onSuccess() {
                super.onSuccess();


            }

            // Errors show a toast and dismiss the progress dialog on the main thread through
            // postToBackground.
            @Override
            public void onError(Throwable e) {

                ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.some_error_occurred_please_try_again));
                e.printStackTrace();
                postToBackground(new Runnable() {
                    @Override
                    public void run() {
                        PhoneHelper.dismissProgressDialog();
                    }
                });
            }
        }));


    }

    /**
     * Builds the view once and caches it in rootView. For hosts other than SubmitFormActivity the
     * cached root is detached and rebuilt on every call, while a SubmitFormActivity host reuses it
     * and refreshes the current newPage section. A fresh build binds the banner views, loads the
     * form, shows the master sync state, loads answers into the engine and renders the fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (!(formHost instanceof SubmitFormActivity)) {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
                rootView = null;
            }
        } else if (rootView != null) {
            refreshNewPageSection(getSchema());
        }

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_common, container, false);


            fieldsContainer =

                    rootView.findViewById(R.id.linear_layout_adding_container);
            scrollView = rootView.findViewById(R.id.scroll_view_adding_container);
            subText = rootView.findViewById(R.id.sub_text);
            syncLayout = rootView.findViewById(R.id.relative_layout_sync_text_view_container);
            syncText = rootView.findViewById(R.id.text_view_sync);
            retryText = rootView.findViewById(R.id.retry_text_view);
            ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
            // The form must be loaded before renderFields, which reads it for the priority and
            // status pickers.
            form = presenter.findFormById(formId);

            // The sync banner is set up only for a master-backed schema whose online searchable
            // master is off.
            if (getSchema() != null && getSchema().getMasterId() != null && !getSchema().isEnableOnlineSearchableMaster()) {
                configureMasterSync(getSchema());
                updateSyncStatus();

            }

            String mode = getFieldId();


            if (formHost != null) {
                // Submit is disabled while fields render and enabled again below, also when the
                // cached root is reused.
                formHost.setSubmitEnabled(false);
            }


            ModelFormAnswer formAnswer = ValidationUtils.isNotNull(formHost) ? formHost.getFormAnswer() : null;
            if (ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswer())) {
                // The engine receives the answers before rendering, so predicates run during
                // rendering see them.
                presenter.updateEngineValues((HashMap) formAnswer.getAnswer());
            }
            renderFields(getSchema(), fieldsContainer, mode, null);

        }
        if (formHost != null) {
            formHost.setSubmitEnabled(true);
        }

        if (form != null && formHost != null) {
            // The answer validator gets the form's workflow id, priorities and statuses and is
            // stored on the host as its attachment holder.
            AnswerListener validator = AnswerListener.create(presenter.getJavaScriptEngine());
            ModelForm model = form;
            validator.setContext(model.getWorkflowId(), model.getPriorities(), model.getStatuses());
            formHost.setAttachmentHolder(validator);

        }

        // Retry queues an urgent master data fetch for this form and schema.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrgentFetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), form, getSchema(), false);
            }
        });


        return rootView;

    }


    public void updateSyncStatus() {
    }


    /**
     * Prepares searchable keys and, for editable fragments only, shows the syncing banner when
     * online or the offline banner otherwise. It is synchronized on the fragment, and schemas
     * without a master id are ignored.
     */
    public void configureMasterSync(ModelSchemaProperty prop) {
        synchronized (this) {
            if (prop == null) {
                return;
            }
            if (prop.getMasterId() == null) {
                return;
            }
            setupSearchableKeys(prop);
            if (isEditable()) {
                if (PhoneHelper.isNetworkConnected()) {
                    showSyncing(syncText, retryText, syncLayout, subText, null);

                } else {
                    updateSyncLayout(false, syncText, retryText, syncLayout, subText, "", null);
                }
            }
        }
    }


    /**
     * Searchable keys default to the schema's order. Titles are built only on the first call and
     * taken by position in the order, so the i-th title is that of the i-th ordered field. A tap
     * on the sync text then reaches onClick.
     */
    public void setupSearchableKeys(ModelSchemaProperty prop) {

        if (prop.getSearchableKeys() == null) {
            prop.setSearchableKeys(prop.getOrder());
        }

        if (searchableTitles.size() == 0) {
            for (int i = 0; i < prop.getSearchableKeys().size(); i++) {
                searchableTitles.add(this.getTitleAtOrder(i, prop));
            }
        }
        syncText.setOnClickListener(this);
    }

    public void navigateTo(NavigationNode node) {
        getFieldDelegate().navigateTo(node);
    }

    /**
     * Loads answers into the engine again; then, for editable or review fragments, it runs
     * predicate logic over the whole schema with the schema itself as the changed field.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ValidationUtils.isNotNull(formHost.getFormAnswer()) && ValidationUtils.isNotNull(formHost.getFormAnswer().getAnswer())) {
            presenter.updateEngineValues((HashMap) formHost.getFormAnswer().getAnswer());
        }


        if (isEditable() || isReviewMode()) {
            ModelFormAnswer formAnswer = ValidationUtils.isNotNull(formHost) ? formHost.getFormAnswer() : null;
            if (ValidationUtils.isNotNull(formAnswer)) {
                presenter.applyPredicateFormLogic(this.getSchema(), getSchema(), (HashMap) formAnswer.getAnswer());
            }
        }
    }

    /**
     * Adds the field's composite key when its column key is one of the parent's searchable keys.
     */
    private void addSearchableKey(ArrayList keys, ModelSchemaProperty property, ModelSchemaProperty modelSchema) {
        if (modelSchema.getSearchableKeys() != null) {
            for (String key : modelSchema.getSearchableKeys()) {
                if (property.getColumnKey() != null && key.equals((property.getColumnKey()))) {
                    keys.add(property.getFieldCompositeKey());
                }
            }
        }
    }

    /**
     * Posts the runnable to the main thread through ApplicationFile.
     */
    @Override
    public void postToBackground(Runnable runnable) {
        ApplicationFile.getInstance().postToMainThread(runnable);

    }

    /**
     * Receives render progress from renderFields as whole percentages up to 100, followed by
     * onComplete.
     */
    public interface ProgressListener {
        public void onComplete();

        public void setProgress(int status);
    }

    /**
     * Resolves the host unless one was set beforehand: the context itself when it is a
     * FormFieldHost, the chat screen's search filter fragment, or the report activity's host. Any
     * other context throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getFieldDelegate() == null) {
            if (context instanceof FormFieldHost) {
                formHost = (FormFieldHost) context;
            } else if (context instanceof ActivityChatScreen) {
                formHost = ((ActivityChatScreen) context).getSearchFilterFragment();
            } else if (context instanceof ReportDataActivity) {
                formHost = ((ReportDataActivity) context).formHost;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement ParentFieldInterface");
            }
        }
    }


    /**
     * Shows the yellow syncing banner without the last-sync subtitle. Like the other banner
     * methods, it returns when the fragment is detached, since getString and the resources need an
     * attached context.
     */
    public void showSyncingNoTime(TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText, Long lastModifiedDate) {


        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }
        subText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);

        syncText.setTextColor(getContext().getResources().getColor(R.color.Yellow600));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);


        syncText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        subText.setTextColor(getContext().getResources().getColor(R.color.Yellow600));
        syncText.setText(R.string.Syncing_remote_data);
        if (getContext().getResources() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.non_section_field_inside_yellow_background));
        }


    }

    /**
     * Yellow syncing banner. The subtitle text is filled with the last sync time while the
     * subtitle itself stays hidden.
     */
    public void showSyncing(TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText, Long lastModifiedDate) {


        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }
        subText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);

        syncText.setTextColor(getContext().getResources().getColor(R.color.Yellow600));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);


        syncText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        subText.setTextColor(getContext().getResources().getColor(R.color.Yellow600));
        subText.setText(getString(R.string.last_synced_at_with_time, DateHelper.formatTimestamp(lastModifiedDate)));


        syncText.setText(R.string.Syncing_remote_data);
        if (getContext() != null && getContext().getResources() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.non_section_field_inside_yellow_background));
        }


    }

    /**
     * Green success banner with a check icon, for the form or a section.
     */
    public void showSyncSuccess(TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText) {

        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }
        syncText.setText(R.string.remote_data_synced_successfully);
        retryText.setVisibility(View.GONE);
        subText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);
        syncText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_outline_check_circle_24, 0, 0, 0);

        syncText.setTextColor(getContext().getResources().getColor(R.color.Green600));

        if (getContext() != null && getContext().getResources() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.green_square_background));
        }

    }

    /**
     * Field variant of the green success banner.
     */
    public void showSyncSuccessWithIcon(TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText, TextView titleText) {

        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }


        syncText.setText(R.string.remote_data_synced_successfully);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);

        retryText.setVisibility(View.GONE);

        syncText.setTextColor(getContext().getResources().getColor(R.color.Green600));
        syncText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_outline_check_circle_24, 0, 0, 0);

        subText.setVisibility(View.GONE);

        if (getContext().getResources() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.green_square_background));
        }

    }

    /**
     * Failure banner for a field. Offline shows the blue offline state with "sync again"; online
     * shows the red sync error with "retry", and the last sync time goes into the hidden subtitle.
     */
    public void updateSyncTextView(boolean isOnline, TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText, Long lastModifiedDate) {
        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);
        subText.setVisibility(View.GONE);

        retryText.setVisibility(View.VISIBLE);


        syncText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isOnline) {
            syncText.setText(R.string.you_are_in_offline_mode);

            syncText.setTextColor(getContext().getResources().getColor(R.color.Cyan600));
            subText.setTextColor(getContext().getResources().getColor(R.color.Cyan600));
            retryText.setText(R.string.sync_again);
            if (getContext().getResources() != null) {
                syncLayout.setVisibility(View.VISIBLE);
                syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.blue_square_background));

            }

        } else {
            syncText.setText(R.string.error_in_remote_data_sync);
            syncText.setTextColor(getContext().getResources().getColor(R.color.Red600));
            subText.setTextColor(getContext().getResources().getColor(R.color.Red600));

            subText.setText(getString(R.string.last_synced_at_with_time, DateHelper.formatTimestamp(lastModifiedDate)));

            retryText.setText(R.string.retry);
            if (getContext().getResources() != null) {
                syncLayout.setVisibility(View.VISIBLE);
                syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.red_square_background));
            }
        }
    }

    /**
     * The same failure banner for the form or a section. It also makes the status text visible and
     * fills the subtitle text in both states, though the subtitle stays hidden.
     */
    public void updateSyncLayout(boolean isOnline, TextView syncText, TextView retryText, RelativeLayout syncLayout, TextView subText, String subtextString, Long lastModifiedDate) {
        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) syncText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        syncText.setLayoutParams(layoutParams);

        syncText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        syncText.setVisibility(View.VISIBLE);

        retryText.setVisibility(View.VISIBLE);


        subText.setVisibility(View.GONE);

        if (!isOnline) {
            syncText.setText(R.string.you_are_in_offline_mode);

            syncText.setTextColor(getContext().getResources().getColor(R.color.Cyan600));
            subText.setTextColor(getContext().getResources().getColor(R.color.Cyan600));
            retryText.setText(R.string.sync_again);
            subText.setText(getString(R.string.last_synced_at_with_time, DateHelper.formatTimestamp(lastModifiedDate)));

            if (getContext() != null && getContext().getResources() != null) {
                syncLayout.setVisibility(View.VISIBLE);
                syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.blue_square_background));

            }

        } else {
            syncText.setText(R.string.error_in_remote_data_sync);
            syncText.setTextColor(getContext().getResources().getColor(R.color.Red600));
            subText.setTextColor(getContext().getResources().getColor(R.color.Red600));
            subText.setText(getString(R.string.last_synced_at_with_time, DateHelper.formatTimestamp(lastModifiedDate)));
            retryText.setText(R.string.retry);
            if (getContext() != null && getContext().getResources() != null) {
                syncLayout.setVisibility(View.VISIBLE);
                syncLayout.setBackground(getContext().getResources().getDrawable(R.drawable.red_square_background));
            }
        }
    }

    /**
     * A tap on the sync text, wired in setupSearchableKeys, queues an urgent master data fetch.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_view_sync) {
            UrgentFetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), form, getSchema(), false);
        }
    }

    /**
     * On start, the last master data sync event is posted again when it is not flagged, so
     * subscribers registered by now get the current state. While the host is submitting, the
     * fragment registers with the host and, with a breadcrumb view, either validates the whole
     * form while loading or scrolls to the breadcrumb key. Location updates then start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (ValidationUtils.isNotNull(MasterDataSync.lastEvent) && ValidationUtils.not(MasterDataSync.lastEvent.isFlagged())) {
            EventBus.getDefault().post(MasterDataSync.lastEvent);
        }
        Context context = getContext();
        if (formHost.isSubmitting() && context != null) {
            FormFieldHost formHost = this.formHost;
            if (formHost != null) {
                formHost.setFormFragment(this);
            }

            if (formHost != null && formHost.getBreadCrumbView() != null) {
                String key = formHost.getBreadCrumbKey();
                if (isLoading()) {
                    if (ValidationUtils.isNotNull(formHost.getAttachmentHolder())) {
                        formHost.getAttachmentHolder().validateForm(this.getSchema(), formHost);
                    }
                } else {

                    if (key != null && ValidationUtils.not(key.isEmpty())) {
                        refreshFieldAt(key);
                    }
                }


            }

        }
        connectGoogleApi();
        startLocationUpdates();
    }

    /**
     * Stops the location updates started in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        removeLocationUpdates(getContext(), locationCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Events for another form are ignored, and events without a uuid apply to every fragment. Only
     * editable fragments show banners. The event's required flag is passed as the synced flag, its
     * flagged flag as the syncing flag, and its title as the message.
     */
    public void onEventMainThread(MasterDataEvent event) {
        if (event.getUuid() != null) {
            if (form == null || !form.getFormId().equals(event.getUuid())) {
                return;
            }
        }
        if (getFieldId().equals("editable"))
            updateSyncStatus(event.isRequired(), event.getProperty(), event.isFlagged(), event.getDescription(), event.getTitle());
    }

    /**
     * Shows or clears a validation result on the field named by the event's message. The lookup
     * tries the full key, then its first segment; array views are skipped and array sections are
     * left alone. The breadcrumb then moves to the field's section.
     */
    public void onEventMainThread(FieldValidationEvent event) {


        if (ValidationUtils.isNull(event.getMessage()) || ValidationUtils.isNull(event.getValidation())) {

        } else {
            FormField view = (FormField) fieldsContainer.findViewWithTag(event.getMessage());
            if (view == null) {
                view = findFieldByPath(event.getMessage());
            }
            if ((view != null) && !(view instanceof ArrayFormField)) {

                if (view instanceof SectionFormField) {
                    if (!view.getModelSchemaProperty().getType().equalsIgnoreCase("array")) {
                        if (!event.getValidation().getValid()) {
                            ToastUtils.scrollToView(scrollView, view);
                            ((SectionFormField) view).showError(event.getValidation().getValidationStatus(), true);
                        } else {
                            ((SectionFormField) view).showError("", false);
                        }
                    }
                } else {
                    if (!event.getValidation().getValid()) {
                        if (view instanceof FormFieldView) {

                            // When the event's own valid flag is set together with a failing
                            // validation, the field's value is cleared before the error is shown.
                            if (event.isValid()) {
                                ((FormFieldView) view).setValue(null);
                            }
                            ToastUtils.scrollToView(scrollView, view);
                            ((FormFieldView) view).setErrorState(event.getValidation().getValidationStatus(), true);
                        }
                    } else {
                        if (view instanceof FormFieldView) {
                            ((FormFieldView) view).setErrorState("", false);
                        }
                    }

                }
            }
            updateBreadCrumb(event.getMessage());
        }
    }


    /**
     * Puts an answer arriving by event into the field tagged with the event's tag. Events carrying
     * both an action and an answer are applied at once. Others first update the chat summary from
     * the stored answer and apply only when the event's answer id matches the current answer. A
     * missing view sends the value to the host's current field key instead of the tag.
     */
    public void onEventMainThread(FormAnswerEvent event) {
        if (event.getAction() != null && event.getAnswer() != null) {
            View view = fieldsContainer.findViewWithTag(event.getTag());
            // A FormFieldView gets the value through its inner field.
            if (view instanceof FormFieldView) {
                FormFieldView formView = (FormFieldView) fieldsContainer.findViewWithTag(event.getTag());
                if (formView != null) {
                    formView.innerField.setValue(FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()));
                } else {
                    setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()), false);
                }
            } else {
                FormField formField = (FormField) fieldsContainer.findViewWithTag(event.getTag());
                if (formField != null) {
                    formField.setValue(FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()));
                } else {
                    setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()), false);
                }
            }
        } else {


            ModelFormAnswer currentAnswer = null;
            if (formHost.getFormAnswer() != null) {
                // The stored copy of the answer is preferred, and the host's in-memory answer is
                // used when none is stored.
                currentAnswer = dataManager.getModelFormAnswerRepository().findById(formHost.getFormAnswer().getAnswerId());
                if (currentAnswer != null) {
                    updateChatAnswer(event, currentAnswer);
                }
            }
            if (currentAnswer == null) {
                currentAnswer = formHost.getFormAnswer();
            }

            if (event.getAnswer() != null && currentAnswer != null && event.getAnswer().getAnswerId().equals(currentAnswer.getAnswerId())) {
                View view = fieldsContainer.findViewWithTag(event.getTag());
                if (view instanceof FormFieldView) {
                    FormFieldView formView = (FormFieldView) fieldsContainer.findViewWithTag(event.getTag());
                    if (formView != null) {
                        formView.innerField.setValue(FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()));
                    } else {
                        setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()), false);
                    }
                } else {
                    FormField formField = (FormField) fieldsContainer.findViewWithTag(event.getTag());
                    if (formField != null) {

                        formField.setValue(FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()));
                    } else {

                        setFieldAnswer(getFieldDelegate().getCurrentFieldKey(), FileUtils2.convertTo(event.getPayload(), event.getPayload().getClass()), false);
                    }
                }


            }
        }
    }

    /**
     * Registers the fragment with the host again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        formHost.setFormFragment(this);

    }

    @Override
    public FormFieldHost getFieldDelegate() {
        return formHost;
    }

    /**
     * Closes the selection screen, shows a progress dialog, and one second later on the main
     * thread fills fields from the picked rows. The target container is the section holding the
     * field: for an array view its first row's section, for a plain section its own container, and
     * otherwise the fragment's field container.
     */
    @Override
    public void onMasterDataFetched(final ArrayList<MasterDataPojo> checkedPojos, final ModelSchemaProperty property) {

        ((BaseActivity) getContext()).getSupportFragmentManager().popBackStack();
        PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getContext().getString(R.string.processing_please_wait));

        ApplicationFile.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // "s.code" gives the parent tag "s"; a key without a dot looks up the field
                // itself.
                int indexOf = property.getFieldCompositeKey().lastIndexOf(".");
                String subKey = (indexOf != -1) ? property.getFieldCompositeKey().substring(0, indexOf) : property.getFieldCompositeKey();
                FormField formFieldView = (FormField) fieldsContainer.findViewWithTag(subKey);
                LinearLayout rootview = null;
                if (formFieldView != null && formFieldView.modelSchemaProperty.getDescription().equals("section")) {
                    if (formFieldView instanceof ArrayFormField) {
                        rootview = ((SectionFormField) ((ArrayFormField) formFieldView).rowContainer.getChildAt(0)).sectionContainer;
                    } else if (formFieldView instanceof SectionFormField) {
                        rootview = ((SectionFormField) formFieldView).sectionContainer;
                    }

                } else {
                    rootview = fieldsContainer;
                }
                presenter.fillMasterDataAsync(checkedPojos, rootview, formFieldView, property);
            }
        }, 1000L);

    }

    /**
     * Same as setFormHost2. A host set before attach stops onAttach from resolving another one.
     */
    public void setFormHost(FormFieldHost formFieldHost) {
        formHost = formFieldHost;
    }
}
