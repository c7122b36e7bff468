/*
 * Holds a target string and optional UUIDs for an answer, chat, company, form, group, report and
 * workflow, with a getter and setter for each field and no other behavior. It implements
 * Serializable, so it can be written with Java serialization as a whole.
 */
package com.callevik.android;

import java.io.Serializable;
import java.util.UUID;

public class ResourceReference implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to load.
     */
    private static final long serialVersionUID = -4989703552389298366L;
    private UUID answerId;
    private UUID chatId;
    private UUID companyId;
    private UUID formId;
    private UUID groupId;
    private UUID reportId;
    private String target;
    private UUID workFlowId;

    public UUID getAnswerId() {
        return this.answerId;
    }

    public UUID getChatId() {
        return this.chatId;
    }

    public UUID getCompanyId() {
        return this.companyId;
    }

    public UUID getFormId() {
        return this.formId;
    }

    public UUID getGroupId() {
        return this.groupId;
    }

    public UUID getReportId() {
        return this.reportId;
    }

    public String getTarget() {
        return this.target;
    }

    public UUID getWorkFlowId() {
        return this.workFlowId;
    }

    public void setAnswerId(UUID uuid) {
        this.answerId = uuid;
    }

    public void setChatId(UUID uuid) {
        this.chatId = uuid;
    }

    public void setCompanyId(UUID uuid) {
        this.companyId = uuid;
    }

    public void setFormId(UUID uuid) {
        this.formId = uuid;
    }

    public void setGroupId(UUID uuid) {
        this.groupId = uuid;
    }

    public void setReportId(UUID uuid) {
        this.reportId = uuid;
    }

    public void setTarget(String str) {
        this.target = str;
    }

    public void setWorkFlowId(UUID uuid) {
        this.workFlowId = uuid;
    }

    /**
     * Sets only the target; every id starts as null.
     */
    public ResourceReference(String str) {
        this.target = str;
    }

    /**
     * Leaves every field null.
     */
    public ResourceReference() {
    }
}
