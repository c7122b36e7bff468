/*
 * Represents a group both as a Jackson-mapped object (unknown properties ignored) and as a row of
 * the ORMLite table group, keyed by groupId. Only fields marked as database fields are stored;
 * members, forms, trackers, media directories, navigation nodes and similar fields live in memory
 * only. Map, list and array columns are stored as serialized blobs. groupMetaInfo doubles as a
 * key-value store for per-group state such as the unread count, last message, tracker state, mute
 * and welcome screen flags, each read back with a default when absent. delete removes dependent
 * members and trackers and stops tracking before it removes the group row.
 */
package com.callevik.android.models;

import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ActivityGroupMembers;
import com.callevik.android.ApplicationFile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "group")
public class ModelGroup extends BaseModel implements Serializable {

    /**
     * Keys into groupMetaInfo; the getters cast the stored values, so each key must hold the type
     * its setter puts there.
     */
    public static final String UNREAD_MSG_COUNT = "UNREAD_MSG_COUNT";
    public static String LAST_RECEIVED_MESSAGE = "lastReceivedMessage";
    /**
     * Same text as the latestMessageTimeStamp field name, which ORMLite uses as the column name
     * when none is given.
     */
    public static String LATEST_MSG_TIMESTAMP = "latestMessageTimeStamp";

    /**
     * Column names shared with the annotations below, so queries built from these constants match
     * the table.
     */
    public static final String COLUMN_NAME_COMPANY_ID = "companyId";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_OWNERSHIP_TYPE = "ownershipType";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";

    public static final String LAST_RECEIVED_MSG = "LAST_RECEIVED_MSG";
    public static final String GROUP_TYPE_OPEN = "OPEN";
    public static final String GROUP_TYPE_CLOSED = "CLOSED";
    public static final String TRACKER_STATE = "TRACKER_STATE";
    private static final String MUTE_NOTIFICATIONS = "MUTE_NOTIFICATIONS";

    public static String STORE_MODULE = "STORE";
    public static String PAYMENT = "PAYMENT";
    private static final String PARTIALLY_SAVED = "PARTIALLY_SAVED";

    /**
     * Stored in its own column rather than in groupMetaInfo; null until set.
     */
    @DatabaseField
    private Long latestMessageTimeStamp = null;

    @DatabaseField
    private String imageUrl;

    /**
     * Not annotated, so it is filled from JSON or a setter but never persisted; the same holds for
     * forumType, members, forms, trackers and mediaDirectories.
     */
    String iconName;

    String forumType;

    ModelGroupMember[] members;

    ModelForm[] forms;

    ModelTracker[] trackers;

    ModelMediaDirectory[] mediaDirectories;

    @DatabaseField(columnName = COLUMN_NAME_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_NAME_OWNERSHIP_TYPE)
    private String ownershipType;

    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    private String type;

