/*
 * Opens and upgrades the app's local SQLite database through ORMLite, and hands out one lazily
 * created DAO per entity table. On a fresh install Android calls onCreate, which builds every
 * table from its entity class. On a version bump it calls onUpgrade, which first replays the raw
 * ALTER statements that UpgradeSchemaUtil keys by version and then runs class-based steps such as
 * creating or clearing tables. Callers reach the shared helper through getInstance, which goes
 * through OpenHelperManager. Besides schema work it has data helpers for remembered field values,
 * notifications, contacts, groups, chat media and downloaded forms. Several of these reach tables
 * through RepositoryHolder rather than the cached DAO fields, and nearly all of them print
 * SQLExceptions instead of throwing them.
 */
package com.callevik.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.callevik.android.ApplicationFile;
import com.callevik.android.AssigneeList;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.chatListCursorAdapter.ChatDao;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.CustomDashboard;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.models.ModelRemember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.ModelUser;
import com.callevik.android.models.ModelUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.ThirdPartyDashboard;
import com.callevik.android.models.TrackerCount;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.feedPost.ModelLike;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * When callers obtain it through getInstance, one instance serves the process, so each DAO field
 * below is filled once and then reused by every caller of that instance.
 */
public class SPOrmliteHelper extends OrmLiteSqliteOpenHelper {

    /**
     * SQLiteOpenHelper opens or creates the file by this name, so a different name would start an
     * empty database and leave the existing file untouched.
     */
    private static final String DATABASE_NAME = "CalleVik_JAVA.db";
    /**
     * Raising this makes Android call onUpgrade with the stored version as oldVersion and this
     * value as newVersion. A new column needs a key in UpgradeSchemaUtil equal to the new number,
     * because its loop only visits keys from oldVersion + 1 up to this value.
     */
    public static final int DATABASE_VERSION = 74;

    /**
     * Each DAO field starts null and is filled by its getter on the first call. If getDao throws,
     * the getter prints the error, leaves the field null, returns null, and tries again on the
     * next call.
     */
    private Dao<ModelForm, UUID> daoForm = null;
    private Dao<MasterDataPojo, UUID> daoMasterDataPojo = null;
    private Dao<FormSearchQuery, UUID> daoFormSearchQuery = null;
    private Dao<ModelRemember, String> daoRemember = null;
    private Dao<ModelGroup, UUID> daoGroup;
    private Dao<ModelMediaDirectory, UUID> daoModelMediaDir = null;
    private Dao<ModelMedia, String> daoModelMedia = null;
    private Dao<TrackerData, UUID> daoTrackerData;
    /**
     * Unlike the other caches, this DAO is built directly as a ChatDao over the connection source
     * and does not come from getDao.
     */
    private ChatDao daoChat = null;
    private Dao<ModelContact, String> daoContact = null;
    private Dao<ModelGroupMember, String> daoGroupMember = null;
    private Dao<ModelCompanyUserProfile, UUID> daoCompanyUserProfile = null;
    private Dao<FormQueryResult, UUID> daoFormQueryResult;
    private Dao<NavigationNode, UUID> daoDashBoardNode = null;
    private Dao<ThirdPartyDashboard, UUID> daoThirdParyDashBoard = null;
    private Dao<CustomDashboard, UUID> daoCustomDashboard = null;
    private Dao<ReportData, String> daoReportData = null;
    private Dao<TrackerCount, UUID> daoTrackerCount;
    private Dao<ModelTracker, UUID> daoTracker;
    private Dao<AssigneeList, UUID> assigneeListObjectDao;
    private Dao<ModelAlert, UUID> daoAlert;
    private Dao<ModelUserProfile, UUID> daoUserProfile;
    private Dao<SPNewsFeedModel, UUID> daoFeedsAndPost;
    private Dao<ModelLike, UUID> daoLike;
    private Dao<ModelTask, UUID> daoTask;
    private Dao<ModelUserProfileSchema, UUID> daoUserProfileSchema;
    private Dao<ModelComment, UUID> daoComment;
    private Dao<ModelFormAnswer, UUID> modelFormAnswerDao;
    private Dao<ModelNotification, UUID> modelNotificationDao;
    /**
     * This is static and shared by every instance. Each getInstance call overwrites it, so it
     * holds the context of the latest call to either overload.
     */
    static Context context;

