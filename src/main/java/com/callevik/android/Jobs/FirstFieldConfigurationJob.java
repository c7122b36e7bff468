/*
 * Works out which form fields appear as preview fields for chats, in a WorkManager worker, and
 * then refreshes those chats. enqueue stores the form id, the group id and an added-or-updated
 * flag, and doWork reloads the form from them and picks a path. For a new or changed form not yet
 * selected for preview, the schema's previewFields keys are resolved against the schema, labels
 * are dropped, and the list is saved on the form. Every chat answering the form is then re-saved
 * and a GroupUpdateEvent is posted. Otherwise, if the form already has preview fields, only the
 * chat refresh and the event happen.
 */
package com.callevik.android.Jobs;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.events.GroupUpdateEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class FirstFieldConfigurationJob extends Worker {
    /**
     * Keys of the work input: enqueue writes them and doWork reads them back, so both sides must
     * use the same strings.
     */
    private static final String MODEL_FORM_ID = "MODEL_FORM_ID";
    private static final String MODEL_GROUP_ID = "MODEL_GROUP_ID";
    private static final String isModelFormAddedOrUpdated = "IS_MODEL_FORM_ADDED_OR_UPDATED";
    private ModelForm form;
    private boolean isFormAddedOrUpdated;

    public FirstFieldConfigurationJob(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueue(Context context, ModelForm modelForm, boolean addedOrUpdated) {
        try {
            // REPLACE cancels any pending or running request under this name, so when several
            // forms are enqueued quickly only the last one is processed. A form without a form or
            // group id throws inside the try, is logged, and nothing is enqueued.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("FirstFieldConfigurationJob",
                            ExistingWorkPolicy.REPLACE,
                            new OneTimeWorkRequest.Builder(FirstFieldConfigurationJob.class).addTag("FirstFieldConfigurationJob")
                                    .setInputData(new Data.Builder().putString(MODEL_FORM_ID, modelForm.getFormId().toString())
                                            .putString(MODEL_GROUP_ID, modelForm.getGroupId().toString())
                                            .putBoolean(isModelFormAddedOrUpdated, addedOrUpdated)
                                            .build())
                                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
    }

    private static ModelSchemaProperty getPropertyByKey(ModelSchemaProperty modelSchemaProperty, String key) {
        // A key without a dot is looked up directly among the top-level properties. A dotted key
        // such as "address.city" is split into ["address", "city"] and walked through sections.
        if (!key.contains(".")) {
            return ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(modelSchemaProperty.getProperties().get(key),
                            ModelSchemaProperty.class);
        }
        return findNestedProperty(modelSchemaProperty, Arrays.asList(key.split("\\.")));
    }

    private static ModelSchemaProperty findNestedProperty(ModelSchemaProperty modelSchemaProperty,
            List<String> list) {
        // An empty path gives null. This happens when the last segment names a section: with "a.b"
        // where b is also a section, the next call has no segments left.
        if (list.size() <= 0) {
            return null;
        }
        ModelSchemaProperty childProperty =
                ApplicationFile.getInstance()
                        .getObjectMapper()
                        .convertValue(modelSchemaProperty.getProperties().get(list.get(0)),
                                ModelSchemaProperty.class);
        // The walk continues only through properties whose description is "section". A non-section
        // or missing property ends it at once, even if segments remain, so "name.first" returns
        // the "name" property itself when "name" is not a section.
        return (childProperty == null
                        || !"section".equals(childProperty.getDescription()))
                ? childProperty
                : findNestedProperty(childProperty, list.subList(1, list.size()));
    }

    private synchronized void refreshChats(ModelForm modelForm) {
        List<ModelFormAnswer> findByFormId =
                RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository()
                        .findByFormId(modelForm.getFormId());
        if (ValidationUtils.isNotEmptyList(findByFormId)) {
            for (ModelFormAnswer modelFormAnswer : findByFormId) {
                // Each answer's id is used as the chat id for the lookup; answers with no matching
                // chat are skipped.
                ModelChat findById =
                        RepositoryHolder.Companion.getOrCreate().getModelChatRepository()
                                .findById(modelFormAnswer.getAnswerId());
                if (findById != null) {
                    RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChatWithSync(
                            findById, true);
                }
            }
        }
    }

    private void postRefreshEvent(UUID uuid) {
        ChatEventBus.getInstance().post(new GroupUpdateEvent(true, uuid));
    }

    public static void buildPreviewFields(ArrayList<String> previewKeys,
            ModelSchemaProperty modelSchemaProperty,
            ModelForm modelForm) {
        ArrayList<FirstFieldObject> previewFields = new ArrayList<>();
        Iterator<String> it = previewKeys.iterator();
        while (it.hasNext()) {
            String next = it.next();
            ModelSchemaProperty propertyByKey = getPropertyByKey(modelSchemaProperty, next);
            // Keys that do not resolve to a property are skipped without a placeholder, so the
            // preview list can be shorter than the key list.
            if (ValidationUtils.isNull(propertyByKey)) {
                continue;
            }
            FirstFieldObject firstFieldObject = new FirstFieldObject();
            firstFieldObject.setFirstFieldName(propertyByKey.getTitle());
            firstFieldObject.setLocalisationMap(propertyByKey.getLocalisationMap());
            firstFieldObject.setFirstFieldDescription(propertyByKey.getDescription());
            firstFieldObject.setFirstFieldKey(next);
            // Properties whose description is "label", in any letter case, are left out of the
            // preview list.
            if (!"label".equalsIgnoreCase(firstFieldObject.getFirstFieldDescription())) {
                previewFields.add(firstFieldObject);
            }
        }
        // The new list replaces any earlier preview list, and the form is written with
        // createOrUpdate. An SQL error is only printed, which leaves the in-memory form changed
        // but not stored.
        modelForm.setPreviewFieldList(previewFields);
        try {
            RepositoryHolder.Companion.getOrCreate().getModelFormRepository()
                    .getDao()
                    .createOrUpdate(modelForm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void configurePreviewFields(ModelForm modelForm) {
        ModelSchemaProperty modelSchemaProperty =
                ApplicationFile.getInstance()
                        .getObjectMapper()
                        .convertValue(modelForm.getSchema(), ModelSchemaProperty.class);
        // Without previewFields in the schema nothing changes: there is no save, no chat refresh
        // and no event.
        if (ValidationUtils.isNotNull(modelSchemaProperty.getPreviewFields())) {
            buildPreviewFields(modelSchemaProperty.getPreviewFields(),
                    modelSchemaProperty,
                    modelForm);
            refreshChats(modelForm);
            postRefreshEvent(modelForm.getGroupId());
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data inputData = getInputData();
        ModelForm findByGroupAndFormId =
                RepositoryHolder.Companion.getOrCreate().getModelFormRepository()
                        .getForm(UUID.fromString(inputData.getString(MODEL_GROUP_ID)),
                                UUID.fromString(inputData.getString(MODEL_FORM_ID)));
        this.form = findByGroupAndFormId;
        // A form missing from the local store ends the work with failure, and WorkManager does not
        // retry failed work.
        if (ValidationUtils.isNull(findByGroupAndFormId)) {
            return ListenableWorker.Result.failure();
        }
        boolean addedOrUpdated = inputData.getBoolean(isModelFormAddedOrUpdated, false);
        this.isFormAddedOrUpdated = addedOrUpdated;
        // Two cases fall through both branches and succeed with nothing done: an added or updated
        // form that is already selected for preview fields, and an unchanged form with an empty
        // preview list.
        if (ValidationUtils.isTrue(addedOrUpdated) && ValidationUtils.not(this.form.isSelectedForPreviewField())) {
            configurePreviewFields(this.form);
        } else if (ValidationUtils.not(this.isFormAddedOrUpdated) && ValidationUtils.isNotEmptyList(this.form.getPreviewFieldList())) {
            refreshChats(this.form);
            postRefreshEvent(this.form.getGroupId());
        }
        return ListenableWorker.Result.success();
    }
}
