package com.callevik.android;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * What an alert points at (ModelAlert.resourceReference): the form answer of a group's form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertResourceReference implements Serializable {

    private UUID groupId;
    private UUID formId;
    private UUID answerId;

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }
}
