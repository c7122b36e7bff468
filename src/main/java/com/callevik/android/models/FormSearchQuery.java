/*
 * Holds one saved form-analytics search. ORMLite stores it as a row of the
 * form_analytics_search_query table, and Jackson binds it from JSON, skipping unknown properties.
 * Each row is keyed by queryId. Scalar settings map to plain columns, while the four list fields
 * are each written as a single Java-serialized blob. The public column-name constants repeat the
 * field names that ORMLite uses as default column names, so callers can build queries without
 * literals. Apart from one two-argument constructor, the class is plain accessors with no
 * validation.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A {@link FormSearchQuery} saves the query in local database
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form_analytics_search_query")
public class FormSearchQuery extends BaseModel implements Serializable {

    /**
     * Each value equals the name of its field, which ORMLite uses as the column name when the
     * annotation gives none, so renaming a field without its constant breaks queries built from
     * the constant; some fields, such as chartAggregationType and timezoneOffset, have no
     * constant.
     */
    public static final String COLUMN_NAME_QUERY_ID = "queryId";
    public static final String COLUMN_NAME_GROUP_BY = "groupBy";
    public static final String COLUMN_NAME_QUERY_NAME = "queryName";
    public static final String COLUMN_NAME_DISPLAY = "display";
    public static final String COLUMN_NAME_GROUPID = "groupId";
    public static final String COLUMN_NAME_FORMID = "formId";
    public static final String COLUMN_NAME_FIELD_NAME = "fieldName";
    public static final String COLUMN_NAME_FIELD_TYPE = "fieldType";
    public static final String COLUMN_NAME_OPERATIONS = "operations";
    public static final String COLUMN_NAME_WHERE_CLAUSE = "whereClause";
    public static final String COLUMN_NAME_START_DATE = "startDate";
    public static final String COLUMN_NAME_END_DATE = "endDate";
    public static final String COLUMN_NAME_HIDDEN = "hidden";
    public static final String COLUMN_NAME_SEQUENCE_NUMBER = "sequenceNumber";
    public static final String COLUMN_NAME_CHART_TYPE = "chartType";
    public static final String COLUMN_NAME_MULTI = "multi";
    public static final String COLUMN_NAME_USERIDS = "userIds";
    public static final String COLUMN_NAME_SAVE_TO_DASHBOARD = "pinToDashBoard";

    /**
     * Primitive int columns read as 0 when never set, and no range is checked anywhere in this
     * class.
     */
    @DatabaseField
    private int         chartAggregationType;
    @DatabaseField
    private int         chartPivotType;
    @DatabaseField
    private int         chartType;
    @DatabaseField
    private String      dateRange;
    /**
     * Long rather than long, so a query may have no end date and the column can hold NULL; check
     * for null before unboxing.
     */
    @DatabaseField
    private Long        endDate;
    @DatabaseField
    private String      fieldDescription;
    @DatabaseField
    private String      fieldName;
    @DatabaseField
    private String      fieldType;
    /**
     * SERIALIZABLE writes the whole list as one byte column, so its contents cannot be filtered in
     * SQL, and changing the element or list type can make rows stored earlier fail to load or
     * cast.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> groupBy;
    @DatabaseField
    private UUID formId;
    @DatabaseField
    private UUID groupId;
    @DatabaseField
    private boolean     hidden;
    /**
     * Boxed Boolean, unlike hidden, so it may be null; unboxing the result of getMulti into a
     * boolean throws NullPointerException when it was never set.
     */
    @DatabaseField
    private Boolean multi;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> operations;
    /**
     * Primary key of the table, used by ORMLite for id lookups, updates and deletes; it is not
     * generated, so the caller must supply it.
     */
    @DatabaseField(id = true)
    private UUID queryId;
    @DatabaseField
    private String      queryName;
    @DatabaseField
    private String      display;
    @DatabaseField
    private int         sequenceNumber;
    @DatabaseField
    private Long          startDate;
    @DatabaseField
    private String      timezoneOffset;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> userIds;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> whereClause;
    @DatabaseField
    private boolean pinToDashBoard;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows, and Jackson needs it
     * to create the object from JSON.
     */
    public FormSearchQuery() {
    }

    public int getChartAggregationType() {
        return chartAggregationType;
    }

    public int getChartPivotType() {
        return chartPivotType;
    }

    public int getChartType() {
        return chartType;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getDisplay() {
        return display;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getFieldDescription() {
        return fieldDescription;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public UUID getFormId() {
        return formId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object and
     * reach the database if the object is saved again.
     */
    public ArrayList<String> getGroupBy() {
        return groupBy;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public Boolean getMulti() {
        return multi;
    }

    public ArrayList<String> getOperations() {
        return operations;
    }

    public UUID getQueryId() {
        return queryId;
    }

    public String getQueryName() {
        return queryName;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Long getStartDate() {
        return startDate;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public ArrayList<UUID> getUserIds() {
        return userIds;
    }

    public ArrayList<String> getWhereClause() {
        return whereClause;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPinToDashBoard() {
        return pinToDashBoard;
    }

    public void setChartAggregationType(int chartAggregationType) {
        this.chartAggregationType = chartAggregationType;
    }

    public void setChartPivotType(int chartPivotType) {
        this.chartPivotType = chartPivotType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupBy(ArrayList<String> groupBy) {
        this.groupBy = groupBy;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMulti(Boolean multi) {
        this.multi = multi;
    }

    public void setOperations(ArrayList<String> operations) {
        this.operations = operations;
    }

    public void setPinToDashBoard(boolean pinToDashBoard) {
        this.pinToDashBoard = pinToDashBoard;
    }

    public void setQueryId(UUID queryId) {
        this.queryId = queryId;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setUserIds(ArrayList<UUID> userIds) {
        this.userIds = userIds;
    }

    public void setWhereClause(ArrayList<String> whereClause) {
        this.whereClause = whereClause;
    }

    /**
     * Sets only the two display strings. queryId stays null and every other field keeps its
     * default (0, false or null), so set the id before the object is stored.
     */
    public FormSearchQuery(String display, String queryName) {
        this.display = display;
        this.queryName = queryName;
    }
}
