package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Model class for a custom dashboard.
 */
@DatabaseTable(tableName = "CustomDashboard")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomDashboard implements Serializable {

  /**
   * Changing this value breaks Java deserialization of existing objects, including the reports
   * list, which is stored through Java serialization.
   */
  private static final long serialVersionUID = 7774337783692121922L;

  @DatabaseField
  private UUID companyId;

  @DatabaseField
  private UUID createdBy;

  @DatabaseField
  private Date createdOn;

  /**
   * This is the table's primary key, so saving a second dashboard with the same id replaces the
   * stored row instead of adding one.
   */
  @DatabaseField(id = true)
  private UUID dashboardId;

  /**
   * Stored as one serialized blob rather than a joined table, so the list cannot be queried by its
   * members and any change to UUID or ArrayList serialization affects the stored rows.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<UUID> groupIds;

  @DatabaseField
  private UUID nodeId;

  /**
   * Report objects are Java-serialized into this column, so Report must stay Serializable and keep
   * a compatible form, or reading old rows fails.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<Report> reports;

  @DatabaseField
  private String title;

  @DatabaseField
  private String type;

  /**
   * @return the companyId
   */
  public UUID getCompanyId() {
    return companyId;
  }

  /**
   * @return the createdBy
   */
  public UUID getCreatedBy() {
    return createdBy;
  }

  /**
   * @return the createdOn
   */
  public Date getCreatedOn() {
    return createdOn;
  }

  /**
   * @return the dashboardId
   */
  public UUID getDashboardId() {
    return dashboardId;
  }

  /**
   * @return the groupIds
   */
  public ArrayList<UUID> getGroupIds() {
    // Returns the stored list itself, so changes made by the caller change this dashboard too.
    return groupIds;
  }

  /**
   * @return the nodeId
   */
  public UUID getNodeId() {
    return nodeId;
  }

  /**
   * @return the reports
   */
  public ArrayList<Report> getReports() {
    // Returns the live list; callers that edit it also change what is saved next.
    return reports;
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the type
   */
  public String getType() {
    return type;
  }

  /**
   * @param companyId the companyId to set
   */
  public void setCompanyId(UUID companyId) {
    this.companyId = companyId;
  }

  /**
   * @param createdBy the createdBy to set
   */
  public void setCreatedBy(UUID createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * @param createdOn the createdOn to set
   */
  public void setCreatedOn(Date createdOn) {
    this.createdOn = createdOn;
  }

  /**
   * @param dashboardId the dashboardId to set
   */
  public void setDashboardId(UUID dashboardId) {
    this.dashboardId = dashboardId;
  }

  /**
   * @param groupIds the groupIds to set
   */
  public void setGroupIds(ArrayList<UUID> groupIds) {
    this.groupIds = groupIds;
  }

  /**
   * @param nodeId the nodeId to set
   */
  public void setNodeId(UUID nodeId) {
    this.nodeId = nodeId;
  }

  /**
   * @param reports the reports to set
   */
  public void setReports(ArrayList<Report> reports) {
    this.reports = reports;
  }

  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @param type the type to set
   */
  public void setType(String type) {
    this.type = type;
  }

}
