/*
 * Represents one entry in a tree of navigation nodes. It is read from JSON through Jackson and
 * stored in a local ORMLite table keyed by nodeId. Each node points to its parent through
 * parentId, and the is...Type checks compare its nodeType string against the constants declared
 * here. hasChilds first asks the navigation DAO for visible children in the database, then falls
 * back to the in-memory children list, which is never persisted. Several fields are stored as
 * serialized blobs, and equality covers only the identity and layout fields.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.dao.navigation.NavigationDao;
import com.callevik.android.repository.RepositoryHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Unknown JSON keys are dropped instead of failing deserialization, so payloads with extra fields
 * still parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "NavigationNode")
public class NavigationNode implements Serializable {

    /**
     * Values of nodeType that the is...Type checks compare against; the comparison is exact and
     * case-sensitive, so "node" does not match NODE_TYPE.
     */
    public static final String NODE_TYPE = "NODE";
    public static final String SCHEDULER = "SCHEDULER";
    public static final String ASSIGNED_TASKS = "ASSIGNED_TASKS";
    public static final String PENDING_TASKS = "PENDING_TASKS";
    public static final String REPORT = "REPORT";
    public static final String FORM_SUBMISSION = "FORM_SUBMISSION";
    public static final String LEARNING_CENTER = "LEARNING_CENTER";
    public static final String FEED = "FEED";
    public static final String NEWS = "NEWS";
    public static final String    GROUP     = "GROUP";
    public static final String DEFAULT   = "DEFAULT";
    /**
     * Pins the serialized form's version; changing it makes previously serialized instances fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7690798606209590849L;
    public static final String LABEL         = "LABEL";
    /**
     * FAV_NODE, HIDDEN and COLUMN_NODE_TYPE equal the Java field names, which ORMLite uses as
     * column names when no columnName is given, so they can name columns in queries.
     */
    public static final String FAV_NODE      = "favoriteNode";
    public static final String HIDDEN        = "hidden";

    public static final String COLUMN_NODE_TYPE = "nodeType";

    @DatabaseField
    private UUID                            companyId;

    /**
     * nodeId is the table's primary key, so storing a node with an existing nodeId targets that
     * same row.
     */
    @DatabaseField(id = true)
    private UUID                            nodeId;

    @DatabaseField
    private UUID                            parentId;

    @DatabaseField
    private String                          title;

    @DatabaseField
    private String                          nodeType;

    @DatabaseField
    private String                          description;

    @DatabaseField
    private String                          groupId;

    @DatabaseField
    private boolean                         hidden;

    /**
     * DataType.SERIALIZABLE stores the whole map as a Java-serialized blob; its contents can't be
     * queried by column, and every value put in it must be Serializable or writing the row fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap                         appliedFilterValues;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SPNewsFeedModel> newsFeeds;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> localisationMap;

    @DatabaseField
    private long                            lastSyncTimeStamp;

    /**
     * Report and media objects are blobs as well, so their classes must stay Serializable for rows
     * to be written and read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportData                      reportSummary;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MediaAnswer                     media;

    private     ArrayList<NavigationNode>   children;

    private UUID                            formId;

    private String                          backgroundColor;
    private String                          borderColor;

    /**
     * Kept only locally: persisted in the table but ignored by Jackson, so a server payload never
     * sets or sends it.
     */
    @JsonIgnore
    @DatabaseField
    private boolean favoriteNode;

    /**
     * Package-private, unlike the other fields, but still persisted and reachable through its
     * getter and setter.
     */
    @DatabaseField String              ownershipType;

    /**
     * Sets only the tree fields; every other field keeps its default of null, false or zero.
     */
    public NavigationNode(UUID companyId, UUID nodeId, UUID parentId, String title, String nodeType, boolean hidden) {
        this.companyId = companyId;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.title = title;
        this.nodeType = nodeType;
        this.hidden = hidden;
    }

    /**
     * No-argument constructor that ORMLite and Jackson need to instantiate rows and payloads
     * before filling fields.
     */
    public NavigationNode() {

    }

    /**
     * Creates and keeps an empty map on first access, so callers can add filters without a null
     * check. Later calls return that same instance, so changes made through it stay on the node.
     */
    public HashMap getAppliedFilterValues() {
        if(appliedFilterValues == null){
            appliedFilterValues = new HashMap();
        }
        return appliedFilterValues;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public ArrayList<NavigationNode> getChildren() {
        return children;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getDescription() {
        return description;
    }

    public UUID getFormId() {
        return formId;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getLastSyncTimeStamp() {
        return lastSyncTimeStamp;
    }

    public HashMap<String,HashMap<String,Object>> getLocalisationMap(){
        return localisationMap;
    }

    /**
     * Excluded from JSON. Looks up the "title" entry of localisationMap through LocalisationUtils
     * and passes the stored title as the last argument; getTitle still returns the unlocalised
     * value.
     */
    @JsonIgnore
    public String getLocalisedTitle() {
        return LocalisationUtils.getLocalizedValue(getLocalisationMap(), "title", String.class, title );
    }

    public MediaAnswer getMedia() {
        return media;
    }

    public ArrayList<SPNewsFeedModel> getNewsFeeds(){
        return newsFeeds;
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public UUID getParentId() {
        return parentId;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public ReportData getReportSummary() {
        return reportSummary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks the database first: it asks the navigation DAO from RepositoryHolder for visible
     * children of nodeId and returns true when ListHelper reports that list non-empty. Only
     * otherwise does it look at the in-memory children list. Each call runs a database query.
     */
    public boolean hasChilds() {
        NavigationDao modelDashBoardNodeRepository = RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository();
        List<NavigationNode> childList = modelDashBoardNodeRepository.findVisibleChildren(nodeId);
        if(ListHelper.isNotEmpty(childList)){
            return true;
        }
        return ListHelper.isNotEmpty(children);
    }

    /**
     * Compares companyId, nodeId, parentId, title, nodeType, hidden and groupId with null-safe
     * checks. Description, colours, children, blobs and favoriteNode are ignored, so two nodes
     * that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NavigationNode that = (NavigationNode) o;

        if (hidden != that.hidden)
            return false;
        if (companyId != null ? !companyId.equals(that.companyId) : that.companyId != null)
            return false;
        if (nodeId != null ? !nodeId.equals(that.nodeId) : that.nodeId != null)
            return false;
        if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (nodeType != null ? !nodeType.equals(that.nodeType) : that.nodeType != null)
            return false;
        return groupId != null ? groupId.equals(that.groupId) : that.groupId == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals, so equal nodes get equal hashes; changing one
        // method without the other breaks HashMap and HashSet lookups. The fields are mutable, so
        // changing one while the node is in a hashed collection leaves it under a stale hash.
        int result = companyId != null ? companyId.hashCode() : 0;
        result = 31 * result + (nodeId != null ? nodeId.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (nodeType != null ? nodeType.hashCode() : 0);
        // hidden adds 1 or 0. Example with every other field null: up to here result is 0, hidden
        // makes it 1, and the groupId step gives 31*1+0 = 31, while a visible node ends at 0.
        result = 31 * result + (hidden ? 1 : 0);
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        return result;
    }

    public boolean isAssignedTaskType() {
        return nodeType != null && nodeType.equals(ASSIGNED_TASKS);
    }

    public boolean isFavoriteNode() {
        return favoriteNode;
    }

    /**
     * Equivalent to the one-line checks: false for a null nodeType, true only on an exact match
     * with FEED.
     */
    public boolean isFeedType() {

        if (nodeType == null)
            return false;

        if (nodeType.equals(FEED))
            return true;

        return false;
    }

    public boolean isFormSubmissionType() {
        return nodeType != null && nodeType.equals(FORM_SUBMISSION);
    }

    public boolean isGroupType() {
        return nodeType != null && nodeType.equals(GROUP);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLabelType() {
        return nodeType != null && nodeType.equals(LABEL);
    }

    public boolean isLearningCenterType() {
        return nodeType != null && nodeType.equals(LEARNING_CENTER);
    }

    public boolean isNewsType() {

        if (nodeType == null)
            return false;

        if (nodeType.equals(NEWS))
            return true;

        return false;
    }

    public boolean isNodeType() {
        return nodeType != null && nodeType.equals(NODE_TYPE);
    }

    public boolean isPendingTaskType() {
        return nodeType != null && nodeType.equals(PENDING_TASKS);
    }

    public boolean isReportType() {
        return nodeType != null && nodeType.equals(REPORT);
    }

    public boolean isSchedulerType() {
        return nodeType != null && nodeType.equals(SCHEDULER);
    }

    /**
     * Replaces the map; null is accepted, and the next getAppliedFilterValues call then installs a
     * fresh empty map.
     */
    public void setAppliedFilterValues(HashMap appliedFilterValues) {
        this.appliedFilterValues = appliedFilterValues;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setChildren(ArrayList<NavigationNode> children) {
        this.children = children;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteNode(boolean favoriteNode) {
        this.favoriteNode = favoriteNode;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLastSyncTimeStamp(long lastSyncTimeStamp) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
    }

    public void setMedia(MediaAnswer media) {
        this.media = media;
    }

    public void setNewsFeeds(ArrayList<SPNewsFeedModel> newsFeeds){
        this.newsFeeds = newsFeeds;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public void setReportSummary(ReportData reportSummary) {
        this.reportSummary = reportSummary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw title, not the localised one, and null when no title is set.
     */
    @Override
    public String toString() {
        return title;
    }
}
