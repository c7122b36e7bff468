/*
 * Holds one list of form UUIDs; the list starts empty rather than null, and the getter returns the
 * stored list itself, so changes made through it change this object.
 */
package com.callevik.android.ui.form.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The forms a group's form menu shows, in the order the user keeps them; stored per group as JSON
 * in the session.
 */
public class ModelFormSetting implements Serializable {

    private ArrayList<UUID> formsList = new ArrayList<>();

    public ArrayList<UUID> getFormsList() {
        return formsList;
    }

    public void setFormsList(ArrayList<UUID> formsList) {
        this.formsList = formsList;
    }
}
