/*
 * Holds the group, form and answer ids of one linked form answer as a JSON-mapped value, ignoring
 * unknown properties; it has no table mapping.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelLinkedFormAnswer implements Serializable {

    /**
     * Package-private, so classes in this package can read these fields directly.
     */
    UUID groupId;
    UUID formId;
    UUID answerId;

    public ModelLinkedFormAnswer() {

    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets all three ids at once; the no-argument constructor leaves them null for Jackson to fill
     * through the setters.
     */
    public ModelLinkedFormAnswer(UUID groupId, UUID formId, UUID answerId) {
        this.groupId = groupId;
        this.formId = formId;
        this.answerId = answerId;
    }
}
