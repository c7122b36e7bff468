/*
 * Maps a group's JSON settings onto three public fields, each bound to an explicit JSON key rather
 * than its field name; an absent key leaves its field null.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Holder for the json "group settings"
 */
public class GroupSettings implements Serializable {

    private static final long serialVersionUID = -7738436186129237912L;

    @JsonProperty(GridViewSettings.JSON_NAME)
    public GridViewSettings gridViewSettings;
    @JsonProperty(GroupDisplayConfiguration.JSON_NAME)
    public GroupDisplayConfiguration groupDisplayConfiguration;
    @JsonProperty("groupFeatureVisibilityConfiguration")
    public FeatureVisibilityConfiguration featureVisibilityConfiguration;
}
