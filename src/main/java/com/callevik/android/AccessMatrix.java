/*
 * Holds one field's access settings as Jackson reads them from JSON, each property bound to the
 * key of the same name; unknown keys are skipped, so extra keys in a payload do not fail parsing.
 */
package com.callevik.android;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How one form field may be used: whether it must be filled, may only be read or appended to, how
 * it shows in edit and view mode ("VISIBLE", "INVISIBLE", "GONE"), and an answer it is preset to.
 * A null flag means the schema's own setting applies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessMatrix {
    @JsonProperty("mandatory")
    private Boolean mandatory;
    @JsonProperty("readOnly")
    private Boolean readOnly;
    /**
     * Unlike mandatory and readOnly this is a primitive, so a missing key reads as false and can
     * never be null or fall back to the schema.
     */
    @JsonProperty("appendOnly")
    private boolean appendOnly;
    @JsonProperty("visibility")
    private String visibility;
    @JsonProperty("viewModeVisibility")
    private String viewModeVisibility;
    /**
     * Typed Object, so Jackson keeps whatever JSON value arrives: a string, number, boolean, list
     * or map.
     */
    @JsonProperty("answer")
    private Object answer;

    /**
     * Returns the boxed value as stored; using it directly in a condition unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isAppendOnly() {
        return appendOnly;
    }

    public void setAppendOnly(boolean appendOnly) {
        this.appendOnly = appendOnly;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getViewModeVisibility() {
        return viewModeVisibility;
    }

    public void setViewModeVisibility(String viewModeVisibility) {
        this.viewModeVisibility = viewModeVisibility;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }
}