    /**
     * Passes a null cursor factory, so Android uses its default cursors. The file is opened on
     * first database access, and that is when onCreate or onUpgrade runs.
     */
    public SPOrmliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A fresh database is shaped only by the entity classes, because the ALTER map in
        // UpgradeSchemaUtil is not replayed here. Any column added by an ALTER must also be
        // declared on its model class, or fresh installs will not have it.
        createAllTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // All raw ALTER steps from oldVersion + 1 through newVersion run before any class-based
        // step below. For example, an upgrade from 43 to 74 runs keys 44 to 74 first, and only
        // then reaches the blocks that create the feed, like, task and profile schema tables.
        try {
            UpgradeSchemaUtil.upgradeTableSchema(this, oldVersion, newVersion);
            if (newVersion == 6) {
                updateMediaDirectorySchema();
            }
            if (oldVersion < 15 && newVersion >= 16) {
                dropTable(ModelMedia.class);
                createTable(ModelMedia.class);
            }
            if (oldVersion < 17 && newVersion >= 18) {
                createTable(ModelUserProfile.class);
            }
            // Creates the report, custom dashboard and navigation node tables for any upgrade
            // whose range crosses version 25, meaning oldVersion is below 25 and newVersion is 25
            // or more.
            if (oldVersion < 25 && newVersion >= 25) {
                createTable(ReportData.class);
                createTable(CustomDashboard.class);
                createTable(NavigationNode.class);
            }
            // Creates the master-data table, then sets a parsed schema on two built-in forms that
            // are looked up by fixed ids. A form that is not stored locally is skipped without
            // error.
            if (oldVersion < 22 && newVersion >= 22) {
                createTable(MasterDataPojo.class);
                UUID birthdayRecordsDefaultFormId = UUID.fromString("db5f96d5-d275-4c9e-8fb9-76124e0cc096");
                UUID anniversaryRecordsDefaultFormId = UUID.fromString("d6f49e88-fa01-423c-bdb7-7f6c3912cb60");
                // These lookups go through the repository layer rather than this helper's DAOs. If
                // either throws an unchecked exception, it reaches the outer catch and aborts the
                // upgrade.
                ModelForm birthDayRecordsDefaultModelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(birthdayRecordsDefaultFormId);
                ModelForm anniversaryRecordsDefaultModelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(anniversaryRecordsDefaultFormId);
                try {
                    String birthDayRecordsSchema = "";
                    String anniversaryRecordsSchema = "";
                    HashMap<String, Object> map;
                    if (birthDayRecordsDefaultModelForm != null) {
                        map = ApplicationFile.getInstance().getObjectMapper().readValue(birthDayRecordsSchema, HashMap.class);
                        birthDayRecordsDefaultModelForm.setSchema(map);
                        birthDayRecordsDefaultModelForm.save();
                    }
                    if (anniversaryRecordsDefaultModelForm != null) {
                        map = ApplicationFile.getInstance().getObjectMapper().readValue(anniversaryRecordsSchema, HashMap.class);
                        anniversaryRecordsDefaultModelForm.setSchema(map);
                        anniversaryRecordsDefaultModelForm.save();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Every block of this shape fires once per upgrade whose range crosses its version.
            // One jump from a low version can therefore run many blocks, and they run in the order
            // listed here.
            if (oldVersion < 29 && newVersion >= 29) {
                createTable(AssigneeList.class);
            }
            if (oldVersion < 36 && newVersion >= 36) {
                // Stores the pre-upgrade version and raises the upgraded flag in the session,
                // where code outside this helper can read them after the database opens.
                ApplicationFile.getInstance().getSessionManager().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getSessionManager().setDatabaseUpgraded(true);
            }
            if (oldVersion < 39 && newVersion >= 39) {
                createTable(ModelAlert.class);
                // In white-label builds, an upgrade crossing 39 also empties all group-member and
                // form rows. Those rows must then be filled again from elsewhere.
                if (FeatureFlags.isWhiteLabelBuild()) {
                    dropTable(ModelGroupMember.class);
                    dropTable(ModelForm.class);
                    createTable(ModelGroupMember.class);
                    createTable(ModelForm.class);
                }
            }
            if (oldVersion < 44 && newVersion >= 44) {
                createTable(SPNewsFeedModel.class);
                createTable(ModelLike.class);
            }
            // Removes every stored feed post for any upgrade that crosses version 47, including
            // one that created the table at 44 in the same run.
            if (oldVersion < 47 && newVersion >= 47) {
                dropTable(SPNewsFeedModel.class);
                createTable(SPNewsFeedModel.class);
            }
            // Versions 36, 49, 51 and 55 each write the same two session values. When several of
            // them fire in one upgrade, all store the same oldVersion, so from 30 to 74 the
            // session ends with 30 and true, just as after a single write.
            if (oldVersion < 49 && newVersion >= 49) {
                ApplicationFile.getInstance().getSessionManager().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getSessionManager().setDatabaseUpgraded(true);
            }
            if (oldVersion < 51 && newVersion >= 51) {
                ApplicationFile.getInstance().getSessionManager().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getSessionManager().setDatabaseUpgraded(true);
            }
            if (oldVersion < 55 && newVersion >= 55) {
                ApplicationFile.getInstance().getSessionManager().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getSessionManager().setDatabaseUpgraded(true);
            }
            if (oldVersion < 58 && newVersion >= 58) {
                createTable(ModelTask.class);
            }
            if (oldVersion < 69 && newVersion >= 69) {
                createTable(ModelUserProfileSchema.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Public, so a caller can run it outside onCreate. On a table that already exists, that
     * table's SQLException is printed and the remaining tables are still attempted in this order.
     */
    public void createAllTables() {
        createTable(ModelContact.class);
        createTable(ModelCompanyUserProfile.class);
        createTable(ModelUserProfile.class);
        createTable(ModelGroupMember.class);
        createTable(ModelGroup.class);
        createTable(ModelChat.class);
        createTable(ModelNotification.class);
        createTable(ModelComment.class);
        createTable(FormSearchQuery.class);
        createTable(ModelForm.class);
        createTable(ModelRemember.class);
        createTable(ModelFormAnswer.class);
        createTable(ModelTracker.class);
        createTable(TrackerData.class);
        createTable(TrackerCount.class);
        createTable(ModelMediaDirectory.class);
        createTable(ModelMedia.class);
        createTable(MasterDataPojo.class);
        createTable(FormQueryResult.class);
        createTable(NavigationNode.class);
        createTable(CustomDashboard.class);
        createTable(ReportData.class);
        createTable(AssigneeList.class);
        createTable(ModelAlert.class);
        createTable(SPNewsFeedModel.class);
        createTable(ModelLike.class);
        createTable(ModelTask.class);
        createTable(ModelUserProfileSchema.class);
    }

    /**
     * Empties each listed table without removing it. The schema and the stored version stay as
     * they are, so neither onCreate nor onUpgrade follows.
     */
    public void dropAllTables() {
        dropTable(ModelContact.class);
        dropTable(ModelCompanyUserProfile.class);
        dropTable(ModelGroupMember.class);
        dropTable(ModelGroup.class);
        dropTable(ModelChat.class);
        dropTable(ModelNotification.class);
        dropTable(ModelComment.class);
        dropTable(FormSearchQuery.class);
        dropTable(ModelForm.class);
        dropTable(ModelRemember.class);
        dropTable(ModelFormAnswer.class);
        dropTable(ModelTracker.class);
        dropTable(TrackerData.class);
        dropTable(TrackerCount.class);
        dropTable(ModelMediaDirectory.class);
        dropTable(ModelMedia.class);
        dropTable(MasterDataPojo.class);
        dropTable(FormQueryResult.class);
        dropTable(NavigationNode.class);
        dropTable(CustomDashboard.class);
        dropTable(ReportData.class);
        dropTable(AssigneeList.class);
        dropTable(SPNewsFeedModel.class);
        dropTable(ModelLike.class);
        dropTable(ModelAlert.class);
        dropTable(ModelTask.class);
        dropTable(ModelUserProfileSchema.class);
    }

    void createTable(Class cls) {
        try {
            // TableUtils.createTable issues a plain CREATE TABLE. On an existing table the
            // SQLException is printed and this method returns normally, so callers cannot tell
            // success from failure.
            TableUtils.createTable(connectionSource, cls);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // Only clears the table's rows; the table itself is kept
    void dropTable(Class cls) {
        try {
            // getConnectionSource() returns the same source that createTable reads from the
            // connectionSource field.
            TableUtils.clearTable(getConnectionSource(), cls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the directory rows by copying them out, clearing the table and writing back new
     * objects built only from id, localised name, url and group id. Every other column on the
     * rewritten rows holds whatever that constructor and setter leave.
     */
    private void updateMediaDirectorySchema() {
        try {
            if (daoModelMediaDir == null) {
                daoModelMediaDir = getMediaDirectoriesDao();
            }
            // Rows are read into memory before the table is cleared, so this copy survives the
            // clear. If the query itself fails, the catch skips the clear and the table keeps its
            // rows.
            List<ModelMediaDirectory> directories = daoModelMediaDir.queryForAll();
            dropTable(ModelMediaDirectory.class);
            createTable(ModelMediaDirectory.class);
            // A row that fails to write is printed and skipped while the loop continues, so the
            // table can end up with fewer rows than it had before.
            for (ModelMediaDirectory directory : directories) {
                try {
                    ModelMediaDirectory newDirectory = new ModelMediaDirectory(directory.getDirectoryId(),
                            directory.getLocalisedName(), directory.getUrl());
                    newDirectory.setGroupId(directory.getGroupId());
                    daoModelMediaDir.createOrUpdate(newDirectory);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite's getDao already caches DAOs per class, and this field adds a second cache on the
     * helper. The getters below follow the same pattern.
     */
    public Dao<ModelForm, UUID> getFormDao() {
        if (daoForm == null) {
            try {
                daoForm = getDao(ModelForm.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoForm;
    }

    public Dao<AssigneeList, UUID> getAssigneeListObjectDao() {
        if (assigneeListObjectDao == null) {
            try {
                assigneeListObjectDao = getDao(AssigneeList.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return assigneeListObjectDao;
    }

    public Dao<ModelAlert, UUID> getAlertDao() {
        if (daoAlert == null) {
            try {
                daoAlert = getDao(ModelAlert.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoAlert;
    }

    public Dao<FormSearchQuery, UUID> getFormSearchQueryDao() {
        if (daoFormSearchQuery == null) {
            try {
                daoFormSearchQuery = getDao(FormSearchQuery.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoFormSearchQuery;
    }

    public Dao<ModelRemember, String> getRememberDao() {
        if (daoRemember == null) {
            try {
                daoRemember = getDao(ModelRemember.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoRemember;
    }

    /**
     * updateMediaDirectorySchema also fills this field, so whichever runs first sets the shared
     * instance.
     */
    public Dao<ModelMediaDirectory, UUID> getMediaDirectoriesDao() {
        if (daoModelMediaDir == null) {
            try {
                daoModelMediaDir = getDao(ModelMediaDirectory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoModelMediaDir;
    }

    public Dao<ModelGroup, UUID> getGroupDao() {
        if (daoGroup == null) {
            try {
                daoGroup = getDao(ModelGroup.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGroup;
    }

    public Dao<TrackerCount, UUID> getTrackerCountDao() {
        if (daoTrackerCount == null) {
            try {
                daoTrackerCount = getDao(TrackerCount.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTrackerCount;
    }

    public Dao<MasterDataPojo, UUID> getDaoMasterDataPojo() {
        if (daoMasterDataPojo == null) {
            try {
                daoMasterDataPojo = getDao(MasterDataPojo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoMasterDataPojo;
    }

    public Dao<TrackerData, UUID> getTrackerDataDao() {
        if (daoTrackerData == null) {
            try {
                daoTrackerData = getDao(TrackerData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTrackerData;
    }

    public Dao<ModelMedia, String> getMediaDao() {
        if (daoModelMedia == null) {
            try {
                daoModelMedia = getDao(ModelMedia.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoModelMedia;
    }

    public ChatDao getChatDao() {
        if (daoChat == null) {
            try {
                // The ChatDao constructor can throw SQLException, and here that is caught like a
                // getDao failure, leaving daoChat null.
                daoChat = new ChatDao(getConnectionSource());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoChat;
    }

    public Dao<ModelContact, String> getDaoContact() {
        if (daoContact == null) {
            try {
                daoContact = getDao(ModelContact.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoContact;
    }

    public Dao<ModelComment, UUID> getDaoComment() {
        if (daoComment == null) {
            try {
                daoComment = getDao(ModelComment.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoComment;
    }

    public Dao<ModelCompanyUserProfile, UUID> getCompanyUserProfilesDao() {
        if (daoCompanyUserProfile == null) {
            try {
                daoCompanyUserProfile = getDao(ModelCompanyUserProfile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoCompanyUserProfile;
    }

    /**
     * The try wraps the null check as well, which behaves the same as the other getters: null is
     * returned on failure and the next call retries.
     */
    public Dao<FormQueryResult, UUID> getFormQueryResultDao() {
        try {
            if (daoFormQueryResult == null) {
                daoFormQueryResult = getDao(FormQueryResult.class);
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return daoFormQueryResult;
    }

    public Dao<ModelGroupMember, String> getGroupMemberDao() {
        if (daoGroupMember == null) {
            try {
                daoGroupMember = getDao(ModelGroupMember.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGroupMember;
    }

    public Dao<NavigationNode, UUID> getDashBoardNodeDao() {
        if (daoDashBoardNode == null) {
            try {
                daoDashBoardNode = getDao(NavigationNode.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoDashBoardNode;
    }

    public Dao<ThirdPartyDashboard, UUID> getThirdPartyDashBoardDao() {
        if (daoThirdParyDashBoard == null) {
            try {
                daoThirdParyDashBoard = getDao(ThirdPartyDashboard.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoThirdParyDashBoard;
    }

    public Dao<CustomDashboard, UUID> getCustomDashboardNodeDao() {
        if (daoCustomDashboard == null) {
            try {
                daoCustomDashboard = getDao(CustomDashboard.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoCustomDashboard;
    }

    public Dao<SPNewsFeedModel, UUID> getFeedsAndPostDao() {
        if (daoFeedsAndPost == null) {
            try {
                daoFeedsAndPost = getDao(SPNewsFeedModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoFeedsAndPost;
    }

    public Dao<ModelLike, UUID> getLikeDao() {
        if (daoLike == null) {
            try {
                daoLike = getDao(ModelLike.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoLike;
    }

    public Dao<ModelTask, UUID> getTaskDao() {
        if (daoTask == null) {
            try {
                daoTask = getDao(ModelTask.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTask;
    }

    /**
     * Returns the first row the query yields, with no ordering, or null when the table is empty or
     * the query fails. It reads through the repository's DAO, not through modelFormAnswerDao.
     */
    public ModelFormAnswer getFormAnswer() {
        try {
            return RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().getDao().queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Dao<ReportData, String> getReportDataDao() {
        if (daoReportData == null) {
            try {
                daoReportData = getDao(ReportData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoReportData;
    }

    public Dao<ModelTracker, UUID> getTrackerDao() {
        if (daoTracker == null) {
            try {
                daoTracker = getDao(ModelTracker.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTracker;
    }

    public Dao<ModelUserProfile, UUID> getUserProfileDao() {
        if (daoUserProfile == null) {
            try {
                daoUserProfile = getDao(ModelUserProfile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoUserProfile;
    }

    public Dao<ModelUserProfileSchema, UUID> getUserProfileSchemaDao() {
        if (daoUserProfileSchema == null) {
            try {
                daoUserProfileSchema = getDao(ModelUserProfileSchema.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoUserProfileSchema;
    }

    /**
     * Updates the row whose id matches the object. ORMLite's update changes only existing rows, so
     * an object with no stored row is not inserted.
     */
    public void updateMedia(ModelMedia mediaObj) {
        try {
            RepositoryHolder.Companion.getOrCreate().getModelMediaRepository().getDao().update(mediaObj);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a remembered value at most once per field key. If a row with this fieldSHA1Key
     * exists, the new value is only logged and dropped, so remembering "B" after "A" for the same
     * field keeps "A".
     */
    public void addRemember(ModelSchemaProperty property, String remember) {
        Dao<ModelRemember, String> daoRemember = getRememberDao();
        ModelRemember tagObject = new ModelRemember(remember, property.getFieldSHA1Key());
        boolean exist = getRememberTagBasedOnId(tagObject);
        if (exist) {
            Log.d("rememberTag", "remember tag exist");
        } else {
            try {
                daoRemember.create(tagObject);
                Log.d("rememberTag", "remember tag inserted");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite the Id in its name, it matches on fieldSHA1Key only. A query error is printed and
     * counts as not found, which lets addRemember go on and attempt an insert.
     */
    public boolean getRememberTagBasedOnId(ModelRemember rememberTag) {
        ModelRemember modelRemember = null;
        try {
            modelRemember = getRememberDao().queryBuilder().where().eq("fieldSHA1Key", rememberTag.getFieldSHA1Key()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return modelRemember != null;
    }

    /**
     * Collects one entry per image or video chat in the group, oldest localTimestamp first. The
     * local copy's uri is used when present, an image without one falls back to its url, and a
     * video without one is left out. A query failure gives whatever was collected so far.
     */
    public static ArrayList<String> getAllMediaUrlsOfAGroup(UUID groupId) {
        Dao<ModelChat, UUID> chatDao = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getChatDao();
        QueryBuilder<ModelChat, UUID> queryBuilder = chatDao.queryBuilder().orderBy("localTimestamp", true);
        Where<ModelChat, UUID> where = queryBuilder.where();
        ArrayList<String> mediaUrls = new ArrayList<>();
        try {
            ArrayList<String> chatTypeList = new ArrayList<>();
            chatTypeList.add("IMAGE");
            chatTypeList.add("VIDEO");
            // The filter needs both conditions: the group id must match and the type must be
            // exactly "IMAGE" or "VIDEO".
            List<ModelChat> mediaChats = where.eq("groupId", groupId).and().in("type", chatTypeList).query();
            for (ModelChat modelChat : mediaChats) {
                // Only the first media item is read, so each matched chat must carry at least one
                // media entry; an empty list would make get(0) throw, which the SQLException catch
                // does not handle.
                String localUri = modelChat.getMedia().get(0).getLocalUri();
                if (localUri == null) {
                    // Without a local copy only images fall back to the remote url
                    if (modelChat.getType().equals("IMAGE")) {
                        mediaUrls.add(modelChat.getMedia().get(0).getUrl());
                    }
                } else {
                    mediaUrls.add(localUri);
                }
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return mediaUrls;
    }

    /**
     * Maps a simple class name such as "ModelChat" to its DAO on the shared helper. Matching is
     * exact and case-sensitive, and any name not listed returns null, even for an entity with a
     * DAO getter here. The raw Dao return type leaves key and row types unchecked for the caller.
     */
    public static Dao getBaseDaoByModelClass(String modelClassName) {
        SPOrmliteHelper helper = getInstance();
        if (modelClassName.equals(ModelChat.class.getSimpleName())) {
            return helper.getChatDao();
        }
        if (modelClassName.equals(ModelFormAnswer.class.getSimpleName())) {
            return helper.getModelFormAnswerDao();
        }
        if (modelClassName.equals(ModelTracker.class.getSimpleName())) {
            return helper.getTrackerDao();
        }
        if (modelClassName.equals(ModelComment.class.getSimpleName())) {
            return helper.getDaoComment();
        }
        if (modelClassName.equals(ModelGroup.class.getSimpleName())) {
            return helper.getGroupDao();
        }
        if (modelClassName.equals(ModelForm.class.getSimpleName())) {
            return helper.getFormDao();
        }
        if (modelClassName.equals(FormSearchQuery.class.getSimpleName())) {
            return helper.getFormSearchQueryDao();
        }
        if (modelClassName.equals(ModelGroupMember.class.getSimpleName())) {
            return helper.getGroupMemberDao();
        }
        if (modelClassName.equals(ModelCompanyUserProfile.class.getSimpleName())) {
            return helper.getCompanyUserProfilesDao();
        }
        if (modelClassName.equals(ModelUserProfile.class.getSimpleName())) {
            return helper.getUserProfileDao();
        }
        if (modelClassName.equals(ModelContact.class.getSimpleName())) {
            return helper.getDaoContact();
        }
        if (modelClassName.equals(ModelMedia.class.getSimpleName())) {
            return helper.getMediaDao();
        }
        if (modelClassName.equals(ModelNotification.class.getSimpleName())) {
            return helper.getModelNotificationDao();
        }
        if (modelClassName.equals(AssigneeList.class.getSimpleName())) {
            return helper.getAssigneeListObjectDao();
        }
        return null;
    }

    public List<ModelContact> getFriends() {
        try {
            Dao<ModelContact, UUID> contactDao = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao();
            // Contacts with the latest message come first; in SQLite a NULL timestamp sorts after
            // all values in descending order. Ties are broken by name, ignoring case. Ids the
            // session holds as blocked are excluded.
            return contactDao.queryBuilder().orderByRaw("latestMessageTimeStamp desc,  " + ModelContact.NAME + " COLLATE NOCASE")
                    .where()
                    .eq("type", "FRIEND")
                    .and()
                    .notIn("id", ApplicationFile.getInstance().getSessionManager().getBlockedIds())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null means the query failed, while no matching friends gives an empty list, so callers
        // must handle both.
        return null;
    }

    public Dao<ModelNotification, UUID> getModelNotificationDao() {
        if (modelNotificationDao == null) {
            try {
                modelNotificationDao = getDao(ModelNotification.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return modelNotificationDao;
    }

    /**
     * notificationId must be a valid UUID string. Otherwise UUID.fromString throws before anything
     * else runs. The session's sync cursor is set to this id even when the database work fails.
     */
    public void markNotificationAsProcessed(String notificationId) {
        UUID notificationUUID = UUID.fromString(notificationId);
        ModelNotification notification;
        try {
            // The full list is read before the update, so its size counts the rows present when
            // this call began, including the row being marked.
            List<ModelNotification> list = RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().getDao().queryForAll();
            notification = RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().findByNotificationId(notificationUUID);
            // If no notification has this id, the lookup gives null and the update is skipped.
            // Only SQLException is caught here.
            if (notification != null) {
                notification.setProcessed(true);
                getModelNotificationDao().update(notification);
                Log.d("logCatNotification", "notification marked as processed of type " + notification.getType());
            }
            // Keep the stored notifications bounded by removing the oldest one
            if (list.size() > 100) {
                // Deletes only one row per call, so a table above 100 shrinks by at most one each
                // time. For example, 105 stored rows become 104.
                notification = list.get(0);
                Log.d("logCatNotification", "notification deleted of type " + notification.getType());
                getModelNotificationDao().delete(notification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        ApplicationFile.getInstance().getSessionManager().setNotificationId(notificationUUID);
    }

    /**
     * Fetches one form for the company and group over the network and saves it when the response
     * arrives. The method returns before that, and the save and callBackSuccess run later inside
     * the response callback.
     */
    public void downloadAndSaveForm(final UUID userCompanyId, UUID groupId, boolean showNotification, final ResponseCallback callBackSuccess) {
        FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
        ApplicationFile.getInstance().getSessionManager();
        ApiClient.enqueueWithProgress(formApi.getForm(userCompanyId, groupId), null, new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                // The raw response body is converted to a ModelForm through the app's shared
                // object mapper before any database work.
                ModelForm requestedForm = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelForm.class);
                boolean exists = false;
                Dao<ModelForm, UUID> daoForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getDao();
                try {
                    // Whether the form exists decides between create and update. A form already
                    // stored is overwritten with the server copy and never triggers a
                    // notification.
                    exists = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().existsByFormId(requestedForm);

                    if (!exists) {
                        daoForm.create(requestedForm);
                        Log.d("formInfo", "form inserted");
                        // Only a newly inserted form can show a notification, and only when the
                        // caller asked for one. A missing group leaves groupName null.
                        if (showNotification) {
                            ModelGroup modelGroup = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(requestedForm.getGroupId());
                            String groupName = null;
                            if (modelGroup != null) {
                                groupName = modelGroup.getLocalisedName();
                            }
                            List<String> messages = new ArrayList<String>();
                            String message = "New form added " + requestedForm.getLocalisedName() + " in " + groupName;
                            messages.add(message);
                            NotificationHelper.showFormNotification(null, requestedForm, false);
                        }
                    } else {
                        daoForm.update(requestedForm);
                    }
                    // callBackSuccess runs only after the create or update succeeds. An
                    // SQLException skips it, and the caller is not told.
                    callBackSuccess.execute(result);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Dao<ModelFormAnswer, UUID> getModelFormAnswerDao() {
        if (modelFormAnswerDao == null) {
            try {
                modelFormAnswerDao = getDao(ModelFormAnswer.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return modelFormAnswerDao;
    }

    public static SPOrmliteHelper getInstance(Context context) {
        SPOrmliteHelper.context = context;
        // OpenHelperManager hands back one shared instance and counts each call. ORMLite expects a
        // matching OpenHelperManager.releaseHelper for every get.
        return OpenHelperManager.getHelper(context, SPOrmliteHelper.class);
    }

    public static SPOrmliteHelper getInstance() {
        // Uses the application context, so it can be called without an Activity at hand. Like the
        // other overload, it adds to the manager's use count.
        context = ApplicationFile.getInstance().getApplicationContext();
        return OpenHelperManager.getHelper(context, SPOrmliteHelper.class);
    }

    /**
     * Writes contact statuses, company profiles and their navigation nodes from a synced user
     * model. A null model does nothing.
     */
    public void storeUserInfoInDataBase(ModelUser model, Context context) {
        if (model == null) {
            return;
        }
        // Each contact list is applied only when it is non-null and non-empty, in the order
        // blocked, received invites, sent invites, friends. An empty list makes no call, so stored
        // contacts with that status stay unchanged here.
        if (ObjectUtils.isNotNull(model.getBlocked())) {
            if (model.getBlocked().size() > 0) {
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().updateContacts(model.getBlocked(), "BLOCKED");
            }
        }
        if (ObjectUtils.isNotNull(model.getReceivedInvites())) {
            if (model.getReceivedInvites().size() > 0) {
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().updateContacts(model.getReceivedInvites(), "INVITE_EXISTS");
            }
        }

        if (ObjectUtils.isNotNull(model.getSentInvites())) {
            if (model.getSentInvites().size() > 0) {
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().updateContacts(model.getSentInvites(), "SENT_INVITE");
            }
        }


        if (ObjectUtils.isNotNull(model.getFriends())) {
            if (model.getFriends().size() > 0) {
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().updateContacts(model.getFriends(), "FRIEND");
            }
        }
        if (ObjectUtils.isNotNull(model.getProfiles())) {
            if (model.getProfiles().size() > 0) {
                for (ModelCompanyUserProfile userProfile : model.getProfiles()) {
                    if (ObjectUtils.isNotNull(userProfile)) {
                        // Only the profile for the session's current company sets the session's
                        // resource permission. Any failure there is printed and the profile is
                        // still saved below.
                        if (isLoggedInCompanyProfile(userProfile)) {
                            try {
                                ApplicationFile.getInstance().getSessionManager().setResourcePermission(userProfile.getResourcePermission());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // A node becomes a favourite when its id is in the user's favourite list
                        // or when it is a feed node. This loop only sets the flag to true and
                        // never clears it.
                        if (ListHelper.isNotEmpty(userProfile.getNavigationNodes())) {
                            for (NavigationNode node : userProfile.getNavigationNodes()) {
                                if (ListHelper.isNotEmpty(model.getFavoriteNodes())) {
                                    if (model.getFavoriteNodes().contains(node.getNodeId())) {
                                        node.setFavoriteNode(true);
                                    }
                                }
                                if (node.isFeedType()) {
                                    Log.d("feeds", node.getLocalisedTitle());
                                    node.setFavoriteNode(true);
                                }
                                try {
                                    // Each node is saved on its own with createOrUpdate, so one
                                    // failing node is printed and the others still get written.
                                    RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            // createOrUpdate lets a profile id that already exists be updated on
                            // a later sync. Any error is printed and the loop moves on.
                            RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao().createOrUpdate(userProfile);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }

    /**
     * Returns false whenever the session, its company config, or either company id is missing. It
     * returns true only when both ids are present and equal.
     */
    private boolean isLoggedInCompanyProfile(ModelCompanyUserProfile profileToCheck) {
        UserSession session = ApplicationFile.getInstance().getSessionManager();
        if (session != null) {
            if (session.getModelCompanyConfig() != null) {
                if (session.getModelCompanyConfig().getCompanyId() != null) {
                    if (profileToCheck.getCompanyId() != null) {
                        return ObjectUtils.isEqual(profileToCheck.getCompanyId(), session.getModelCompanyConfig().getCompanyId());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row matching the field's key, or null when none matches or the query
     * fails. Because addRemember inserts only when no row has the key, rows added through it are
     * unique per key.
     */
    public ModelRemember getRemember(ModelSchemaProperty property) {
        ModelRemember modelRemember = null;
        try {
            modelRemember = getRememberDao().queryBuilder().where().eq("fieldSHA1Key", property.getFieldSHA1Key()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return modelRemember;
    }

    /**
     * Returns true whenever the delete statement ran, even if no row had this key. False means
     * only that an SQLException occurred.
     */
    public boolean deleteRememberTag(ModelSchemaProperty property) {
        boolean successfullyRemoved = false;
        try {
            Dao<ModelRemember, String> daoRemember = getRememberDao();
            DeleteBuilder<ModelRemember, String> deleteBuilder = daoRemember.deleteBuilder();
            deleteBuilder.where().eq("fieldSHA1Key", property.getFieldSHA1Key());
            PreparedDelete<ModelRemember> preparedDelete = deleteBuilder.prepare();
            daoRemember.delete(preparedDelete);
            successfullyRemoved = true;
        } catch (SQLException e) {
            Log.i("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
        return successfullyRemoved;
    }

    /**
     * Deletes the group rows with this group id and then the member rows with the same id. The two
     * steps have separate try blocks, so members are still removed when the group delete fails.
     */
    public void deleteGroup(ModelGroup model) {
        try {
            Dao<ModelGroup, UUID> dao = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao();
            DeleteBuilder<ModelGroup, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", model.getGroupId());
            PreparedDelete<ModelGroup> preparedDelete = deleteBuilder.prepare();
            dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // The delete is prepared on the repository's group-member DAO and run through this
            // helper's. Both are Dao<ModelGroupMember, String> and address the group-member table.
            DeleteBuilder<ModelGroupMember, String> memberDeleteBuilder = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().getDao().deleteBuilder();
            memberDeleteBuilder.where().eq("groupId", model.getGroupId());
            PreparedDelete<ModelGroupMember> groupMemberPreparedDelete = memberDeleteBuilder.prepare();
            getGroupMemberDao().delete(groupMemberPreparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Raw schema changes keyed by the database version that introduced them
    static class UpgradeSchemaUtil {
        /**
         * Keys are version numbers written as decimal strings, and each value holds statements run
         * in array order. Versions with no key, such as 7 to 10, 22 and 69 to 71, have no raw
         * step, and key 32 holds an empty array that runs nothing.
         */
        static HashMap<String, String[]> versionKeyRawQueries = new HashMap<>();

        static {

            versionKeyRawQueries.put("2", new String[]{"ALTER TABLE `group` ADD COLUMN chatsLeft INTEGER default 1;"});
            versionKeyRawQueries.put("3", new String[]{"ALTER TABLE `group` ADD COLUMN tags BLOB;",
                    "ALTER TABLE `form_query_result` ADD COLUMN datapoints BLOB;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN subdomain STRING",
                    "ALTER TABLE `chat` ADD COLUMN recipients BLOB;"});
            versionKeyRawQueries.put("4", new String[]{"ALTER TABLE `form` ADD COLUMN assignable INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("5", new String[]{"ALTER TABLE `form` ADD COLUMN updatable INTEGER DEFAULT 0;",
                    "ALTER TABLE `formAnswers` ADD COLUMN isFormAnswerEdited INTEGER DEFAULT 0;",
                    "ALTER TABLE `form` ADD COLUMN statuses BLOB;",
                    "ALTER TABLE `form` ADD COLUMN priorities BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN status STRING",
                    "ALTER TABLE `formAnswers` ADD COLUMN priority STRING"});
            versionKeyRawQueries.put("6", new String[]{"ALTER TABLE `media_directory` ADD COLUMN uniqueId STRING;",
                    "ALTER TABLE `media_directory` ADD COLUMN isImported INTEGER DEFAULT 0;",
                    "ALTER TABLE `media_directory` ADD COLUMN isImportable INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("11", new String[]{"ALTER TABLE `form_query_result` ADD COLUMN data BLOB;",
                    "ALTER TABLE `form_analytics_search_query` ADD COLUMN chartPivotType INTEGER DEFAULT 0;",
                    "ALTER TABLE `form_analytics_search_query` ADD COLUMN chartAggregationType INTEGER DEFAULT 0;",
                    "ALTER TABLE `form_query_result` ADD COLUMN additionalInfo BLOB;"});
            versionKeyRawQueries.put("12", new String[]{"ALTER TABLE `form` ADD COLUMN isPublic INTEGER DEFAULT 0;",
                    "ALTER TABLE `form` ADD COLUMN companyId BLOB;"});
            versionKeyRawQueries.put("13", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN attachments BLOB;"});
            versionKeyRawQueries.put("14", new String[]{"ALTER TABLE `group` ADD COLUMN companyName STRING;"});
            versionKeyRawQueries.put("15", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN enableManualSwitch INTEGER DEFAULT 0;",
                    "ALTER TABLE `formAnswers` ADD COLUMN hash STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN name STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN senderType STRING;"});
            versionKeyRawQueries.put("16", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN target BLOB"});
            versionKeyRawQueries.put("17", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN onDemand INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("18", new String[]{"ALTER TABLE `contact_info` ADD COLUMN email STRING;",
                    "ALTER TABLE `contact_info` ADD COLUMN designation STRING;",
                    "ALTER TABLE `contact_info` ADD COLUMN companyId BLOB;"});
            versionKeyRawQueries.put("19", new String[]{"ALTER TABLE `chat` ADD COLUMN actions BLOB;"});
            versionKeyRawQueries.put("20", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN clientTimestamp BIGINT;"});
            // Unlike the other steps, this one drops media_files together with its rows and
            // recreates it from a fixed column list. Stored media rows are gone after any upgrade
            // that crosses version 21.
            versionKeyRawQueries.put("21", new String[]{"DROP TABLE media_files;",
                    "CREATE TABLE media_files (mediaId STRING PRIMARY KEY, type STRING, directoryId STRING, addedBy STRING, addedOn STRING, mediaInfo STRING, groupId STRING);"});
            versionKeyRawQueries.put("23", new String[]{"ALTER TABLE `chat` ADD COLUMN uploadedMediaCount INTEGER;",
                    "ALTER TABLE `chat` ADD COLUMN totalMediaCount INTEGER;"});
            versionKeyRawQueries.put("24", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN readOnlyfields BLOB;"});
            versionKeyRawQueries.put("25", new String[]{"ALTER TABLE `form` ADD COLUMN startTimestamp BIGINT;",
                    "ALTER TABLE `form` ADD COLUMN endTimestamp BIGINT;",
                    "ALTER TABLE `form` ADD COLUMN selectedStatuses BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldKeysForChatConfiguration BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldNamesForChatConfiguration BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldKeysForDashboard BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldNamesForDashBoard BLOB;",
                    "ALTER TABLE `group` ADD COLUMN childIds BLOB;"});
            versionKeyRawQueries.put("26", new String[]{"ALTER TABLE `chat` ADD COLUMN hash STRING;"});
            versionKeyRawQueries.put("27", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN appliedFilterValues BLOB;"});
            versionKeyRawQueries.put("28", new String[]{"ALTER TABLE `ReportData` ADD COLUMN reportOperations BLOB;"});
            versionKeyRawQueries.put("29", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN lastSyncTimeStamp BIGINT;"});
            versionKeyRawQueries.put("30", new String[]{"ALTER TABLE `form` ADD COLUMN workflowId STRING;"});
            versionKeyRawQueries.put("31", new String[]{"ALTER TABLE `chat` ADD COLUMN deltaAnswer BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN action BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN actionValue BLOB;"});
            versionKeyRawQueries.put("32", new String[]{});
            versionKeyRawQueries.put("33", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN newsFeeds BLOB;"});
            versionKeyRawQueries.put("34", new String[]{"ALTER TABLE `ReportData` ADD COLUMN ancestryMap BLOB;"});
            versionKeyRawQueries.put("35", new String[]{"ALTER TABLE `chat` ADD COLUMN versionIdAndTitleModelList BLOB;"});
            versionKeyRawQueries.put("36", new String[]{"ALTER TABLE `chat` ADD COLUMN mode STRING;",
                    "ALTER TABLE `chat` ADD COLUMN unseen INTEGER DEFAULT 0;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldDescriptionForChatConfiguration BLOB;",
                    "ALTER TABLE `ModelComment` ADD COLUMN unseen INTEGER DEFAULT 0;",
                    "ALTER TABLE `ModelComment` ADD COLUMN parentCommentId BLOB;"});
            versionKeyRawQueries.put("37", new String[]{"ALTER TABLE `form` ADD COLUMN previewFieldList BLOB;"});
            versionKeyRawQueries.put("38", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN updatedOn BIGINT;"});
            versionKeyRawQueries.put("39", new String[]{"ALTER TABLE `form` ADD COLUMN selectedForPreviewField INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("40", new String[]{"ALTER TABLE `form` ADD COLUMN hidden INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("41", new String[]{"ALTER TABLE `chat` ADD COLUMN poll BLOB;"});
            versionKeyRawQueries.put("42", new String[]{"ALTER TABLE `chat` ADD COLUMN companyId STRING;"});
            versionKeyRawQueries.put("43", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN actionType STRING;",
                    "ALTER TABLE `MasterDataPojo` ADD COLUMN masterType STRING;"});
            versionKeyRawQueries.put("44", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN entityType STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN entityId STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN nodeId STRING;",
                    "ALTER TABLE `chat` ADD COLUMN allCommentsSent INTEGER DEFAULT 1;",
                    "ALTER TABLE `chat` ADD COLUMN parentChat BLOB;",
                    "ALTER TABLE `NavigationNode` ADD COLUMN ownershipType STRING;",
                    "ALTER TABLE `ReportData` ADD COLUMN chartConfig BLOB;"});
            versionKeyRawQueries.put("45", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN role STRING;",
                    "ALTER TABLE `ReportData` ADD COLUMN notUnique INTEGER DEFAULT 0;",
                    "ALTER TABLE `feedsAndPost` ADD COLUMN postState STRING;",
                    "ALTER TABLE `feedsAndPost` ADD COLUMN hash STRING;",
                    "ALTER TABLE `feedsAndPost` ADD COLUMN isLikeFetched INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("46", new String[]{"ALTER TABLE `chat` ADD COLUMN jobId STRING;",
                    "ALTER TABLE `chat` ADD COLUMN mediaJobId STRING;",
                    "ALTER TABLE `like` ADD COLUMN totalLikesCount STRING;"});
            versionKeyRawQueries.put("47", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN description STRING;"});
            versionKeyRawQueries.put("48", new String[]{"ALTER TABLE `contact_info` ADD COLUMN role STRING;"});
            versionKeyRawQueries.put("49", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN parentId BLOB;"});
            versionKeyRawQueries.put("50", new String[]{"ALTER TABLE `contact_info` ADD COLUMN role STRING;"});
            versionKeyRawQueries.put("51", new String[]{"ALTER TABLE `alertTable` ADD COLUMN isRealTime INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("52", new String[]{"ALTER TABLE `alertTable` ADD COLUMN config BLOB;"});
            versionKeyRawQueries.put("53", new String[]{"ALTER TABLE `ModelNotification` ADD COLUMN markedAsRead INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("54", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN profile BLOB;"});
            versionKeyRawQueries.put("55", new String[]{"ALTER TABLE `chat` ADD COLUMN taskStatus STRING;"});
            versionKeyRawQueries.put("56", new String[]{"ALTER TABLE `group` ADD COLUMN taskDetails BLOB;"});
            versionKeyRawQueries.put("57", new String[]{"ALTER TABLE `chat` ADD COLUMN taskId BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN currentAssignees BLOB;"
            });
            versionKeyRawQueries.put("58", new String[]{
                    "ALTER TABLE `form` ADD COLUMN parentSchemaIdentifier BLOB;",
                    "ALTER TABLE `form` ADD COLUMN childSchemaIdentifiers BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN parentAnswerIdentifier BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN childAnswerIdentifiers BLOB;"
            });
            versionKeyRawQueries.put("59", new String[]{"ALTER TABLE `chat` ADD COLUMN isAssignedToMe INTEGER DEFAULT 0"
            });
            versionKeyRawQueries.put("60", new String[]{"ALTER TABLE `chat` ADD COLUMN workFlowStatus STRING"
            });
            versionKeyRawQueries.put("61", new String[]{"ALTER TABLE `form` ADD COLUMN formSetting BLOB"
            });
            versionKeyRawQueries.put("62", new String[]{"ALTER TABLE `task` ADD COLUMN isActive INTEGER DEFAULT 1"
            });
            versionKeyRawQueries.put("63", new String[]{"ALTER TABLE `chat` ADD COLUMN selectedAssigneeList BLOB;"
            });
            versionKeyRawQueries.put("64", new String[]{"ALTER TABLE `media_files` ADD COLUMN status String;"
            });
            versionKeyRawQueries.put("65", new String[]{"ALTER TABLE `chat` ADD COLUMN archived INTEGER DEFAULT 0;",
                    "ALTER TABLE `chat` ADD COLUMN formattedText BLOB"
            });
            versionKeyRawQueries.put("66", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN formattedText BLOB "
            });
            versionKeyRawQueries.put("67", new String[]{"ALTER TABLE `group`  ADD COLUMN settings BLOB; "
            });
            versionKeyRawQueries.put("68", new String[]{"ALTER TABLE `formAnswers`  ADD COLUMN updatedOn INTEGER DEFAULT 1; "
            });
            versionKeyRawQueries.put("72", new String[]{"ALTER TABLE `group` ADD COLUMN localisationMap BLOB;",
                    "ALTER TABLE `form` ADD COLUMN localisationMap BLOB;"});
            versionKeyRawQueries.put("73", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN localisationMap BLOB;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN resourcePermission BLOB;"});
            // Adding a version means raising DATABASE_VERSION to the same number and adding its
            // key here. Its statements then run on every device whose stored version is below it.
            versionKeyRawQueries.put("74", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN name STRING;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN phone STRING;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN companyDefinedRoles BLOB;"});
        }

        /**
         * Replays the raw statements for each version after oldVersion up to and including
         * newVersion, running them through the given helper's connection.
         */
        public static void upgradeTableSchema(SPOrmliteHelper ormlite, int oldVersion, int newVersion) {
            // Starts one past the stored version, because that version's statements already ran.
            // An upgrade from 72 to 74 visits keys "73" and "74" only.
            oldVersion += 1;
            for (int updatingVersion = oldVersion; updatingVersion <= newVersion; updatingVersion++) {
                // The catch sits outside the inner loop, so a failing statement skips the rest of
                // that version's statements. The next version still runs, and the failure is only
                // printed.
                try {
                    String[] rawQueries = versionKeyRawQueries.get(String.valueOf(updatingVersion));
                    if (rawQueries != null) {
                        for (String rawQuery : rawQueries) {
                            // executeRaw runs any SQL on the helper's connection whatever the
                            // DAO's entity is, so the group DAO is only the handle used here.
                            ormlite.getGroupDao().executeRaw(rawQuery);
                        }
                    }
                } catch (SQLException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
