/*
 * Represents one master-data row as both a Jackson target that skips unknown properties and an
 * ORMLite-mapped object keyed by rowId. The row's own values sit in the data map, which is
 * persisted as a single Java-serialized blob. The other fields are plain columns. A selection flag
 * travels with the object only in memory.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * Model class to save the data coming from the master API call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterDataPojo implements Serializable {

    /**
     * A masterType value; the constants below hold the actionType values and column names, each
     * column name equal to its field name.
     */
    public final static String MASTER_TYPE_FORM_ = "FORM";

    public final static String ACTION_TYPE_DELETED = "DELETED";
    public final static String ACTION_TYPE_INSERTED = "INSERTED";

    public static final String ROW_ID = "rowId";
    public static final String MASTER_ID = "masterId";
    public static final String CREATED_ON = "createdOn";
    public static final String UPDATED_ON = "updatedOn";

    @DatabaseField(id = true)
    private UUID rowId;
    @DatabaseField
    private String actionType;
    @DatabaseField
    private UUID masterId;
    @DatabaseField
    private String createdBy;
    /**
     * Primitive longs, so a timestamp absent from JSON reads as 0 rather than null.
     */
    @DatabaseField
    private long createdOn;
    @DatabaseField
    private long updatedOn;
    @DatabaseField
    private String masterType;
    /**
     * Every value in this map must be Serializable, or writing the row fails; the field is public,
     * so callers may also replace it without the setter.
     */
    @DatabaseField(dataType =  DataType.SERIALIZABLE)
    public HashMap<String,Object> data;
    // not stored in the database
    private boolean isSelected;

    public String getActionType() {
        return actionType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public UUID getMasterId() {
        return masterId;
    }

    public String getMasterType() {
        return masterType;
    }

    public UUID getRowId() {
        return rowId;
    }

    public long getUpdatedOn() {
        return updatedOn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setMasterId(UUID masterId) {
        this.masterId = masterId;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public void setRowId(UUID rowId) {
        this.rowId = rowId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }
}
