/*
 * Holds the result of a form query both as a Jackson target and as an ORMLite row in table
 * form_query_result, keyed by queryId. The list and map fields are stored as serialized Java
 * objects, so their contents must stay Serializable. Extra values such as the dimension count live
 * in one lazily created additionalInfo map that the paired getter and setter share.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form_query_result")
public class FormQueryResult {
    /**
     * These strings equal the field names, which ORMLite uses as column names when none is given,
     * so queries can filter on them.
     */
    public static final String FORM_ID = "formId";
    public static final String QUERY_ID = "queryId";
    /**
     * Read and written only through getAdditionalInfo, which creates it on first use, so the
     * dimension methods never see it null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> additionalInfo;
    @DatabaseField
    private Double avg;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> columnNames;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap<String, Object>> data;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Double> dataPoints;
    @DatabaseField
    private String dataPointsSerialized;
    @DatabaseField
    private UUID formId;
    @DatabaseField
    private Double max;
    @DatabaseField
    private Double min;
    /**
     * Primary key of the row: saving another result with the same queryId updates that row instead
     * of adding one.
     */
    @DatabaseField(id = true)
    private UUID queryId;
    /**
     * Has no DatabaseField, so it lives only in memory and JSON and is not stored in the table.
     */
    private String token;
    @DatabaseField
    private Long updatedOn;

    public FormQueryResult() {
    }

    private HashMap<String, Object> getAdditionalInfo() {
        if (this.additionalInfo == null) {
            this.additionalInfo = new HashMap<String, Object>();
        }
        return this.additionalInfo;
    }

    public Double getAvg() {
        return this.avg;
    }

    public ArrayList<String> getColumnNames() {
        return this.columnNames;
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return this.data;
    }

    public HashMap<String, Double> getDataPoints() {
        return this.dataPoints;
    }

    public int getDimensionsCount() {
        // Parsed from its text form, so a stored Integer 3 and a string "3" both give 3; a missing
        // key gives 0, and a non-numeric value makes parseInt throw NumberFormatException.
        Object dimensionCount = getAdditionalInfo().get("dimension_count");
        if (dimensionCount != null) {
            return Integer.parseInt(dimensionCount.toString());
        }
        return 0;
    }

    public UUID getFormId() {
        return formId;
    }

    public Double getMax() {
        return this.max;
    }

    public Double getMin() {
        return this.min;
    }

    public UUID getQueryId() {
        return this.queryId;
    }

    public String getToken() {
        return this.token;
    }

    public Long getUpdatedOn() {
        return this.updatedOn;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
    }

    public void setColumnNames(ArrayList<String> columnNames) {
        this.columnNames = columnNames;
    }

    public void setData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }

    public void setDimensionsCount(int i) {
        // Stored as an Integer under the same key that getDimensionsCount reads.
        getAdditionalInfo().put("dimension_count", i);
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public void setQueryId(UUID queryId) {
        this.queryId = queryId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedOn(Long updatedOn) {
        this.updatedOn = updatedOn;
    }
}
