/*
 * Refreshes the locally stored groups from the server in a WorkManager worker that runs in the
 * foreground with a low-priority sync notification. enqueue packs favourite navigation node ids
 * into the work input as strings, and doWork turns them back into UUIDs for fetchGroupInfo. That
 * method fetches each stored group in turn, clears its media directories, saves the reply, posts a
 * GroupDeletedEvent and stores its navigation nodes, flagging those in the favourite list. Errors
 * at every stage are logged and swallowed, so the worker reports success either way.
 */
package com.callevik.android.Jobs;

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
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.Logs;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class FetchGroupInfoFromServerJob extends Worker {
    /**
     * Obtained from the context in the constructor and used only to register the notification
     * channel; it may be null, which createForegroundInfo checks.
     */
    private NotificationManager notificationManager;

    private void fetchGroupInfo(Context context, ArrayList<UUID> arrayList) {
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        // The not-found dialog is shown only when the network is down and the given context is the
        // chat screen; the fetch below runs in both cases.
        if (ValidationUtils.not(PhoneHelper.isNetworkConnected()) && (context instanceof ActivityChatScreen)) {
            ((ActivityChatScreen) context).showGroupNotFoundDialog();
        }
        // A null repository result becomes an empty list, so the stream below emits no groups and
        // the subscriber receives an empty list.
        ArrayList<ModelGroup> findAll = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findAllOrdered();
        if (ValidationUtils.isNull(findAll)) {
            findAll = new ArrayList<>();
        }
        // No scheduler is set, so the whole chain runs on the calling thread, including every
        // network call, one group after another, before fetchGroupInfo returns.
        Observable.fromIterable(findAll).flatMap(new Function<ModelGroup, ObservableSource<SPResult>>() {
            @Override
            public ObservableSource<SPResult> apply(ModelGroup group) throws Exception {
                // Runs once per group and closes any open progress dialog before that group's
                // request.
                PhoneHelper.dismissProgressDialog();
                try {
                    Response<SPResult> executeOrThrow = ApiClient.executeOrThrow(groupApi.getGroup(group.getGroupId()));
                    // Only a present body with status 0 is passed on; any other reply, or an
                    // exception, becomes an empty SPResult, so one group's failure does not end
                    // the stream for the rest.
                    if (null != executeOrThrow.body() && executeOrThrow.body().getStatus() == 0) {
                        Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "API success");
                        return Observable.just(executeOrThrow.body());
                    }
                    Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "API fail");
                    return Observable.just(new SPResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "API error");
                    return Observable.just(new SPResult());
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPResult>>() {
            @Override
            public ObservableSource<? extends SPResult> apply(Throwable th) {
                // If the stream above errors anyway, the remainder is replaced by a single empty
                // SPResult, so groups not yet fetched are skipped.
                if (ValidationUtils.not(PhoneHelper.isNetworkConnected()) && (context instanceof ActivityChatScreen)) {
                    ((ActivityChatScreen) context).showGroupNotFoundDialog();
                }
                th.printStackTrace();
                Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "API error");
                return Observable.just(new SPResult());
            }
        }).flatMap(new Function<SPResult, ObservableSource<ModelGroup>>() {
            @Override
            public ObservableSource<ModelGroup> apply(SPResult result) {
                ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroup.class);
                // If the response converts to null, nothing is saved and the group is dropped from
                // the stream through Observable.empty().
                if (modelGroup == null) {
                    return Observable.empty();
                }
                try {
                    // The group's media directories are deleted before the group is saved, so
                    // entries from the earlier copy do not remain alongside the new one.
                    RepositoryHolder.Companion.getOrCreate().getModelMediaDirectoryRepository().deleteByGroupId(modelGroup.getGroupId());
                    RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().save(modelGroup, true, false);
                    EventBus.getDefault().post(new GroupDeletedEvent(modelGroup, false));
                    if (ListHelper.isNotEmpty(modelGroup.getNavigationNodes())) {
                        for (NavigationNode navigationNode : modelGroup.getNavigationNodes()) {
                            // A node is flagged as a favourite only when its id is in the input
                            // list; the flag is never cleared here, so other nodes are stored with
                            // whatever value the server sent.
                            if (ListHelper.isNotEmpty(arrayList) && arrayList.contains(navigationNode.getNodeId())) {
                                navigationNode.setFavoriteNode(true);
                            }
                            RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
                        }
                    }
                } catch (Exception e) {
                    // A failure in any save step is only printed, and the group is still emitted,
                    // so a partly saved group looks the same as a fully saved one downstream.
                    e.printStackTrace();
                }
                Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                return Observable.just(modelGroup);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelGroup>>() {
            @Override
            public ObservableSource<? extends ModelGroup> apply(Throwable th) {
                // An error after the save stage replaces the rest of the stream with one blank
                // ModelGroup.
                th.printStackTrace();
                Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                return Observable.just(new ModelGroup());
            }
        }).toList().subscribe(new Consumer<List<ModelGroup>>() {
            @Override
            public void accept(List<ModelGroup> list) {
                // toList gathers every emitted group, but this success consumer only logs and does
                // not use the list.
                Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job errorred");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job error");
                th.printStackTrace();
            }
        });
    }

    private ForegroundInfo createForegroundInfo() {
        NotificationCompat.Builder builder = buildNotification();
        // Below API 26 no channel is needed, so the notification is wrapped as it is; from 26 on,
        // the "Mute" channel that buildNotification targets is created first. Both branches use
        // the same notification id.
        if (Build.VERSION.SDK_INT < 26) {
            return new ForegroundInfo(9898, builder.build());
        }
        try {
            NotificationChannel notificationChannel = new NotificationChannel("Mute", "Group Sync", 2);
            notificationChannel.setDescription("Shows notifications");
            NotificationManager notificationManager2 = this.notificationManager;
            if (notificationManager2 != null) {
                notificationManager2.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            // A failed channel creation is printed, and the notification is still returned, so the
            // worker can still start.
            e.printStackTrace();
        }
        return new ForegroundInfo(9898, builder.build());
    }

    public static void enqueue(Context context, ArrayList<UUID> arrayList) {
        try {
            // The array takes the list's length even when the list is empty; a null list throws
            // here, the catch logs it, and nothing is enqueued.
            String[] strArr = new String[arrayList.size()];
            if (ValidationUtils.isNotEmptyList(arrayList)) {
                for (int i = 0; i < arrayList.size(); i++) {
                    strArr[i] = arrayList.get(i).toString();
                }
            }
            // Unique work under one name with APPEND_OR_REPLACE chains a new request after a
            // pending one, or replaces the chain if the earlier request failed or was cancelled.
            // The CONNECTED constraint holds the request until a network is available.
            WorkManager.getInstance(context).enqueueUniqueWork("FetchGroupInfoFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, new OneTimeWorkRequest.Builder(FetchGroupInfoFromServerJob.class).addTag("FetchGroupInfoFromServerJob").setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).setInputData(new Data.Builder().putStringArray("FAV_NODES_LIST", strArr).build()).build());
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
    }

    private void fetchGroupInfoForList(ArrayList<UUID> arrayList) {
        fetchGroupInfo(getApplicationContext(), arrayList);
    }

    public FetchGroupInfoFromServerJob(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // getSystemService may return null, which is why createForegroundInfo checks the manager
        // before using it.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Foreground promotion is requested only from API 26, the same level at which the
        // notification channel is built.
        if (Build.VERSION.SDK_INT >= 26) {
            setForegroundAsync(createForegroundInfo());
        }
        Logs.Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job Started");
        try {
            Data inputData = getInputData();
            ArrayList<UUID> arrayList = new ArrayList<>();
            // A missing array means no favourites. Each string that is not a valid UUID is
            // skipped, so one bad entry does not drop the others.
            if (inputData.getStringArray("FAV_NODES_LIST") != null) {
                String[] favNodes = inputData.getStringArray("FAV_NODES_LIST");
                for (String str : favNodes) {
                    try {
                        arrayList.add(UUID.fromString(str));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            fetchGroupInfoForList(arrayList);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Success is returned even when fetching failed, so WorkManager never retries this work.
        return ListenableWorker.Result.success();
    }

    private NotificationCompat.Builder buildNotification() {
        int smallIcon;
        // night mode bits of the ui mode; 16 means the light theme is active
        int nightMode = ApplicationFile.getInstance().getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The builder targets the "Mute" channel registered in createForegroundInfo, and the
        // notification has no tap action.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Mute");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(ApplicationFile.getInstance().getAppContext().getString(R.string.syncing, ""));
        builder.setContentText(ApplicationFile.getInstance().getAppContext().getString(R.string.fetching_group_details));
        builder.setContentIntent(null);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setStyle(style);
        // Light mode gets the dark accent colour; any other mode gets white.
        if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        // Regular builds use ic_notification_icon from API 23 and notification_icon below it;
        // white-label builds always use notification_icon.
        if (ValidationUtils.not(FeatureFlags.isWhiteLabelBuild())) {
            if (Build.VERSION.SDK_INT >= 23) {
                smallIcon = R.drawable.ic_notification_icon;
            } else {
                smallIcon = R.drawable.notification_icon;
            }
            builder.setSmallIcon(smallIcon);
        } else {
            builder.setSmallIcon(R.drawable.notification_icon);
        }
        return builder;
    }
}
