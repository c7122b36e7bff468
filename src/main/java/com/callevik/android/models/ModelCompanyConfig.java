/*
 * Groups a company's server-sent settings into one object read by Jackson. These cover its
 * identity, base URL, sign-in rules in CompanyAuthConfig, display and group settings, and a
 * permission flag. It holds no logic, and any nested part is null when the server omits it, so
 * readers must check each level before going deeper.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * The configuration of a company as the server sends it ("companyConfiguration"): its id,
 * name and base URL, how its users sign in, its branding and group settings, and whether
 * role permissions are scoped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCompanyConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private UUID companyId;
    private String companyName;
    /**
     * Kept as the raw string from the server; nothing here checks or normalises it.
     */
    private String baseUrl;
    private CompanyAuthConfig companyAuthConfig;
    private DisplayConfigurationConfig displayConfiguration;
    private GroupSettings groupSettings;
    /**
     * A Boolean, so null means the server sent nothing; unboxing it into a boolean without a null
     * check throws NullPointerException.
     */
    private Boolean scopeRolePermissionEnabled;

    public ModelCompanyConfig() {
    }

    public UUID getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public CompanyAuthConfig getCompanyAuthConfig() {
        return this.companyAuthConfig;
    }

    public void setCompanyAuthConfig(CompanyAuthConfig companyAuthConfig) {
        this.companyAuthConfig = companyAuthConfig;
    }

    public DisplayConfigurationConfig getDisplayConfiguration() {
        return this.displayConfiguration;
    }

    public void setDisplayConfiguration(DisplayConfigurationConfig displayConfiguration) {
        this.displayConfiguration = displayConfiguration;
    }

    public GroupSettings getGroupSettings() {
        return this.groupSettings;
    }

    public void setGroupSettings(GroupSettings groupSettings) {
        this.groupSettings = groupSettings;
    }

    public Boolean getScopeRolePermissionEnabled() {
        return this.scopeRolePermissionEnabled;
    }

    public void setScopeRolePermissionEnabled(Boolean scopeRolePermissionEnabled) {
        this.scopeRolePermissionEnabled = scopeRolePermissionEnabled;
    }
}
