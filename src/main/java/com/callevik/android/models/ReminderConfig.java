/*
 * Serializable holder for a reminder's settings: a name, a list of target channel strings, a title
 * and a body, and an executeBefore amount with a unit string. Every field starts null and is set
 * through its own setter. The getters return the stored references, so a caller who changes the
 * returned channel list changes this object too.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReminderConfig implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable as long as the fields keep
     * compatible types.
     */
    private static final long serialVersionUID = 6105612758348738741L;

    private String name;
    private ArrayList<String> targetChannels;
    private String title;
    private String body;
    private Integer executeBefore;
    private String executeBeforeUnit;

    public String getBody() {
        return body;
    }

    public Integer getExecuteBefore() {
        return executeBefore;
    }

    public String getExecuteBeforeUnit() {
        return executeBeforeUnit;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getTargetChannels() {
        return targetChannels;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setExecuteBefore(Integer executeBefore) {
        this.executeBefore = executeBefore;
    }

    public void setExecuteBeforeUnit(String executeBeforeUnit) {
        this.executeBeforeUnit = executeBeforeUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetChannels(ArrayList<String> targetChannels) {
        this.targetChannels = targetChannels;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
