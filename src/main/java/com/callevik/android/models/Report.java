/*
 * Describes a saved report: the owning company, its id, type, title, creator, creation time,
 * hidden flag and ReportConfig, plus an optional localisation map. An instance is filled either by
 * the no-argument constructor and the setters or all at once by the full constructor.
 * getLocalisedTitle hands the localisation map, the key "title" and the plain title to
 * LocalisationUtils.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.callevik.android.localization.LocalisationUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class Report implements Serializable {

    private static final long serialVersionUID = 7202715898698653179L;

    private UUID companyId;
    private long createdOn;
    private UUID createdBy;
    private boolean hidden;
    private ReportConfig reportConfig;
    private UUID reportId;
    private String reportType;
    private String title;
    private HashMap<String, HashMap<String, Object>> localisationMap;

    /**
     * Needed for deserialization; every field starts at its default value until the setters run.
     */
    public Report() {
    }

    /**
     * Takes every field except localisationMap, which stays null for objects built this way
     * because the class has no setter for it.
     */
    public Report(UUID companyId, UUID reportId, String reportType, String title, ReportConfig reportConfig, long createdOn, UUID createdBy, boolean hidden) {
        this.companyId = companyId;
        this.reportId = reportId;
        this.reportType = reportType;
        this.title = title;
        this.reportConfig = reportConfig;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.hidden = hidden;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public UUID getCompanyId() {
        return this.companyId;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public ReportConfig getReportConfig() {
        return this.reportConfig;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getCreatedOn() {
        return this.createdOn;
    }

    public void setReportId(UUID reportId) {
        this.reportId = reportId;
    }

    public UUID getReportId() {
        return this.reportId;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public UUID getCreatedBy() {
        return this.createdBy;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportType() {
        return reportType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The map comes back as stored, with no copy, so a caller that edits it changes what
     * getLocalisedTitle sees.
     */
    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    @JsonIgnore
    public String getLocalisedTitle() {
        return LocalisationUtils.getLocalizedValue(this.getLocalisationMap(), "title", String.class, title);
    }
}
