/*
 * Runs the same master-data sync as the regular form job, but under its own unique work name, tag
 * and notification id, so its requests form a separate queue. Callers enqueue it with an optional
 * schema property. doWork reloads the form, decodes the property if one was saved, and runs
 * MasterDataSync with this worker as its callback. Follow-up pages come back through enqueueSync,
 * which calls the same static enqueue, so each one waits behind the run that queued it.
 */
package com.callevik.android.Jobs.master;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.util.UUID;

public class UrgentFetchFormMasterDataFromServerJob extends Worker implements MasterDataSync.SyncCallback {

    /**
     * Obtained in the constructor; both notification methods skip their calls when it is null.
     */
    private final NotificationManager notificationManager;

    public UrgentFetchFormMasterDataFromServerJob(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the group's localised name, or an empty string when the repository has no such
     * group.
     */
    private String getGroupName(UUID groupId) {
        ModelGroup modelGroup = getDataManager().getModelGroupRepository().getGroup(groupId);
        if (ObjectUtils.isNotNull(modelGroup)) {
            return modelGroup.getLocalisedName();
        } else {
            return "";
        }
    }

    /**
     * Builds the notification: the title is group name, bullet, form name, and the text shows the
     * property's localised title only when the property has a field name.
     */
    private NotificationCompat.Builder buildNotification(ModelForm form, ModelSchemaProperty schemaPropertyRef) {
        int currentNightMode = ApplicationFile.getInstance().getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationFile.getInstance(), "Form");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        builder.setContentTitle(getGroupName(form.getGroupId()) + " \u2022 " + form.getLocalisedName());

        if (ObjectUtils.isNotNull(schemaPropertyRef) && ObjectUtils.isNotNull(schemaPropertyRef.getFieldName())) {
            builder.setContentText(ApplicationFile.getInstance().getAppContext().getString(R.string.syncing, schemaPropertyRef.getLocalisedTitle()));
        } else {
            builder.setContentText(ApplicationFile.getInstance().getAppContext().getString(R.string.syncing, ""));
        }

        builder.setContentIntent(null);
        builder.setPriority(-1);
        builder.setStyle(bigTextStyle);
        // Only an explicit day mode uses the accent colour; any other mode gets white.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if (ObjectUtils.isTrue(FeatureFlags.isWhiteLabelBuild())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                builder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                builder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            builder.setSmallIcon(R.drawable.notification_icon);
        }
        return builder;
    }

    /**
     * Trims schemaPropertyRef down to its description, composite key, master id, filter expression
     * and completion flag. Exceptions while serializing, building or enqueueing the request are
     * logged and swallowed.
     */
    public static void enqueue(Context context, ModelForm form, ModelSchemaProperty schemaPropertyRef, boolean toReplace) {
        ModelSchemaProperty schemaRef = null;
        if (ObjectUtils.isNotNull(schemaPropertyRef)) {
            schemaRef = new ModelSchemaProperty();
            schemaRef.setDescription(schemaPropertyRef.getDescription());
            schemaRef.setFieldCompositeKey(schemaPropertyRef.getFieldCompositeKey());
            schemaRef.setMasterId(schemaPropertyRef.getMasterId());
            schemaRef.setFilterStringExpression(schemaPropertyRef.getFilterStringExpression());
            schemaRef.setFieldCompositeKey(schemaPropertyRef.getFieldCompositeKey());
            schemaRef.setPreviousMasterApiCompleteDataReceived(schemaPropertyRef.isPreviousMasterApiCompleteDataReceived());
        }

        // The sync timestamp is read from the passed property, since schemaRef does not copy it.
        if (ObjectUtils.isNotNull(schemaRef) && ObjectUtils.isTrue(toReplace) && ObjectUtils.isNotNull(schemaPropertyRef.getLastMasterDataSyncTimeStamp())) {
            // With toReplace true and a recorded timestamp, the copy is marked as having received
            // complete earlier data; otherwise the copied flag stays.
            schemaRef.setPreviousMasterApiCompleteDataReceived(true);
        }

        // A "form" description marks the schema root. No JSON is saved for it, so the next run
        // parses the whole schema instead of searching for a node by key. For example, a section
        // property is serialized, while the form root leaves the entry empty.
        boolean isPropertyFormType = ObjectUtils.isNotNull(schemaRef) && schemaRef.getDescription().equals("form");

        try {
            String json = "";
            if (!isPropertyFormType && ObjectUtils.isNotNull(schemaRef)) {
                json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(schemaRef);
            }
            OneTimeWorkRequest.Builder uniqueWorkRequest_Builder = new OneTimeWorkRequest.Builder(UrgentFetchFormMasterDataFromServerJob.class);
            uniqueWorkRequest_Builder.addTag("UrgentFetchFormMasterDataFromServerJob");
            WorkRequest.Builder saveFileExtraDataFromServerWorkRequest_Builder = uniqueWorkRequest_Builder;
            Constraints.Builder constraints = new Constraints.Builder();
            // Waits for a connected network, since the sync calls the server.
            constraints.setRequiredNetworkType(NetworkType.CONNECTED);
            saveFileExtraDataFromServerWorkRequest_Builder.setConstraints(constraints.build());
            WorkRequest.Builder formDataWorkRequest_Builder1 = saveFileExtraDataFromServerWorkRequest_Builder;
            Data.Builder inputDataForJob = new Data.Builder();
            inputDataForJob.putString("MODEL_FORM_ID", form.getFormId().toString());
            inputDataForJob.putString("MODEL_GROUP_ID", form.getGroupId().toString());
            inputDataForJob.putString("MODEL_SCHEMA_PROPERTY", json);
            formDataWorkRequest_Builder1.setInputData(inputDataForJob.build());
            OneTimeWorkRequest request = (OneTimeWorkRequest) formDataWorkRequest_Builder1.build();
            // Uses a unique name separate from the regular job, so urgent runs chain only behind
            // other urgent runs under APPEND_OR_REPLACE.
            WorkManager.getInstance(context).enqueueUniqueWork("UrgentFetchFormMasterDataFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Data inputData = getInputData();
            UUID groupId = UUID.fromString(inputData.getString("MODEL_GROUP_ID"));
            if (ObjectUtils.isNull(groupId)) {
                return ListenableWorker.Result.failure();
            }

            UUID formId = UUID.fromString(inputData.getString("MODEL_FORM_ID"));
            if (ObjectUtils.isNull(formId)) {
                return ListenableWorker.Result.failure();
            }

            ModelForm form = getDataManager().getModelFormRepository().getForm(groupId, formId);
            if (ObjectUtils.isNull(form)) {
                return ListenableWorker.Result.failure();
            }

            String savedModelSchemaProperty = inputData.getString("MODEL_SCHEMA_PROPERTY");
            ModelSchemaProperty schemaPropertyRef = null;
            // A blank entry means either no property or the form root, and in both cases the whole
            // form is synced.
            if (ObjectUtils.isNotBlank(savedModelSchemaProperty)) {
                schemaPropertyRef = ApplicationFile.getInstance().getObjectMapper().readValue(savedModelSchemaProperty, ModelSchemaProperty.class);
            }
            MasterDataSync masterDataSync = new MasterDataSync(groupId, formId, form, schemaPropertyRef, this, getDataManager());
            masterDataSync.startSync();
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public RepositoryHolder getDataManager() {
        return RepositoryHolder.Companion.getInstance();
    }

    @Override
    public void cancelNotification() {
        if (notificationManager != null) {
            // Must match the id given to ForegroundInfo in showNotification.
            notificationManager.cancel(89898);
        }
    }

    @Override
    public void enqueueSync(Context context, ModelForm form, ModelSchemaProperty schemaPropertyRef, boolean toReplace) {
        // Follow-up pages from MasterDataSync go through the same trimming and queueing as
        // external callers.
        enqueue(context, form, schemaPropertyRef, toReplace);
    }

    @Override
    public void showNotification(ModelForm form, ModelSchemaProperty schemaPropertyRef) {
        NotificationCompat.Builder builder = buildNotification(form, schemaPropertyRef);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel notificationChannel = new NotificationChannel("Form", "Master Sync", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("Shows notifications");
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setForegroundAsync(new ForegroundInfo(89898, builder.build()));
    }
}
