/*
 * Carries the parameters of a master-data request as a Java-serializable value with no logic
 * beyond its accessors. Most fields are boxed types, so an unset parameter stays null instead of
 * defaulting to 0. applyOptionFilter is the exception and is false unless set. The answer map and
 * the value list pass through raw types, so these accessors lose the compiler's generic checks.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Model class carrying the parameters of a master data request
 */
public class MasterDataRequestDto implements Serializable {

    private static final long serialVersionUID = -2791311887360138783L;
    /**
     * Integer rather than int, so null tells "not given" apart from 0 for both from and size.
     */
    private Integer from;
    private Integer size;
    private UUID companyMasterId;
    private UUID templateId;
    private String formFieldKey;
    private String key;
    private String columnKeyForSpecifiedColumnResponse;
    private Long updatedOn;
    /**
     * A raw Map accepts any key and value types, and serializing this object succeeds only if the
     * map and everything in it are Serializable.
     */
    private Map answer;
    private Integer sectionArrayIndex;
    private List<String> value;
    private boolean applyOptionFilter;

    private String searchTextKey;
    private String searchTextValue;

    public Map getAnswer() {
        return answer;
    }

    public String getColumnKeyForSpecifiedColumnResponse() {
        return columnKeyForSpecifiedColumnResponse;
    }

    public UUID getCompanyMasterId() {
        return companyMasterId;
    }

    public String getFormFieldKey() {
        return formFieldKey;
    }

    public Integer getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public String getSearchTextKey() {
        return searchTextKey;
    }

    public String getSearchTextValue() {
        return searchTextValue;
    }

    public Integer getSectionArrayIndex() {
        return sectionArrayIndex;
    }

    public Integer getSize() {
        return size;
    }

    public UUID getTemplateId() {
        return templateId;
    }

    public Long getUpdatedOn() {
        return updatedOn;
    }

    /**
     * Returns a raw List even though the field is List<String>; assigning the result to a
     * List<String> compiles only with an unchecked warning.
     */
    public List getValue() {
        return value;
    }

    public boolean isApplyOptionFilter() {
        return applyOptionFilter;
    }

    public void setAnswer(Map answer) {
        this.answer = answer;
    }

    public void setApplyOptionFilter(boolean applyOptionFilter) {
        this.applyOptionFilter = applyOptionFilter;
    }

    public void setColumnKeyForSpecifiedColumnResponse(String columnKeyForSpecifiedColumnResponse) {
        this.columnKeyForSpecifiedColumnResponse = columnKeyForSpecifiedColumnResponse;
    }

    public void setCompanyMasterId(UUID companyMasterId) {
        this.companyMasterId = companyMasterId;
    }

    public void setFormFieldKey(String formFieldKey) {
        this.formFieldKey = formFieldKey;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSearchTextKey(String searchTextKey) {
        this.searchTextKey = searchTextKey;
    }

    public void setSearchTextValue(String searchTextValue) {
        this.searchTextValue = searchTextValue;
    }

    public void setSectionArrayIndex(Integer sectionArrayIndex) {
        this.sectionArrayIndex = sectionArrayIndex;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTemplateId(UUID templateId) {
        this.templateId = templateId;
    }

    public void setUpdatedOn(Long updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Takes a raw List and stores it unchecked, so a non-String element is not rejected here; it
     * fails with ClassCastException only where code later reads it as a String.
     */
    public void setValue(List value) {
        this.value = value;
    }

}
