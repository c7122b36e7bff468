/*
 * Keeps ModelGroup rows in the local database together with the data nested in a group: members,
 * forms, media directories, trackers and tasks. Groups arrive from the server through
 * downloadDetail or refreshGroups and are written through upsert. upsert saves the nested data
 * before inserting or updating the group row, then posts a GroupDeletedEvent on the default
 * EventBus. The group lookups return null on SQLException instead of throwing. Several save paths
 * go through the repository held by the RepositoryHolder singleton rather than this instance.
 */
package com.callevik.android.l2.groupcache;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.master.FetchFormMasterDataFromServerJob;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.ModelUser;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.utils.LogUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;


import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupRepository extends BaseDao<ModelGroup, UUID> {


    private final Dao<ModelGroup, UUID> groupDao;

    private GroupRepository(Dao<ModelGroup, UUID> dao, RepositoryHolder context) {
        super(context);
        groupDao = dao;
    }

    public static GroupRepository create(Dao<ModelGroup, UUID> dao, RepositoryHolder context) {
        return new GroupRepository(dao, context);
    }

    /**
     * Fetches one group from the server by id and converts the response into a ModelGroup with the
     * shared ObjectMapper. It then upserts the group with children and notifications.
     * GroupRefreshEvent is posted even when the upsert throws, because the SQLException is only
     * printed.
     */
    public void downloadDetail(ModelGroup group, final Context context) {
        final GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        Log.d("groupInfo", "Download group detail for group:" + group.getGroupId());

        ApiClient.enqueueWithProgress(groupApi.getGroup(group.getGroupId()), null, new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                ModelGroup g = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroup.class);
                try {
                    upsert(g, true, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                if (context instanceof ActivityChatScreen) {
                }
                EventBus.getDefault().post(new GroupRefreshEvent());
            }
        });
    }

    public Dao<ModelGroup, UUID> getDao() {
        return groupDao;
    }

    /**
     * Gives the same result as findFirstById but builds the query inline: the first row with that
     * groupId, or null when none matches or the query fails.
     */
    public ModelGroup findById(UUID groupId) {
        try {
            return groupDao.queryBuilder().where().eq("groupId", groupId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelGroup findFirstById(UUID id) {
        try {
            return buildGroupQuery(id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every caller runs queryForFirst on the returned Where, which limits the query to one row
     * itself.
     */
    public Where<ModelGroup, UUID> buildGroupQuery(UUID id) throws SQLException {
        QueryBuilder<ModelGroup, UUID> qb = groupDao.queryBuilder();
        Where<ModelGroup, UUID> where = qb.where();
        where.eq("groupId", id);
        return where;
    }

    /**
     * Sorts by latestMessageTimeStamp, newest first, and breaks ties by name using SQLite's
     * case-insensitive NOCASE collation. For example, two groups with equal timestamps named
     * "alpha" and "Beta" come out as alpha, then Beta.
     */
    public ArrayList<ModelGroup> findAllOrdered() {
        try {
            return (ArrayList<ModelGroup>) groupDao.queryBuilder().orderByRaw("latestMessageTimeStamp desc,  name COLLATE NOCASE").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The id string is parsed with UUID.fromString, which throws IllegalArgumentException for a
     * malformed value. That exception is not caught here; only SQLException is. The ordering
     * matches findAllOrdered.
     */
    public ArrayList<ModelGroup> findByCompanyId(String id) {
        try {
            return (ArrayList<ModelGroup>) groupDao.queryBuilder().orderByRaw("latestMessageTimeStamp desc,  name COLLATE NOCASE").where().eq("companyId", UUID.fromString(id)).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // save group to database
    public void save(ModelGroup data, boolean showNotification) {
        // For an unknown group id this runs the full upsert with children and notification, then
        // may show a new-group notification. For a known id it only calls createOrUpdate on the
        // group row, so members, forms and other nested data are not saved on that path. All of
        // this goes through the RepositoryHolder singleton's repository, not necessarily this
        // instance.
        try {
            RepositoryHolder.InstanceProvider instanceProvider = RepositoryHolder.Companion;
            if (!instanceProvider.getOrCreate().getModelGroupRepository().getDao().idExists(data.getGroupId())) {
                instanceProvider.getOrCreate().getModelGroupRepository().upsert(data, true, true);
                if (showNotification) {
                    NotificationHelper.showNewGroupNotification(null, data);
                }
            } else {
                instanceProvider.getOrCreate().getModelGroupRepository().getDao().createOrUpdate(data);
            }


        } catch (SQLException e) {
            // The failure is printed, reported and logged at ERROR level, then swallowed, so
            // callers cannot tell that the save failed.
            e.printStackTrace();
            LogUtils.reportException(e);
            LogUtils.logByPriority(Log.ERROR, GroupRepository.class.getCanonicalName(),
                    "unable to save instance of " + GroupRepository.class.getCanonicalName() + " having value " + this.toString());
        }
    }

    /**
     * Any exception yields false, including a NullPointerException when no group is stored or its
     * type is null; the match against "CLOSED" ignores case.
     */
    public boolean isClosed(UUID groupId) {
        try {
            ModelGroup group = findFirstById(groupId);
            return group.getType().equalsIgnoreCase("CLOSED");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // save group to database
    public void upsert(ModelGroup model, boolean saveChildren, boolean notify) throws SQLException {
        // save members of group first.
        saveMembers(model, saveChildren);

        // Members and nested data are written before this flag is cleared and the group row is
        // saved. saveMembers catches the SQLExceptions from its own inserts, so a member or media
        // failure does not stop the group row from being written.
        model.setPartiallySaved(false);
        // An update posts GroupDeletedEvent with the model alone, while an insert posts it with a
        // second argument of true, so listeners can tell the two cases apart.
        if (groupDao.idExists(model.getGroupId())) {
            groupDao.update(model);
            if (notify) {
                EventBus.getDefault().post(new GroupDeletedEvent(model));
            }
        } else {
            groupDao.create(model);
            if (notify) {
                EventBus.getDefault().post(new GroupDeletedEvent(model, true));
            }
        }
    }

    /**
     * Stamps the group with the current time in milliseconds, which puts it first in
     * findAllOrdered. It adds the about message when the about text is non-empty, then upserts
     * with children and notifications.
     */
    public void saveWithTimestamp(ModelGroup group) throws SQLException {
        group.setLatestMessageTimeStamp(System.currentTimeMillis());
        if (group.getAbout() != null && !group.getAbout().isEmpty()) {
            saveAboutMessage(group);
        }
        upsert(group, true, true);
    }

    /**
     * Wraps the about text in a NotificationChatTemplate serialized to JSON. It creates an
     * ABOUT_GROUP chat from the group's creator only when the group has none yet, so repeated
     * saves keep a single about message. A serialization failure is printed and no chat is
     * created.
     */
    private void saveAboutMessage(ModelGroup group) {
        NotificationChatTemplate template = new NotificationChatTemplate();
        template.setTextTemplate(group.getAbout());
        String message = "";
        try {
            message = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(template);
            if (RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findByGroupIdAndType(group.getGroupId(), "ABOUT_GROUP") == null) {
                ModelChat.getNewGroupModelChat(UUID.randomUUID(), group.getCreatedBy(), group.getGroupId(), message, "ABOUT_GROUP").save();
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    /**
     * For each form, updates its query date ranges, writes it with createOrUpdate and hands a
     * callback to AsyncTaskRunner that later enqueues FetchFormMasterDataFromServerJob for it. A
     * media directory is inserted only when none with the same directory id exists for the group.
     * Each tracker gets the group id, a TRACKER_ADDED state and a scheduled alarm.
     */
    public void saveChildren(ModelGroup model) {
        if (ValidationUtils.isNotNull(model.getForms()) && model.getForms().length > 0) {
            for (ModelForm form : model.getForms()) {
                try {
                    getRepositoryHolder().getModelFormRepository().updateQueryDateRanges(form);

                    ValidationUtils.isNotNull(form.getSchema().get("previewFields"));
                    getRepositoryHolder().getModelFormRepository().getDao().createOrUpdate(form);


                    AsyncTaskRunner<?, ?> taskRunner = new AsyncTaskRunner<>();
                    taskRunner.runOnComputation(new AsyncTaskRunner.AsyncTaskCallback() {
                        @Override
                        public void onComplete() {
                            // wait before fetching the form's master data
                            try { Thread.sleep(4000); } catch (InterruptedException e) { throw new RuntimeException(e); }

                            FetchFormMasterDataFromServerJob.enqueue(ApplicationFile.getInstance(), form);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
        if (model.getMediaDirectories() != null && model.getMediaDirectories().length > 0) {
            for (ModelMediaDirectory media : model.getMediaDirectories()) {
                try {
                    // UUID.fromString throws IllegalArgumentException on a malformed directory id,
                    // which the SQLException catch does not handle.
                    if (getRepositoryHolder().getModelMediaDirectoryRepository().findByDirectoryIdAndGroupId(UUID.fromString(media.getDirectoryId()), model.getGroupId()) == null) {
                        media.setGroupId(model.getGroupId());
                        getRepositoryHolder().getModelMediaDirectoryRepository().getDao().create(media);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (model.getTrackers() != null && model.getTrackers().length > 0) {
            for (ModelTracker t : model.getTrackers()) {
                t.setGroupId(model.getGroupId());
                // The member passed here is the logged-in user's membership in this group, found
                // by the group id and the user uuid stored in preferences.
                TrackerUtilities.updateTrackerState(t, "TRACKER_ADDED",
                        getRepositoryHolder().getModelGroupMemberRepository().findMember(model.getGroupId(), getRepositoryHolder().getPreferences().getLoggedInUserUuid()));
                TrackerUtilities.scheduleAlarm(t);
            }
        }
    }

    /**
     * Inserts each member not already stored, first setting its group id and normalizing its
     * phone; a failed insert is logged and the loop continues. With saveChildren set, saveChildren
     * runs next. Media directories and trackers are then processed again here, so trackers pass
     * through updateTrackerState and scheduleAlarm in both places. The directory lookup skips
     * directories already inserted. Finally each taskDetails entry is converted to a ModelTask and
     * upserted.
     */
    public void saveMembers(ModelGroup model, boolean saveChildren) {
        // add group members to database.
        if (model.getMembers() != null && model.getMembers().length > 0) {
            for (ModelGroupMember member : model.getMembers()) {
                // Members already known to isMember are skipped rather than updated, so changed
                // fields of an existing member are not written here.
                if (!getRepositoryHolder().getModelGroupMemberRepository().isMember(member)) {
                    try {
                        member.setGroupId(model.getGroupId());
                        // normalize member number.
                        member.setUserPhone(PhoneHelper.normalizePhoneNumber(member.getUserPhone()));
                        getRepositoryHolder().getModelGroupMemberRepository().getDao().create(member);
                        Log.d("groupMemberInfo", "group member inserted");
                    } catch (SQLException e) {
                        Log.d("groupMemberInfo", "unable to add group member");
                        Log.d("groupMemberInfo", "error:" + e.getMessage());
                        Log.d("groupMemberInfo", "data:" + member.toString());
                    }
                } else {
                    Log.d("groupMemberInfo", "group member already exists.");
                }
            }
        }

        // add models
        if (ValidationUtils.isTrue(saveChildren)) {
            saveChildren(model);
        }

        if (model.getMediaDirectories() != null && model.getMediaDirectories().length > 0) {
            for (ModelMediaDirectory media : model.getMediaDirectories()) {
                try {
                    if (getRepositoryHolder().getModelMediaDirectoryRepository().findByDirectoryIdAndGroupId(UUID.fromString(media.getDirectoryId()), model.getGroupId()) == null) {
                        media.setGroupId(model.getGroupId());
                        getRepositoryHolder().getModelMediaDirectoryRepository().getDao().create(media);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (model.getTrackers() != null && model.getTrackers().length > 0) {
            for (ModelTracker t : model.getTrackers()) {
                t.setGroupId(model.getGroupId());
                TrackerUtilities.updateTrackerState(t, "TRACKER_ADDED",
                        getRepositoryHolder().getModelGroupMemberRepository().findMember(model.getGroupId(), getRepositoryHolder().getPreferences().getLoggedInUserUuid()));
                TrackerUtilities.scheduleAlarm(t);
            }
        }

        // tasks stays null when the group has no taskDetails, and the loop below is then skipped.
        ArrayList<?> tasks = null;

        if (ValidationUtils.isNotNull(model)) {
            tasks = model.getTaskDetails();
        }
        if (ValidationUtils.isNotNull(tasks)) {
            for (int t = 0; t < tasks.size(); t++) {

                // convertValue maps each untyped entry into a ModelTask before upsertTask stores
                // it.
                ModelTask task = getRepositoryHolder().getObjectMapper().convertValue(tasks.get(t), ModelTask.class);
                ModelTask.upsertTask(task);
            }
        }
    }

    /**
     * Processes the groups one at a time on the calling thread, since no scheduler is set. On the
     * first error, the error is reported and replaced by a single empty ModelGroup, after which
     * onErrorResumeNext ends the stream, so later groups in the list are not saved. The collected
     * list is discarded. A null or empty group list does nothing.
     */
    public void refreshGroups(ModelUser result, final Context context) {
        if (ValidationUtils.isNotNull(result.getGroups()) && result.getGroups().size() > 0) {
            Observable.fromIterable(result.getGroups()).map(new Function<ModelGroup, ModelGroup>() {
                @Override
                public ModelGroup apply(ModelGroup groupHolder) throws SQLException {
                    return refreshGroup(groupHolder);
                }

                // For a group already stored, these fields are taken from the stored row so the
                // incoming copy does not overwrite them. The group is then saved twice: once by
                // upsert and again through save's createOrUpdate.
                private ModelGroup refreshGroup(ModelGroup group) throws SQLException {
                    RepositoryHolder.InstanceProvider instanceProvider = RepositoryHolder.Companion;
                    ModelGroup g1 = instanceProvider.getOrCreate().getModelGroupRepository().findFirstById(
                            group.getGroupId());

                    if (g1 != null) {
                        group.setLastReceivedMessage(g1.getLastReceivedMessage());
                        group.setLatestMessageTimeStamp(g1.getLatestMessageTimeStamp());
                        group.setMuteNotifications(g1.isNotificationMute());
                        group.setWelcomeScreenStatus(g1.getWelcomeScreenStatus());
                        group.setSettings(g1.getSettings());
                        instanceProvider.getOrCreate().getModelGroupRepository().upsert(group, true, true);
                    }
                    // For a group not yet stored, this is the only save. save takes the full
                    // upsert path without a notification.
                    save(group, false);
                    return group;
                }
            }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelGroup>>() {
                @Override
                public ObservableSource<? extends ModelGroup> apply(Throwable throwable) {
                    LogUtils.reportException(new Exception(throwable.toString()));
                    LogUtils.logByPriority(Log.ERROR, this.getClass().getCanonicalName(), "unable to save instance of " + this.getClass().getCanonicalName() + " having value " + this.toString());
                    return Observable.just(new ModelGroup());
                }
            }).toList()
                    .subscribe(new Consumer<List<ModelGroup>>() {
                        @Override
                        public void accept(List<ModelGroup> groups) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtils.reportException(new Exception(throwable.toString()));
                            LogUtils.logByPriority(Log.ERROR, this.getClass().getCanonicalName(), "unable to save instance of " + this.getClass().getCanonicalName() + " having value " + this.toString());
                        }
                    });
        }
    }

    // The names below are the ones other classes call this repository by.

    public ModelGroup getGroup(UUID groupId) {
        // Returns the same result as findById: the first row with that groupId, or null.
        return findById(groupId);
    }

    public Where<ModelGroup, UUID> queryByGroupId(UUID groupId) throws SQLException {
        return buildGroupQuery(groupId);
    }

    public Where<ModelGroup, UUID> getByIdQuery(UUID groupId) throws SQLException {
        return buildGroupQuery(groupId);
    }

    /**
     * Both save(group) and saveGroup call save with showNotification false, so a new group is
     * saved in full without a notification.
     */
    public void save(ModelGroup group) {
        save(group, false);
    }

    public void saveGroup(ModelGroup group) {
        save(group, false);
    }

    /**
     * Unlike upsert, this prints and swallows SQLException, while still letting the caller choose
     * whether nested data is saved and events are posted.
     */
    public void save(ModelGroup group, boolean saveChildren, boolean notify) {
        try {
            upsert(group, saveChildren, notify);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