    /**
     * Primary key of the table; delete removes the dependent member and tracker rows by this same
     * value.
     */
    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID, id = true)
    private UUID groupId;

    @DatabaseField(columnName = COLUMN_NAME_COMPANY_ID)
    private UUID companyId;

    @DatabaseField
    private UUID createdBy;

    @DatabaseField
    private String createdByName;

    @DatabaseField
    private Date createdOn;

    /**
     * Selection state kept in memory only; it is not a column.
     */
    private boolean selected;

    @DatabaseField
    private String about;

    @DatabaseField
    private String companyName;

    /**
     * Starts true in Java, and the column is declared non-null with a default of true.
     */
    @DatabaseField(canBeNull = false, defaultValue = "true")
    private boolean chatsLeft = true;

    /**
     * Per-language overrides that getLocalisedName reads through the name key.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> localisationMap;

    /**
     * Read from the JSON property groupSettings but stored under the field name settings in the
     * database.
     */
    @JsonProperty("groupSettings")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> settings;

    /**
     * Backing map for the meta getters and setters below; it can be null after loading from a row
     * or JSON until getGroupMetaInfo creates it.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> groupMetaInfo;

    /**
     * Not a column, so it is lost whenever the group is reloaded from the database.
     */
    private FeatureVisibilityConfiguration featureVisibilityConfiguration;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String>[] paymentPortals;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> modules;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> childIds;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap> taskDetails;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> tags;
    /**
     * Not persisted; set only through its setter or JSON.
     */
    private ArrayList<NavigationNode> navigationNodes;

    public ArrayList<NavigationNode> getNavigationNodes() {
        return navigationNodes;
    }

    public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
        this.navigationNodes = navigationNodes;
    }

    /**
     * Marks every new instance as partially saved, which also creates groupMetaInfo. A later
     * setGroupMetaInfo replaces that map, and isPartiallySaved still reports true while the key is
     * absent.
     */
    public ModelGroup() {
        setPartiallySaved(true);
    }

    public ModelGroup(UUID groupId, UUID companyId, String name,
                      String ownershipType, String type) {
        // Calls the no-arg constructor first so the partially saved flag is set.
        this();
        this.groupId = groupId;
        this.companyId = companyId;
        this.name = name;
        this.ownershipType = ownershipType;
        this.type = type;
    }

    @Override
    public void delete() {
        // Dependent rows are removed and tracking is stopped before the group row itself goes, all
        // keyed by getGroupId.
        super.delete();
        RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().deleteByGroupId(getGroupId());
        com.callevik.android.TrackerManager.TrackerRegistry.stopCallevikTracking(getGroupId());
        RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().deleteByGroupId(getGroupId());

        if ((ApplicationFile.getInstance().getCurrentActivity() instanceof ActivityChatScreen)
                || (ApplicationFile.getInstance().getCurrentActivity() instanceof ActivityGroupMembers)) {
            new Intent(ApplicationFile.getInstance().getCurrentActivity(), ActivityAssociatedUserAndGroupList.class).getComponent();
        }
        // A failure to delete the row is printed and swallowed, so callers are not told whether
        // the row is gone; the event below can still be posted.
        try {
            RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao().delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only the group list screen is notified, and only when it is the current activity.
        if (ApplicationFile.getInstance().getCurrentActivity() instanceof ActivityAssociatedUserAndGroupList) {
            EventBus.getDefault().post(new GroupDeletedEvent());
        }
    }

    public String getAbout() {
        return about;
    }

    public ArrayList<UUID> getChildIds() {
        return childIds;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public FeatureVisibilityConfiguration getFeatureVisibilityConfiguration() {
        return featureVisibilityConfiguration;
    }

    public ModelForm[] getForms() {
        return forms;
    }

    public String getForumType() {
        return forumType;
    }

    public UUID getGroupId() {
        return groupId;
    }


    public HashMap<String, Object> getGroupMetaInfo() {
        // Creates the map on first use so every meta getter and setter can read and write without
        // a null check.
        if (groupMetaInfo == null) groupMetaInfo = new HashMap<>();
        return groupMetaInfo;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastReceivedMessage() {
        return (String) getGroupMetaInfo().get(LAST_RECEIVED_MESSAGE);
    }

    public Long getLatestMessageTimeStamp() {
        return latestMessageTimeStamp;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    @JsonIgnore
    public String getLocalisedName() {
        // Looks up the name entry in localisationMap and falls back to the plain name field.
        return LocalisationUtils.getLocalizedValue(getLocalisationMap(), "name", String.class, name);
    }

    public ModelMediaDirectory[] getMediaDirectories() {
        return mediaDirectories;
    }

    public ModelGroupMember[] getMembers() {
        return members;
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public String getName() {
        return name;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public HashMap<String, String>[] getPaymentPortals() {
        return paymentPortals;
    }

    public HashMap<String, Object> getSettings() {
        return settings;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<HashMap> getTaskDetails() {
        return taskDetails;
    }

    public String getTrackerStateInfo() {
        String trackerInfo = (String) getGroupMetaInfo().get(TRACKER_STATE);
        // Returns an empty string, not null, when no tracker state has been stored.
        return trackerInfo == null ? "" : trackerInfo;
    }

    public ModelTracker[] getTrackers() {
        return trackers;
    }

    public String getType() {
        return type;
    }

    public Integer getUnReadMessageCount() {
        Integer count = (Integer) getGroupMetaInfo().get(UNREAD_MSG_COUNT);
        // Defaults to 0 when no count is stored; the cast requires an Integer value.
        return count == null ? 0 : count;
    }

    public boolean getWelcomeScreenStatus() {
        Boolean value = (Boolean) getGroupMetaInfo().get("WELCOME_SCREEN_GUIDE");
        // Defaults to true when no flag has been stored.
        return value == null ? true : value;
    }

    public boolean isChatsLeft() {
        return chatsLeft;
    }

    public boolean isNotificationMute() {
        Object value = getGroupMetaInfo().get(MUTE_NOTIFICATIONS);
        // Defaults to false when the key is absent; any stored value must be a Boolean.
        return value == null ? false : (boolean) value;
    }

    public boolean isPartiallySaved() {
        Object value = getGroupMetaInfo().get(PARTIALLY_SAVED);
        // Defaults to true when absent, matching what the no-arg constructor stores.
        return value == null ? true : (boolean) value;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSoundNotificationEnabled() {
        // Sound is enabled only when ObjectUtils.isFalse holds for both the session-wide mute
        // setting and this group's own mute flag.
        return ObjectUtils.isFalse(ApplicationFile.getInstance().getSessionManager().isNotificationMute()) &&
                ObjectUtils.isFalse(isNotificationMute());
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setChatsLeft(boolean chatsLeft) {
        this.chatsLeft = chatsLeft;
    }

    public void setChildIds(ArrayList<UUID> childIds) {
        this.childIds = childIds;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setFeatureVisibilityConfiguration(FeatureVisibilityConfiguration featureVisibilityConfiguration) {
        this.featureVisibilityConfiguration = featureVisibilityConfiguration;
    }

    public void setForms(ModelForm[] forms) {
        this.forms = forms;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setGroupMetaInfo(HashMap<String, Object> groupMetaInfo) {
        this.groupMetaInfo = groupMetaInfo;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        // Kept inside groupMetaInfo, so it is persisted only as part of that serialized map.
        getGroupMetaInfo().put(LAST_RECEIVED_MESSAGE, lastReceivedMessage);
    }


    public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
        this.latestMessageTimeStamp = latestMessageTimeStamp;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    public void setMediaDirectories(ModelMediaDirectory[] mediaDirectories) {
        this.mediaDirectories = mediaDirectories;
    }

    public void setMembers(ModelGroupMember[] members) {
        this.members = members;
    }

    public void setModules(ArrayList<String> modules) {
        this.modules = modules;
    }

    public void setMuteNotifications(boolean muteNotifications) {
        getGroupMetaInfo().put(MUTE_NOTIFICATIONS, muteNotifications);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setPartiallySaved(boolean partiallySaved) {
        getGroupMetaInfo().put(PARTIALLY_SAVED, partiallySaved);
    }

    public void setPaymentPortals(HashMap<String, String>[] paymentPortals) {
        this.paymentPortals = paymentPortals;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSettings(HashMap<String, Object> settings) {
        this.settings = settings;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTaskDetails(ArrayList<HashMap> taskDetails) {
        this.taskDetails = taskDetails;
    }

    public void setTrackerStateInfo(String trackerState) {
        getGroupMetaInfo().put(TRACKER_STATE, trackerState);
    }

    public void setTrackers(ModelTracker[] trackers) {
        this.trackers = trackers;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadMessageCount(Integer count) {
        getGroupMetaInfo().put(UNREAD_MSG_COUNT, count);
    }

    public void setWelcomeScreenStatus(boolean flag) {
        getGroupMetaInfo().put("WELCOME_SCREEN_GUIDE", flag);
    }

    @Override
    public String toString() {
        // Lists identifiers, names, types, members and forms; settings and meta info are left out.
        return "ModelGroup{" +
                "companyId=" + companyId +
                ", iconName='" + iconName + '\'' +
                ", forumType='" + forumType + '\'' +
                ", members=" + Arrays.toString(members) +
                ", groupId=" + groupId +
                ", name='" + name + '\'' +
                ", ownershipType='" + ownershipType + '\'' +
                ", type='" + type + '\'' +
                ", forms=" + Arrays.toString(forms) +
                '}';
    }

}
