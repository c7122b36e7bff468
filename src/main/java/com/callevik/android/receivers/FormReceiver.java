/*
 * Applies a form created or edited on the server to local storage. handleFormNotification parses a
 * group ID and a ModelForm from the bundle's "data" JSON. If the form is already stored, it
 * carries over the stored preview-field selection, refreshes the session's show-on-submission
 * flag, copies schema master-data sync timestamps and updates the row. If the form is new, it
 * shows a notification and creates the row. After a FormChangedEvent is posted and the
 * notification is marked processed, jobs are enqueued to configure the first field and fetch
 * master data. A bundle that is not a sync bundle only starts a SyncDataJob.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.Jobs.master.FetchFormMasterDataFromServerJob;
import com.callevik.android.events.FormChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.LogUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class FormReceiver {

    /**
     * Refreshes the session's per-form "show every time" flag from the form's precursor HTML
     * setting. It returns without change if any link in the setting chain is null, or if the map
     * has no entry for this form, so only forms already in the map get updated. The whole map is
     * then written back to the session.
     */
    private static void syncShowOnSubmission(ModelForm newForm) {
        if (!AppUtils.ObjectUtils.isNotNull(newForm)) {
            return;
        }
        if (!AppUtils.ObjectUtils.isNotNull(newForm.getFormSetting()) || !AppUtils.ObjectUtils.isNotNull(newForm.getFormSetting().getHtmlConfiguration()) || !AppUtils.ObjectUtils.isNotNull(newForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            return;
        }
        HashMap<UUID, Boolean> previewMap = ApplicationFile.getInstance().getUserSession().getShowEveryTimeMap();
        if (!AppUtils.ObjectUtils.isNotNull(previewMap.get(newForm.getFormId()))) {
            return;
        }

        if (newForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration().isShowOnEverySubmission()) {
            previewMap.put(newForm.getFormId(), Boolean.TRUE);
        } else {
            previewMap.put(newForm.getFormId(), Boolean.FALSE);
        }
        ApplicationFile.getInstance().getUserSession().setShowEveryTimeMap(previewMap);
    }


    public static void handleFormNotification(Bundle extras, ObjectMapper objectMapper, UserSession userSession) {
        // A non-sync bundle is not parsed here; a full data sync is started instead.
        if (!NotificationHelper.isSyncBundle(extras)) {
            SyncDataJob.start();
            return;
        }
        // Stays true on the create path and is set false on the update path; it is passed into the
        // FormChangedEvent.
        boolean isNewForm = true;
        String jsonObject = String.valueOf(extras.get("data"));
        Log.d("logCatNotification", jsonObject);
        HashMap<String, Object> jsonMap = null;
        try {
            jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Declared outside the try so the job block below can use it; that block is reached only
        // when the first try completes, since the database error path returns early.
        ModelForm newForm;
        try {
            UUID groupId = UUID.fromString((String) jsonMap.get("groupId"));
            LinkedHashMap<String, Object> form = (LinkedHashMap<String, Object>) jsonMap.get("form");
            newForm = ApplicationFile.getInstance().getObjectMapper().convertValue(form, ModelForm.class);
            // The stored-ID check picks the update path, which merges state from the stored copy,
            // or the create path.
            if (RepositoryHolder.Companion.getInstance().getModelFormRepository().getDao().idExists(newForm.getFormId())) {
                // carry the stored preview field selection over to the incoming form
                ModelForm oldForm = RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormByIdInGroup(newForm.getFormId(), newForm.getGroupId());
                if (AppUtils.ObjectUtils.isNotNull(oldForm)) {
                    // Selection is carried over only when the stored form had it turned on. The
                    // stored preview list wins; if it is null, all preview options of the incoming
                    // form are used.
                    if (oldForm.isSelectedForPreviewField()) {
                        newForm.setSelectedForPreviewField(oldForm.isSelectedForPreviewField());

                        if (AppUtils.ObjectUtils.isNotNull(oldForm.getPreviewFieldList())) {
                            newForm.setPreviewFieldList(oldForm.getPreviewFieldList());
                        } else if(AppUtils.ObjectUtils.isNotNull(newForm.getAllPreviewFieldOptionList())) {
                            newForm.setPreviewFieldList(newForm.getAllPreviewFieldOptionList());
                        }
                    }
                }

                syncShowOnSubmission(newForm);
                isNewForm = false;
                // The preview map and the schema master data are synced before the row is updated.
                syncSchemaMasterData(newForm);
                RepositoryHolder.Companion.getInstance().getModelFormRepository().getDao().update(newForm);
                // For an existing form, only a "FORM_EDITED" type (matched ignoring case) shows a
                // notification; other types update the row silently.
                String notificationType = extras.getString("type");
                if ("FORM_EDITED".equalsIgnoreCase(notificationType)) {
                    NotificationHelper.showFormNotification(extras, newForm, true);
                }
            } else {

                // For a new form the notification is shown before the row is created, and the form
                // is then also passed to the repository's save.
                NotificationHelper.showFormNotification(extras, newForm, false);
                RepositoryHolder.Companion.getInstance().getModelFormRepository().getDao().create(newForm);
                RepositoryHolder.Companion.getInstance().getModelFormRepository().save(newForm);
            }

            FormChangedEvent changeEvent = new FormChangedEvent(groupId, newForm, isNewForm, false);
            EventBus.getDefault().post(changeEvent);
            NotificationHelper.markNotificationProcessed(extras);
        } catch (SQLException e) {
            NotificationHelper.markNotificationProcessed(extras);
            return;
        }
        try {
            // Runs only after a successful write, so the lookup inside reads the row just created
            // or updated. A failure here or in either enqueue is printed and leaves the stored row
            // as written.
            restorePreviewSelection(newForm);
            FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance(), newForm, true);
            FetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), newForm);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the new and stored schemas side by side so master-data sync timestamps survive an
     * edit. It then writes the new schema, now holding those timestamps and section composite
     * keys, back onto the form as a map. It returns early when no stored form exists or both
     * schemas convert to null. Any exception is logged and reported, and the form's schema is then
     * left as it came in.
     */
    private static void syncSchemaMasterData(ModelForm newForm) {
        try {
            ModelForm oldForm = RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormByIdInGroup(newForm.getFormId(), newForm.getGroupId());
            if(AppUtils.ObjectUtils.isNull(oldForm)) {
                return;
            }

            ModelSchemaProperty modelSchemaPropertyNew = ApplicationFile.getInstance().getObjectMapper().convertValue(newForm.getSchema(), ModelSchemaProperty.class);
            ModelSchemaProperty modelSchemaPropertyOld = ApplicationFile.getInstance().getObjectMapper().convertValue(oldForm.getSchema(), ModelSchemaProperty.class);
            if(AppUtils.ObjectUtils.isNull(modelSchemaPropertyNew) && AppUtils.ObjectUtils.isNull(modelSchemaPropertyOld)) {
                return;
            }


            // Starts at the root with an empty parent key, so top-level sections get a key equal
            // to their field name.
            syncPropertyMasterData(modelSchemaPropertyNew, "", modelSchemaPropertyOld);
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaPropertyNew, HashMap.class);
            newForm.setSchema(map);
        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            LogUtils.reportException(e);
        }
    }

    /**
     * Copies the stored form's preview selection flag onto the in-memory form and does nothing
     * when no stored copy is found; the form is not saved here.
     */
    private static void restorePreviewSelection(ModelForm newForm) {
        ModelForm oldForm = RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormByIdInGroup(newForm.getFormId(), newForm.getGroupId());
        if (AppUtils.ObjectUtils.isNull(oldForm)) {
            return;
        }

        newForm.setSelectedForPreviewField(oldForm.isSelectedForPreviewField());
    }

    /**
     * One recursive step per schema level. When both sides have a master ID and the two IDs are
     * equal, the stored last-sync timestamp is copied onto the new property. Children are visited
     * in the level's order list, and only children whose description is "section" are recursed
     * into, each with its own composite key.
     */
    private static void syncPropertyMasterData(ModelSchemaProperty propertyNew, String parentCompositeKey, ModelSchemaProperty propertyOld) {
        if (AppUtils.ObjectUtils.isNotNull(propertyNew.getMasterId()) && AppUtils.ObjectUtils.isNotNull(propertyOld.getMasterId())) {
            if (AppUtils.ObjectUtils.isEqual(propertyOld.getMasterId(), propertyNew.getMasterId())) {
                propertyNew.setLastMasterDataSyncTimeStamp(propertyOld.getLastMasterDataSyncTimeStamp());
            }
        }

        List<String> sortedFieldName = null;
        // For an "array" property the order list and the children come from getItems() on both
        // sides; otherwise they come from the property itself.
        boolean isArrayType = AppUtils.ObjectUtils.isEqual(propertyNew.getType(), "array");

        if (isArrayType) {
            sortedFieldName = propertyNew.getItems().getOrder();
        } else {
            sortedFieldName = propertyNew.getOrder();
        }

        if (AppUtils.ObjectUtils.isNotEmpty(sortedFieldName)) {
            for (String fieldName : sortedFieldName) {
                ModelSchemaProperty schemaPropertyNew = null;
                ModelSchemaProperty schemaPropertyOld = null;

                // Old and new children are paired by the same field name, taken from the new
                // schema's order.
                if (isArrayType) {
                    schemaPropertyNew = propertyNew.getItems().getProperties().get(fieldName);
                    schemaPropertyOld = propertyOld.getItems().getProperties().get(fieldName);
                } else {
                    schemaPropertyNew = propertyNew.getProperties().get(fieldName);
                    schemaPropertyOld = propertyOld.getProperties().get(fieldName);
                }

                if (AppUtils.ObjectUtils.isEqual(schemaPropertyNew.getDescription(), "section")) {
                    String childCompositeKey;
                    if (AppUtils.ObjectUtils.isNotEmpty(parentCompositeKey)) {
                        // Each section gets its own key from the parent key. For example, sections
                        // a and b under root r give r.a and r.b.
                        childCompositeKey = parentCompositeKey + "." + fieldName;
                        schemaPropertyNew.setFieldCompositeKey(childCompositeKey);
                    } else {
                        // At the top level the key is just the field name, and it is passed down
                        // as the parent key.
                        childCompositeKey = fieldName;
                        schemaPropertyNew.setFieldCompositeKey(fieldName);
                    }

                    syncPropertyMasterData(schemaPropertyNew, childCompositeKey, schemaPropertyOld);
                }
            }
        }
    }

}
