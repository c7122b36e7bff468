/*
 * Describes one column of tabular report data: key and display title, type and data type, display
 * format, aggregation, formula and its keys, conditional formats, number format, axis role and
 * visibility and selection flags. Instances come from the constructors or setters, or from
 * newColumnWithKeyAndTitle, which copies part of an existing column under a new key and title.
 * Equality and hashing use only key and title, so two columns with the same pair count as one in
 * sets and maps whatever their other settings.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ColumnData implements Serializable {

    private static final long serialVersionUID = -8006428636752633528L;

    /**
     * Fixed names for other code to compare against; no method in this class reads them.
     */
    public static final String DIMENSION = "DIMENSION";
    public static final String DATA = "DATA";
    public static final String FACT = "FACT";
    public static final String STRING = "string";
    public static final String NUMBER = "number";
    public static final String DATE = "date";
    public static final String DATE_TIME = "datetime";
    public static final String TIME_OF_DAY = "timeofday";
    public static final String KEY_SEPARATOR = "::";

    private ArrayList<String> allowedValues;
    private String format;
    private String dataType;
    private String type;
    private boolean transpose;
    private String key;
    private String title;

    private AggregateModel aggregation;
    private boolean isValueOnlyColumn;
    private String formula;
    private ArrayList<String> formulaKeys;
    private ArrayList<ConditionalFormat> conditionalFormats;
    /**
     * Boxed Boolean, so null stays distinct from false; newColumnWithKeyAndTitle copies it as is,
     * null included.
     */
    private Boolean hidden;
    private ColumnDataFormat numberFormat;
    private HashMap<String, HashMap<String, Object>> localisationMap;
    private int priority;
    private boolean isAggregateColumn;
    private boolean compareTo;
    private boolean xAxis;
    private boolean yAxis;
    private boolean fixed;
    private boolean notUnique;
    private boolean flat;
    /**
     * Raw ArrayList, so the element type is not checked at compile time.
     */
    private ArrayList selectedValues;
    private AggregateModel grandTotalConfig;
    private Object defaultValue;

    /**
     * Builds a column with the given key and title, copying priority, data type, aggregation,
     * formula, formula keys, conditional formats, hidden and number format. Lists and objects are
     * shared by reference, so changing the clone's formula keys list also changes this column's.
     * Format, type, transpose, the boolean flags, allowed, selected and default values stay at
     * their defaults.
     */
    public ColumnData newColumnWithKeyAndTitle(String key, String title) {
        ColumnData clone = new ColumnData();
        clone.setPriority(this.priority);
        clone.setDataType(this.dataType);
        clone.setKey(key);
        clone.setTitle(title);
        clone.setAggregation(this.aggregation);
        clone.setFormula(this.formula);
        clone.setFormulaKeys(this.formulaKeys);
        clone.setConditionalFormats(this.conditionalFormats);
        clone.setHidden(this.hidden);
        clone.setNumberFormat(this.numberFormat);
        return clone;
    }

    /**
     * Returns the plain title; JsonIgnore keeps this derived value out of JSON as a separate
     * property.
     */
    @JsonIgnore
    public String getLocalisedTitle() {
        return getTitle();
    }

    /**
     * Compares key joined to title, so key "sales" with title "Q1" compares as "salesQ1". Key and
     * title must be non-null on both sides, because concat throws NullPointerException on a null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ColumnData.
        if (o == null || getClass() != o.getClass()) return false;

        ColumnData that = (ColumnData) o;
        String thisConstruct = key.concat(title);
        String thatConstruct = that.key.concat(that.title);

        return thisConstruct != null ? thisConstruct.equals(thatConstruct) : thatConstruct == null;

    }

    /**
     * Hashes key followed by title, the same text equals compares, so equal columns hash alike.
     */
    @Override
    public int hashCode() {
        // A null key or title counts as empty text here.
        return (key != null ? key : "").concat(title != null ? title : "").hashCode();
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public ArrayList<ConditionalFormat> getConditionalFormats() {
        return conditionalFormats;
    }

    public void setConditionalFormats(ArrayList<ConditionalFormat> conditionalFormats) {
        this.conditionalFormats = conditionalFormats;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getTranspose() {
        return transpose;
    }

    public void setTranspose(boolean transpose) {
        this.transpose = transpose;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(ArrayList<String> allowedValues) {
        this.allowedValues = allowedValues;
    }

    public AggregateModel getAggregation() {
        return aggregation;
    }

    public void setAggregation(AggregateModel aggregation) {
        this.aggregation = aggregation;
    }

    public boolean isValueOnlyColumn() {
        return isValueOnlyColumn;
    }

    public void setValueOnlyColumn(boolean valueOnlyColumn) {
        isValueOnlyColumn = valueOnlyColumn;
    }

    public ArrayList<String> getFormulaKeys() {
        return formulaKeys;
    }

    public void setFormulaKeys(ArrayList<String> formulaKeys) {
        this.formulaKeys = formulaKeys;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public ColumnDataFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(ColumnDataFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCompareTo() {
        return compareTo;
    }

    public void setCompareTo(boolean compareTo) {
        this.compareTo = compareTo;
    }

    public boolean isxAxis() {
        return xAxis;
    }

    public void setxAxis(boolean xAxis) {
        this.xAxis = xAxis;
    }

    public boolean isyAxis() {
        return yAxis;
    }

    public void setyAxis(boolean yAxis) {
        this.yAxis = yAxis;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean isFixed) {
        this.fixed = isFixed;
    }

    public boolean isNotUnique() {
        return notUnique;
    }

    public void setNotUnique(boolean notUnique) {
        this.notUnique = notUnique;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    /**
     * True only for a flat column that is not transposed.
     */
    public boolean isFlatAndAggregateCandidate() {
        return isFlat() && !getTranspose();
    }

    public ArrayList getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(ArrayList selectedValues) {
        this.selectedValues = selectedValues;
    }

    public AggregateModel getGrandTotalConfig() {
        return grandTotalConfig;
    }

    public void setGrandTotalConfig(AggregateModel grandTotalConfig) {
        this.grandTotalConfig = grandTotalConfig;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Sets these eight values; the flags, lists and number format keep their defaults.
     */
    public ColumnData(String format, String dataType, String type, boolean transpose, String key, String title, AggregateModel aggregation, String formula) {
        this.format = format;
        this.dataType = dataType;
        this.type = type;
        this.transpose = transpose;
        this.key = key;
        this.title = title;
        this.formula = formula;
        this.aggregation = aggregation;
    }

    /**
     * Sets just the two fields that equals and hashCode read.
     */
    public ColumnData(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public ColumnData() {
    }

    /**
     * Returns the title, which may be null.
     */
    @Override
    public String toString() {
        return title;
    }
}
