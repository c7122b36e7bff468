/*
 * Describes a dashboard by id, group, name, type and URL on top of FormSearchQuery, with ORMLite
 * column annotations and Jackson ignoring unknown JSON properties.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.UUID;

/**
 * Third party dashboard pojo class
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyDashboard extends
		FormSearchQuery implements Serializable {
	private static final long serialVersionUID = -7714829525189847393L;
/**
 * dashboardId is the ORMLite id, so there is one row per dashboard id.
 */
@DatabaseField(id = true)
private UUID dashboardId;
	@DatabaseField
 private UUID groupId;
@DatabaseField
 private String dashboardName;
@DatabaseField
 private String type;
@DatabaseField
 private String url;
	public UUID getDashboardId() {
		return dashboardId;
	}
	public String getDashboardName() {
		return dashboardName;
	}
	/**
	 * Overrides the FormSearchQuery accessor to use this class's own groupId field, so any
	 * superclass code that calls getGroupId or setGroupId reads and writes this field instead.
	 */
	@Override
	public UUID getGroupId() {
		return groupId;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setDashboardId(UUID dashboardId) {
		this.dashboardId = dashboardId;
	}
	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}
	@Override
	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}

 
}
