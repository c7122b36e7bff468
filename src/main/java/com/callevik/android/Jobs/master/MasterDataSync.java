/*
 * Walks a form's schema tree and downloads server master data for each node that uses offline
 * master lists, storing the records locally. startSync picks the starting node: either the whole
 * schema, or a subtree found again by the composite key saved by an earlier run. syncProperties
 * recurses depth-first, giving each child a composite key and calling fetchMasterData for
 * qualifying nodes. fetchMasterData fetches one page of records, saves them, and reports progress
 * by posting a MasterDataEvent on the default EventBus. Notifications, requeueing and repository
 * access all go through the SyncCallback supplied by the worker running the sync.
 */
package com.callevik.android.Jobs.master;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.events.MasterDataEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.utils.OptionFieldHelper;
import com.callevik.android.utils.ErrorMessages;
import com.callevik.android.utils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class MasterDataSync {
    private final ModelForm form;
    private final SyncCallback callback;
    private ModelSchemaProperty property;
    RepositoryHolder dataManager;
    /**
     * Static, so it holds the latest event posted by any sync instance. Code that subscribes after
     * an event was posted can still read the current state here.
     */
    public static MasterDataEvent lastEvent;

    /**
     * A null callback makes construction fail with a RuntimeException, because every later step
     * reports through the callback.
     */
    public MasterDataSync(UUID groupId, UUID formId, ModelForm form, ModelSchemaProperty schemaPropertyRef, SyncCallback callback, RepositoryHolder dataManager) {
        this.form = form;
        this.property = schemaPropertyRef;
        this.dataManager = dataManager;
        this.callback = callback;
        if (callback == null) {
            throw new RuntimeException("coreInterface must be implemented");
        }
    }


    /**
     * Maps the arguments onto the event's generic fields: the total count becomes the description,
     * the busy flag becomes the flagged state, and the error message becomes the title. Callers
     * pass "-1" as the count when none is known, as at the start of a fetch or after an error.
     */
    private void postEvent(boolean isComplete, ModelSchemaProperty schemaPropertyRef, String totalCount, String errorMessage, boolean isBusy, UUID formId) {
        MasterDataEvent event = new MasterDataEvent(isComplete, formId, schemaPropertyRef);
        event.setDescription(totalCount);
        event.setFlagged(isBusy);
        event.setTitle(errorMessage);
        lastEvent = event;
        EventBus.getDefault().post(event);
    }

    /**
     * Fetches one page for a single property. The request timestamp is the updatedOn of the first
     * stored record matching the property's master id and filter, or 0 when none are stored. The
     * page size is 1000. Any exception from the call or the conversion cancels the notification
     * and posts a non-busy, incomplete event with count "-1" and a readable error message.
     */
    private void fetchMasterData(ModelSchemaProperty schemaPropertyRef, ModelForm form) {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        FormApi api = ApiClient.getRetrofit().create(FormApi.class);
        Long timestamp = 0L;
        List<MasterDataPojo> oldPojos = dataManager.getMasterDataPojoRepository().filterMasterData(schemaPropertyRef.getMasterId(), schemaPropertyRef.getFilterStringExpression());
        if (ObjectUtils.isNotEmpty(oldPojos)) {
            timestamp = ObjectUtils.getFirst(oldPojos).getUpdatedOn();
        }
        Call<SPResult> request = api.getMasterData(schemaPropertyRef.getMasterId(), form.getGroupId(), form.getFormId(), timestamp, 1000, schemaPropertyRef.getFieldCompositeKey());
        try {
            Response<SPResult> result = ApiClient.executeOrThrow(request);
            // Jackson converts the response payload into MasterDataPojo records. An empty result
            // is treated as finished.
            ArrayList<MasterDataPojo> pojoArrayList = objectMapper.convertValue(result.body().getResponse(), objectMapper.getTypeFactory().constructCollectionType(List.class, MasterDataPojo.class));
            if (ObjectUtils.isNotEmpty(pojoArrayList)) {
                saveMasterData(pojoArrayList);
                // A full page of 1000 means more records may remain on the server
                if (pojoArrayList.size() >= 1000) {
                    // Posts a busy, incomplete event and queues a follow-up run with toReplace
                    // true. The notification is not cancelled on this path. For example, 1000
                    // records take this path, while 999 take the completion path below.
                    postEvent(false, schemaPropertyRef, getTotalCount(result), "", true, form.getFormId());
                    callback.enqueueSync(ApplicationFile.getInstance(), form, schemaPropertyRef, true);
                } else {
                    callback.cancelNotification();
                    postEvent(true, schemaPropertyRef, getTotalCount(result), "", false, form.getFormId());
                }
            } else {
                callback.cancelNotification();
                postEvent(true, schemaPropertyRef, getTotalCount(result), "", false, form.getFormId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
            callback.cancelNotification();
            postEvent(false, schemaPropertyRef, "-1", ErrorMessages.getErrorMessage(e), false, form.getFormId());
        }
    }

    /**
     * Reads the total from a response header. OkHttp's Headers.get returns null when the header is
     * absent, so the event description can be null instead of empty.
     */
    private String getTotalCount(Response<SPResult> result) {
        if (ObjectUtils.isNotNull(result.headers())) {
            return result.headers().get("x-callevik-total-masterdata-count");
        } else {
            return "";
        }
    }

    /**
     * Recursively searches a schema for the node whose composite key equals key, ignoring case,
     * and writes field names and composite keys into every node it visits. A node with no order is
     * treated as an array wrapper, and the search moves to its items. Children of a section get
     * the parent key plus a dot, so section address with field city gives address.city. Children
     * of any other node get the parent key with no separator. Array fields are matched through the
     * row 0 property built by ArrayFormField.createRowProperty.
     */
    private ModelSchemaProperty findPropertyByKey(String key, ModelSchemaProperty schemaProperty) {
        if (schemaProperty == null) {
            return null;
        }

        if (schemaProperty.getOrder() == null) {
            schemaProperty = schemaProperty.getItems();
        }

        if (schemaProperty.getFieldCompositeKey() == null) {
            schemaProperty.setFieldCompositeKey("");
        }

        ModelSchemaProperty returnSchemaProperty;

        for (String fieldName : schemaProperty.getOrder()) {
            ModelSchemaProperty property = schemaProperty.getProperties().get(fieldName);
            property.setFieldName(fieldName);
            String leadingComposite = "";
            String compositeKey = schemaProperty.getFieldCompositeKey();
            boolean isParentSection = schemaProperty.getDescription().equals("section");
            if (isParentSection) {
                leadingComposite = compositeKey + ".";
            } else {
                leadingComposite = compositeKey;
            }
            property.setFieldCompositeKey(leadingComposite + property.getFieldName());

            if (property.getFieldCompositeKey().equalsIgnoreCase(key)) {
                return property;
            }

            if ("section".equalsIgnoreCase(property.getDescription())) {
                if (property.getType().equals("array")) {
                    // The one-element list makes this loop run exactly once, for row index 0.
                    ArrayList<Object> data = new ArrayList<>();
                    data.add(new Object());
                    for (int index = 0; index < data.size(); index++) {
                        Object obj = ApplicationFile.getInstance().getObjectMapper().convertValue(property.getItems(), Object.class);
                        ModelSchemaProperty schemaPropertyDerieved = ApplicationFile.getInstance().getObjectMapper().convertValue(obj, ModelSchemaProperty.class);
                        ModelSchemaProperty arraySubProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(schemaPropertyDerieved, property);
                        ModelSchemaProperty arraySubPropertyI = ArrayFormField.createRowProperty(arraySubProperty, index);
                        if (arraySubPropertyI.getFieldCompositeKey().equalsIgnoreCase(key)) {
                            return arraySubPropertyI;
                        } else {
                            // When the row key does not match, the search continues inside the
                            // derived array section, not inside the row property.
                            returnSchemaProperty = findPropertyByKey(key, arraySubProperty);
                            if (returnSchemaProperty != null) {
                                return returnSchemaProperty;
                            }
                        }
                    }
                } else {
                    returnSchemaProperty = findPropertyByKey(key, property);
                    if (returnSchemaProperty != null) {
                        return returnSchemaProperty;
                    }
                }
            } else {
                if (property.getType().equals("array")) {
                    ArrayList<Object> data = new ArrayList<>();
                    data.add(new Object());
                    for (int index = 0; index < data.size(); index++) {
                        ModelSchemaProperty arraySubProperty = ArrayFormField.createRowProperty(property, index);
                        if (arraySubProperty.getFieldCompositeKey().equalsIgnoreCase(key)) {
                            return arraySubProperty;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Depth-first sync starting at schemaPropertyRef. The node itself is fetched first when
     * OptionFieldHelper.useOfflineMaster accepts it. Then each child named in the order list,
     * taken from items for an array node, gets a composite key and is visited in turn. An
     * exception while fetching one node is printed, and the traversal still goes on to its
     * children.
     */
    private void syncProperties(ModelForm form, ModelSchemaProperty schemaPropertyRef) {
        if (ObjectUtils.isNull(schemaPropertyRef)) {
            return;
        }

        if (ObjectUtils.isNull(form)) {
            return;
        }

        if (OptionFieldHelper.useOfflineMaster(schemaPropertyRef)) {
            try {
                callback.showNotification(form, schemaPropertyRef);
                postEvent(false, schemaPropertyRef, "-1", "", true, form.getFormId());
                fetchMasterData(schemaPropertyRef, form);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<String> order = null;
        boolean isArrayType = ObjectUtils.isEqual(schemaPropertyRef.getType(), "array");
        if (isArrayType) {
            order = schemaPropertyRef.getItems().getOrder();
        } else {
            order = schemaPropertyRef.getOrder();
        }
        if (ObjectUtils.isNotEmpty(order)) {
            for (String fieldName : order) {
                ModelSchemaProperty property = null;
                if (isArrayType) {
                    property = schemaPropertyRef.getItems().getProperties().get(fieldName);
                } else {
                    property = schemaPropertyRef.getProperties().get(fieldName);
                }
                if (ObjectUtils.isNotNull(property)) {
                    property.setFieldName(fieldName);
                    if (property.getFieldCompositeKey() == null) {
                        property.setFieldCompositeKey("");
                    }
                    String leadingComposite = "";
                    // Only a section parent contributes its key. A field phone under section
                    // contact becomes contact.phone, while under a non-section parent it is just
                    // phone.
                    if (schemaPropertyRef.getDescription().equals("section")) {
                        leadingComposite = schemaPropertyRef.getFieldCompositeKey() + ".";
                    }
                    if (property.getType().equals("array")) {
                        // Array fields get the row suffix #0, so array field items under section
                        // contact becomes contact.items#0.
                        property.setFieldCompositeKey(leadingComposite + property.getFieldName() + "#" + 0);
                    } else {
                        property.setFieldCompositeKey(leadingComposite + property.getFieldName());
                    }
                    syncProperties(form, property);
                }
            }
        }
    }

    /**
     * Chooses the starting node. Without a saved property, the whole form schema is parsed and
     * tagged with the form id. With one, the schema is parsed again, findPropertyByKey locates the
     * node by the saved composite key, and the schema's own node replaces the saved copy. If
     * nothing matches, property becomes null and syncProperties returns at once. Exceptions are
     * printed and not rethrown.
     */
    protected void startSync() {
        try {
            ModelSchemaProperty schemaProperty = null;
            if (ObjectUtils.isNull(property)) {
                schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
                schemaProperty.setFormId(form.getFormId());
                property = schemaProperty;
            } else {
                schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
                schemaProperty = findPropertyByKey(property.getFieldCompositeKey(), schemaProperty);
                property = schemaProperty;
            }
            syncProperties(form, property);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies each record's action to the local table: DELETED removes the record, and INSERTED or
     * any other action writes it with createOrUpdate. An SQLException on one record is printed and
     * the loop moves on, so one failing row does not stop the rest of the page.
     */
    public void saveMasterData(ArrayList<MasterDataPojo> responsePojos) {
        if (ObjectUtils.isNotNull(responsePojos)) {
            if (responsePojos.size() == 0) {
                return;
            }
            for (MasterDataPojo pojo : responsePojos) {
                try {
                    if (ObjectUtils.isEqual(pojo.getActionType(), "DELETED")) {
                        callback.getDataManager().getMasterDataPojoRepository().getDao().delete(pojo);
                    } else if (ObjectUtils.isEqual(pojo.getActionType(), "INSERTED")) {
                        callback.getDataManager().getMasterDataPojoRepository().getDao().createOrUpdate(pojo);
                    } else {
                        callback.getDataManager().getMasterDataPojoRepository().getDao().createOrUpdate(pojo);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implemented by each worker job, so the sync can show and cancel that job's notification,
     * queue another run of that same job, and reach the repositories.
     */
    public interface SyncCallback {
        void cancelNotification();

        void enqueueSync(Context context, ModelForm form, ModelSchemaProperty schemaPropertyRef, boolean toReplace);

        void showNotification(ModelForm form, ModelSchemaProperty schemaPropertyRef);

        RepositoryHolder getDataManager();
    }

}
