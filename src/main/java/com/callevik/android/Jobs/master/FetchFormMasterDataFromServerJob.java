/*
 * Runs a background master-data sync for one form as a WorkManager worker that needs a network
 * connection. enqueue queues a request carrying only the form and group ids. doWork reloads the
 * form, optionally decodes a saved schema property, and hands both to MasterDataSync with itself
 * as the SyncCallback. Through that callback the sync shows and cancels this worker's foreground
 * notification, and queues follow-up runs through enqueueSync when a page of results is full.
 * Every request shares one unique work name under APPEND_OR_REPLACE, so a follow-up waits behind
 * the run that queued it rather than running alongside it.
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

public class FetchFormMasterDataFromServerJob extends Worker implements MasterDataSync.SyncCallback {

    /**
     * Obtained once in the constructor; showNotification and cancelNotification both skip their
     * calls when the system returned no manager.
     */
    private final NotificationManager notificationManager;

    public FetchFormMasterDataFromServerJob(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Supplies the first half of the notification title. When the repository finds no group it
     * returns an empty string, so the title then starts with the bullet separator.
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
     * Assembles the foreground notification on the "Form" channel, which showNotification creates
     * on Android O and later. The text fills R.string.syncing with the property's localised title
     * only when the property has a field name, and with an empty string otherwise.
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
        // -1 is NotificationCompat.PRIORITY_LOW, which lines up with the low-importance channel
        // used on newer Android versions.
        builder.setPriority(-1);
        builder.setStyle(bigTextStyle);
        // Only an explicit day mode gets the accent colour; night mode and an undefined mode both
        // fall through to white.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        // White-label builds use the alternative icon only on API 23 and higher; every other case
        // gets the default notification icon.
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
     * Queues a whole-form sync. No MODEL_SCHEMA_PROPERTY entry is written, so doWork passes a null
     * property and MasterDataSync starts at the schema root. Failures while building or enqueueing
     * the request are logged and swallowed, and the caller gets no signal.
     */
    public static void enqueue(Context context, ModelForm form) {
        try {
            OneTimeWorkRequest.Builder uniqueWorkRequest_Builder = new OneTimeWorkRequest.Builder(FetchFormMasterDataFromServerJob.class);
            uniqueWorkRequest_Builder.addTag("FetchFormMasterDataFromServerJob");
            WorkRequest.Builder saveFileExtraDataFromServerWorkRequest_Builder = uniqueWorkRequest_Builder;
            Constraints.Builder constraints = new Constraints.Builder();
            // The run is held until a network is connected, because MasterDataSync calls the
            // server API.
            constraints.setRequiredNetworkType(NetworkType.CONNECTED);
            saveFileExtraDataFromServerWorkRequest_Builder.setConstraints(constraints.build());
            WorkRequest.Builder formDataWorkRequest_Builder1 = saveFileExtraDataFromServerWorkRequest_Builder;
            Data.Builder inputDataForJob = new Data.Builder();
            inputDataForJob.putString("MODEL_FORM_ID", form.getFormId().toString());
            inputDataForJob.putString("MODEL_GROUP_ID", form.getGroupId().toString());
            formDataWorkRequest_Builder1.setInputData(inputDataForJob.build());
            OneTimeWorkRequest request = (OneTimeWorkRequest) formDataWorkRequest_Builder1.build();
            // APPEND_OR_REPLACE appends this request behind any pending or running work under this
            // name. It starts a fresh chain if the previous work failed or was cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork("FetchFormMasterDataFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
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
            // A blank entry, written when there was no property, means the whole form is synced.
            // Otherwise the JSON holds a trimmed property, and startSync uses its composite key to
            // find the subtree again.
            if (ObjectUtils.isNotBlank(savedModelSchemaProperty)) {
                schemaPropertyRef = ApplicationFile.getInstance().getObjectMapper().readValue(savedModelSchemaProperty, ModelSchemaProperty.class);
            }
            // startSync is called directly on the worker thread, and doWork returns once it comes
            // back.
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
            // Must match the id that showNotification passes to ForegroundInfo. The urgent job
            // uses a different id, so this removes only this job's notification.
            notificationManager.cancel(89899);
        }
    }

    @Override
    public void enqueueSync(Context context, ModelForm form, ModelSchemaProperty schemaPropertyRef, boolean toReplace) {
        ModelSchemaProperty schemaRef = null;
        if (ObjectUtils.isNotNull(schemaPropertyRef)) {
            schemaRef = new ModelSchemaProperty();
            schemaRef.setMasterId(schemaPropertyRef.getMasterId());
            schemaRef.setFilterStringExpression(schemaPropertyRef.getFilterStringExpression());
            schemaRef.setFieldCompositeKey(schemaPropertyRef.getFieldCompositeKey());
            schemaRef.setPreviousMasterApiCompleteDataReceived(schemaPropertyRef.isPreviousMasterApiCompleteDataReceived());
        }

        // The sync timestamp is read from the passed property, since schemaRef does not copy it.
        if (ObjectUtils.isNotNull(schemaRef) && ObjectUtils.isTrue(toReplace) && ObjectUtils.isNotNull(schemaPropertyRef.getLastMasterDataSyncTimeStamp())) {
            // With toReplace true and a recorded sync timestamp, the copy is flagged as having
            // received complete earlier data. In every other case the original flag copied above
            // is kept.
            schemaRef.setPreviousMasterApiCompleteDataReceived(true);
        }

        try {
            // Stays empty when there is no property, and doWork treats an empty entry as a
            // whole-form sync.
            String json = "";
            if (ObjectUtils.isNotNull(schemaRef)) {
                json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(schemaRef);
            }
            OneTimeWorkRequest.Builder uniqueWorkRequest_Builder = new OneTimeWorkRequest.Builder(FetchFormMasterDataFromServerJob.class);
            uniqueWorkRequest_Builder.addTag("FetchFormMasterDataFromServerJob");
            WorkRequest.Builder saveFileExtraDataFromServerWorkRequest_Builder = uniqueWorkRequest_Builder;
            Constraints.Builder constraints = new Constraints.Builder();
            constraints.setRequiredNetworkType(NetworkType.CONNECTED);
            saveFileExtraDataFromServerWorkRequest_Builder.setConstraints(constraints.build());
            WorkRequest.Builder formDataWorkRequest_Builder1 = saveFileExtraDataFromServerWorkRequest_Builder;
            Data.Builder inputDataForJob = new Data.Builder();
            inputDataForJob.putString("MODEL_FORM_ID", form.getFormId().toString());
            inputDataForJob.putString("MODEL_GROUP_ID", form.getGroupId().toString());
            inputDataForJob.putString("MODEL_SCHEMA_PROPERTY", json);
            formDataWorkRequest_Builder1.setInputData(inputDataForJob.build());
            OneTimeWorkRequest request = (OneTimeWorkRequest) formDataWorkRequest_Builder1.build();
            // Uses the same unique name and policy as enqueue. When this is called from a running
            // job, the follow-up therefore starts only after that job finishes.
            WorkManager.getInstance(context).enqueueUniqueWork("FetchFormMasterDataFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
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
        setForegroundAsync(new ForegroundInfo(89899, builder.build()));
    }
}
