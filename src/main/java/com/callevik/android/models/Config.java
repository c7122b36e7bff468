/*
 * Names the form, and the group it belongs to, that a report takes its answers from, as a pair of
 * ids read by Jackson.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A source of a report: the form (and its group) whose answers the report shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Config implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Jackson parses the JSON id string into a UUID and fails the read on a malformed one; null
     * when the key is missing.
     */
    private java.util.UUID groupId;
    private java.util.UUID formId;

    public Config() {
    }

    public java.util.UUID getGroupId() {
        return this.groupId;
    }

    public void setGroupId(java.util.UUID groupId) {
        this.groupId = groupId;
    }

    public java.util.UUID getFormId() {
        return this.formId;
    }

    public void setFormId(java.util.UUID formId) {
        this.formId = formId;
    }
}
