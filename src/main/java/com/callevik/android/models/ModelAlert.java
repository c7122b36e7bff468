/*
 * Describes one alert stored in the ORMLite table alertTable, keyed by alertId, and read from JSON
 * with unknown properties ignored. Scalar fields map to ordinary columns, while the four HashMap
 * fields are stored as serialized Java objects, so everything placed in them must be Serializable.
 * The string constants give column names for queries, the status values and the alert urgency
 * values. Nothing in the class checks that status holds one of these values.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "alertTable")
public class ModelAlert implements Serializable {
    //KEYS
    public static final String ALERT_ID = "alertId";
    public static final String CREATED_ON = "createdOn";
    public static final String STATUS = "status";
    // STATUS
    public static final String READ_ALERT = "READ";
    public static final String UNREAD_ALERT = "UNREAD";
    public static final String QUEUED_ALERT = "QUEUED";

    //alert Types
    public static final String MEDIUM = "MEDIUM";
    public static final String URGENT = "URGENT";
    public static final String REALTIME = "REALTIME";

    //properties
    @DatabaseField()
    UUID userId;
    /**
     * Primary key column; rows are identified and updated by this UUID.
     */
    @DatabaseField(id = true)
    UUID alertId;
    @DatabaseField()
    Long createdOn;
    /**
     * Stored as one serialized blob, so SQL cannot query the map by its keys and every key and
     * value must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap content;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap config;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap alertConfig;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap resourceReference;
    @DatabaseField()
    String status;
    @DatabaseField()
    String bucket;
    @DatabaseField()
    String alertEventType;
    @DatabaseField()
    boolean isRealTime;

    public HashMap getAlertConfig(){
        return alertConfig;
    }

    public String getAlertEventType() {
        return alertEventType;
    }

    public UUID getAlertId() {
        return alertId;
    }

    public String getBucket() {
        return bucket;
    }

    public HashMap getConfig() {
        return config;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public HashMap getResourceReference() {
        return resourceReference;
    }

    public String getStatus() {
        return status;
    }

    public UUID getUserId() {
        return userId;
    }

    public HashMap getcontent() {
        return content;
    }

    public boolean isRealTime(){
        return isRealTime;
    }

    public void setAlertConfig(HashMap alertConfig){
        this.alertConfig = alertConfig;
    }

    public void setAlertEventType(String alertEventType) {
        this.alertEventType = alertEventType;
    }

    public void setAlertId(UUID alertId) {
        this.alertId = alertId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setRealTime(boolean realTime){
        isRealTime = realTime;
    }

    public void setResourceReference(HashMap resourceReference) {
        this.resourceReference = resourceReference;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    public void setcontent(HashMap content) {
        this.content = content;
    }

}
