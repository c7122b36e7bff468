package com.callevik.android.models;

import java.io.Serializable;

/**
 * This {@link GridViewSettings} class keeps info whether client wants to show grid view for admins or for everyone
 */
public class GridViewSettings implements Serializable {

    /**
     * Changing this id breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -1916714903088076666L;

    /**
     * JSON key under which these settings arrive; GroupSettings binds its field to this name.
     */
    public static final String JSON_NAME = "groupGridViewSettings";

    /**
     * Boxed so a setting missing from the JSON stays null instead of defaulting to false.
     */
    private Boolean showGridViewForAdmins;
    private Boolean showGridViewForNonAdmins;

    public Boolean getShowGridViewForAdmins() {
        return showGridViewForAdmins;
    }

    public Boolean getShowGridViewForNonAdmins() {
        return showGridViewForNonAdmins;
    }

    public void setShowGridViewForAdmins(Boolean showGridViewForAdmins) {
        this.showGridViewForAdmins = showGridViewForAdmins;
    }

    public void setShowGridViewForNonAdmins(Boolean showGridViewForNonAdmins) {
        this.showGridViewForNonAdmins = showGridViewForNonAdmins;
    }

}
