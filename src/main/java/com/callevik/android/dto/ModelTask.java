/*
 * Task record that Jackson reads from JSON and ORMLite stores in the task table, keyed by taskId.
 * Its assigning strategy, criteria, schedule, answers and user profile are kept as serialized
 * blobs, not separate columns. Two static helpers write through the shared repository holder:
 * upsertTask inserts or updates, and deletedTask deletes only when a row with the same taskId
 * exists. Both return early on null input and print SQL errors rather than rethrow them.
 */
package com.callevik.android.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@DatabaseTable(tableName = "task")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelTask extends BaseModel implements Serializable {


    /**
     * Column names for queries; they equal the field names because those fields set no columnName.
     */
    public static final String CREATED_BY = "createdBy";
    public static final String GROUP_ID = "groupId";
    public static final String TASK_ID = "taskId";
    public static final String CREATED_ON = "createdOn";
    /**
     * Task mode and schedule interval names, kept as non-final statics.
     */
    public static String SOFT = "SOFT";
    public static String HARD = "HARD";
    public static String EVERYXHOUR  = "EVERYXHOUR";
    public static String EVERYXDAY = "EVERYXDAY";
    public static String EVERYXWEEK  = "EVERYXWEEK";
    public static String EVERYXMONTH = "EVERYXMONTH";
    public static String ONCE = "ONCE";
    public static String HOUR = "HOUR";
    public static String DAY = "DAY";
    public static String WEEK = "WEEK";
    public static String MONTH = "MONTH";
    public static String MINUTE = "MINUTE";


    /**
     * Primary key; createOrUpdate and delete match rows by this id.
     */
    @DatabaseField(id = true)
    private UUID taskId;


    @DatabaseField
    private UUID formId;

    @DatabaseField
    private Boolean isActive;

    /**
     * Stored by Java serialization, so AssigningStrategy must be Serializable and changes to its
     * class can stop older rows from being read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AssigningStrategy assigningStrategy;

    @DatabaseField
    private String companyId;

    @DatabaseField
    private String createdBy;

    /**
     * Starts empty, so a new task stores an empty list, not null; every map value must be
     * serializable too.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap<String, Object>> answers = new ArrayList<>();

    @DatabaseField
    private UUID groupId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private TaskCriteria taskCriteria;

    @DatabaseField
    private String  name;

    @DatabaseField
    private String detail;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ScheduleConfig scheduleConfig;

    /**
     * Boxed Longs, so null means unset rather than zero.
     */
    @DatabaseField
    private Long createdOn;

    @DatabaseField
    private Long endTime;

    /**
     * Package-private, unlike the other fields, and stored serialized like the other complex
     * parts.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ModelCompanyUserProfile modelCompanyUserProfile;


    /////////////// Statics ///////////////

    public static void deletedTask(ModelTask modelTask) {
        // Null input is a no-op.
        if (ObjectUtils.isNull(modelTask)) {
            return;
        }
        try {
            // Looks the task up by id first so delete runs only for a stored row; the object
            // passed in goes to delete, which matches by taskId.
            ModelTask databasetask = RepositoryHolder.Companion
                    .getOrCreate()
                    .getModelTaskRepository()
                    .findByTaskId(modelTask.getTaskId());
            if (ObjectUtils.isNotNull(databasetask)) {
                RepositoryHolder.Companion
                        .getOrCreate()
                        .getModelTaskRepository()
                        .getDao()
                        .delete(modelTask);
            }
        } catch (SQLException e) {
            // The error is only printed, so the caller cannot tell whether the row was removed.
            e.printStackTrace();
        }
    }

    public static void upsertTask(ModelTask modelTask) {
        if (ObjectUtils.isNull(modelTask)) {
            return;
        }
        try {
            // Inserts when no row has this taskId, otherwise updates that row's columns from this
            // object.
            RepositoryHolder.Companion
                    .getOrCreate()
                    .getModelTaskRepository()
                    .getDao()
                    .createOrUpdate(modelTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    ////////////////// Getters and setter /////////////////


    public UUID getTaskId() {
        return taskId;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public ArrayList<HashMap<String, Object>> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<HashMap<String, Object>> answers) {
        this.answers = answers;
    }

    public AssigningStrategy getAssigningStrategy() {
        return assigningStrategy;
    }

    public void setAssigningStrategy(AssigningStrategy assigningStrategy) {
        this.assigningStrategy = assigningStrategy;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it in a condition can throw.
     */
    public Boolean isActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public TaskCriteria getTaskCriteria() {
        return taskCriteria;
    }

    public void setTaskCriteria(TaskCriteria taskCriteria) {
        this.taskCriteria = taskCriteria;
    }

    public String getName() {
        return name;
    }

    public void setName(String taskName) {
        this.name = taskName;
    }

    public ScheduleConfig getScheduleConfig() {
        return scheduleConfig;
    }

    public void setScheduleConfig(ScheduleConfig scheduleConfig) {
        this.scheduleConfig = scheduleConfig;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public ModelCompanyUserProfile getModelCompanyUserProfile() {
        return modelCompanyUserProfile;
    }

    public void setModelCompanyUserProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        this.modelCompanyUserProfile = modelCompanyUserProfile;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Leaves out isActive, endTime and the user profile.
        return "ClassPojo [formId = " + formId + ", assigningStrategy = " + assigningStrategy + ", companyId = " + companyId + ", createdBy = " + createdBy + ", answers = " + answers + ", groupId = " + groupId + ", taskCriteria = " + taskCriteria + ", name = " + name + ", detail = " + detail + ", scheduleConfig = " + scheduleConfig + ", createdOn = " + createdOn + ", taskId = " + taskId + "]";
    }
}
