/*
 * Jackson bean for one field rule; the three properties are stored exactly as read, and no
 * condition is evaluated or action run in this class.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A rule on a schema field: "condition" is a script expression evaluated on the answers,
 * "action" what to do when it holds (e.g. "SHOW"), "actionConfig" the settings of the action
 * (e.g. "field", "formula").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Predicate implements Serializable {
    private static final long serialVersionUID = 1L;
    private String condition;
    private String action;
    /**
     * Values are whatever Jackson built for the JSON (strings, numbers, booleans, nested maps or
     * lists), so a reader must check the type before casting. The getter returns this stored map
     * itself, so a caller's changes alter the predicate.
     */
    private HashMap<String, Object> actionConfig;

    public Predicate() {
    }

    public String getCondition() {
        return this.condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HashMap<String, Object> getActionConfig() {
        return this.actionConfig;
    }

    public void setActionConfig(HashMap<String, Object> actionConfig) {
        this.actionConfig = actionConfig;
    }
}
