/*
 * Describes HTML shown before a submission: inline content or a link, action buttons, whether it
 * is mandatory and whether it repeats on every submission. getLocalisedPrecursorHtmlContent
 * resolves the content through the localisation map, while the plain getter returns the stored
 * text.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.callevik.android.localization.LocalisationUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PrecursorHtmlConfiguration implements Serializable {

    private static final long serialVersionUID = 3651333219289239230L;

    /**
     * Serializing this object also serializes each Action in the array, so writeObject throws
     * NotSerializableException unless Action is Serializable.
     */
    private Action[]                        buttons;

    private String                          precursorHtmlContent;

    private String                          precursorHtmlLink;

    private boolean                         precursorHtmlMandatory;

    private boolean                         showOnEverySubmission;

    private HashMap<String,HashMap<String,Object>> localisationMap;

    public Action[] getButtons() {
        return buttons;
    }

    public HashMap<String,HashMap<String,Object>> getLocalisationMap() {
        return localisationMap;
    }

    /**
     * Excluded from JSON. Looks up the "precursorHtmlContent" key in localisationMap through
     * LocalisationUtils and passes the stored content as the last argument.
     */
    @JsonIgnore
    public String getLocalisedPrecursorHtmlContent() {
        return LocalisationUtils.getLocalizedValue(getLocalisationMap(), "precursorHtmlContent", String.class, precursorHtmlContent);
    }

    public String getPrecursorHtmlContent() {
        return precursorHtmlContent;
    }

    public String getPrecursorHtmlLink() {
        return precursorHtmlLink;
    }

    /**
     * A get... name on a boolean still follows the bean convention, so Jackson exposes
     * precursorHtmlMandatory, just as isShowOnEverySubmission exposes showOnEverySubmission.
     */
    public boolean getPrecursorHtmlMandatory() {
        return precursorHtmlMandatory;
    }

    public boolean isShowOnEverySubmission() {
        return showOnEverySubmission;
    }

    public void setButtons( Action[] buttons ) {
        this.buttons = buttons;
    }

    public void setPrecursorHtmlContent( String precursorHtmlContent ) {
        this.precursorHtmlContent = precursorHtmlContent;
    }

    public void setPrecursorHtmlLink( String precursorHtmlLink ) {
        this.precursorHtmlLink = precursorHtmlLink;
    }

    public void setPrecursorHtmlMandatory( boolean precursorHtmlMandatory ) {
        this.precursorHtmlMandatory = precursorHtmlMandatory;
    }

    public void setShowOnEverySubmission( boolean showOnEverySubmission ) {
        this.showOnEverySubmission = showOnEverySubmission;
    }

}
