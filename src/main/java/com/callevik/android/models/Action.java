/*
 * Holds one action button of a form answer as Jackson reads it, dropping unknown JSON keys, and as
 * Java serialisation carries it. Besides plain accessors, it offers a label looked up in the
 * localisation map and a test that separates server workflow steps from buttons the app makes
 * itself. It also has three factories that build those app-made buttons for a single user. All
 * three factories go through one private builder, so the edit, discard and update buttons differ
 * only in type, label and whether they open the whole form.
 */
package com.callevik.android.models;

import android.content.Context;

import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.pojo.FormReportConfiguration;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.png.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * An action button of a form answer (workflow): "actionType" says what it does (ASSIGN,
 * MODIFY_STATUS, TASK, PROCEED, REPORT, DISCARD...), "value" is sent back with it, "visibility"
 * names who sees it (INITIATOR, ADMIN, SUPERADMIN, AD_HOC), "userIds" the users who always see
 * it, "TTL" the epoch milliseconds after which it is hidden (0: never). "fields" holds the
 * answers (and access) the action applies to the form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Action types made by the app itself (draft and update buttons), not server workflow steps. */
    public static final String TYPE_EDIT = "EDIT";
    /**
     * TYPE_UPDATE, TYPE_DISCARD and TYPE_REPORT join TYPE_EDIT in the exclusion test of
     * isWorkFlowAction, so a new local type added here must also be added there, or it will count
     * as a workflow step.
     */
    public static final String TYPE_UPDATE = "UPDATE";
    public static final String TYPE_DISCARD = "DISCARD";
    public static final String TYPE_REPORT = "REPORT";

    private String actionText;
    private String actionType;
    private String value;
    private String color;
    private boolean remark;
    private boolean realTimeAudit;
    private boolean reviewActionButton;
    private boolean editFullForm;
    private List<String> visibility;
    private List<UUID> userIds;
    /**
     * Read and written under the key "TTL" through the annotated getter and setter; Jackson's
     * default naming for getTTL would give "ttl", which would not match this key.
     */
    private long TTL;
    /**
     * Values are untyped Objects as Jackson built them (strings, numbers, booleans, maps, lists),
     * so readers must check a value's type before casting it.
     */
    private HashMap<String, Object> fields;
    private ArrayList<Object> assigneeList;
    private FormReportConfiguration formReportConfiguration;
    private ActionButtonDisplayConfiguration actionButtonDisplayConfiguration;
    /**
     * The outer key is the property being localised, as "actionText" in getLocalisedActionText;
     * ownButton never sets this map, so it is null on the buttons the app makes.
     */
    private HashMap<String, HashMap<String, Object>> localisationMap;

    public Action() {
    }

    public String getActionText() {
        return this.actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    @JsonIgnore
    public String getLocalisedActionText() {
        // Passes the raw actionText as the last argument together with the map's "actionText"
        // entry; the map may be null here for app-made buttons.
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "actionText", String.class, this.actionText);
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Named getRemark rather than isRemark; Jackson still maps it to the "remark" key because the
     * get prefix works for any return type.
     */
    public boolean getRemark() {
        return this.remark;
    }

    public void setRemark(boolean remark) {
        this.remark = remark;
    }

    public boolean isRealTimeAudit() {
        return this.realTimeAudit;
    }

    public void setRealTimeAudit(boolean realTimeAudit) {
        this.realTimeAudit = realTimeAudit;
    }

    public boolean isReviewActionButton() {
        return this.reviewActionButton;
    }

    public void setReviewActionButton(boolean reviewActionButton) {
        this.reviewActionButton = reviewActionButton;
    }

    public boolean isEditFullForm() {
        return this.editFullForm;
    }

    public void setEditFullForm(boolean editFullForm) {
        this.editFullForm = editFullForm;
    }

    public List<String> getVisibility() {
        return this.visibility;
    }

    public void setVisibility(List<String> visibility) {
        this.visibility = visibility;
    }

    public List<UUID> getUserIds() {
        return this.userIds;
    }

    public void setUserIds(List<UUID> userIds) {
        this.userIds = userIds;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("TTL")
    public long getTTL() {
        return this.TTL;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("TTL")
    public void setTTL(long TTL) {
        this.TTL = TTL;
    }

    public HashMap<String, Object> getFields() {
        return this.fields;
    }

    public void setFields(HashMap<String, Object> fields) {
        this.fields = fields;
    }

    public ArrayList<Object> getAssigneeList() {
        return this.assigneeList;
    }

    public void setAssigneeList(ArrayList<Object> assigneeList) {
        this.assigneeList = assigneeList;
    }

    public FormReportConfiguration getFormReportConfiguration() {
        return this.formReportConfiguration;
    }

    public void setFormReportConfiguration(FormReportConfiguration formReportConfiguration) {
        this.formReportConfiguration = formReportConfiguration;
    }

    public ActionButtonDisplayConfiguration getActionButtonDisplayConfiguration() {
        return this.actionButtonDisplayConfiguration;
    }

    public void setActionButtonDisplayConfiguration(ActionButtonDisplayConfiguration actionButtonDisplayConfiguration) {
        this.actionButtonDisplayConfiguration = actionButtonDisplayConfiguration;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    /**
     * True for a step of the server's workflow (assign, status change, task...): an action with
     * a type other than the ones the app makes for itself or handles locally.
     */
    public static boolean isWorkFlowAction(Action action) {
        // A null action or a missing type counts as not a workflow step, so callers need no null
        // check of their own.
        if (action == null || action.getActionType() == null) {
            return false;
        }
        String type = action.getActionType();
        // The match is exact and case-sensitive: "ASSIGN" gives true and "EDIT" gives false, but
        // "edit" would give true.
        return !TYPE_EDIT.equals(type) && !TYPE_UPDATE.equals(type) && !TYPE_DISCARD.equals(type) && !TYPE_REPORT.equals(type);
    }

    /**
     * Builds an app-made button shown to exactly one user; value, color, visibility, fields and
     * localisationMap stay null, and TTL stays 0.
     */
    private static Action ownButton(UUID userId, String actionType, String text, boolean editFullForm) {
        Action action = new Action();
        action.setActionType(actionType);
        action.setActionText(text);
        action.setEditFullForm(editFullForm);
        // Copied into an ArrayList because Arrays.asList is fixed-size, so later code can add ids
        // to the list; a null userId gives a list holding one null.
        action.setUserIds(new ArrayList<>(Arrays.asList(userId)));
        return action;
    }

    /** "Edit" on a draft: opens the whole form for the user who made it. */
    public static Action getEditActionButton(UUID userId, Context context) {
        // context must be non-null because the label is read from its string resources when the
        // button is made; a later language change does not relabel a button that already exists.
        return ownButton(userId, TYPE_EDIT, context.getString(R.string.edit), true);
    }

    /** "Discard" on a draft. */
    public static Action getDiscardActionButton(UUID userId, Context context) {
        return ownButton(userId, TYPE_DISCARD, context.getString(R.string.discard), false);
    }

    /** "Update" on an answer of a form that allows updates: opens the whole form again. */
    public static Action getUpdateActionButton(UUID userId, Context context) {
        return ownButton(userId, TYPE_UPDATE, context.getString(R.string.update), true);
    }
}
