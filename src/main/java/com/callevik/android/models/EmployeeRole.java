package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Model class for an employee role.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployeeRole {

  /**
   * Company Id.
   */
  private String companyId;

  /**
   * Created by.
   */
  private String createdBy;

  /**
   * Created on.
   */
  private Long createdOn;

  /**
   * Role.
   */
  private String role;

  /**
   * Total Employees.
   */
  private Integer totalEmployees;

  /**
   * @return the companyId
   */
  public String getCompanyId() {
    return companyId;
  }

  /**
   * @return the createdBy
   */
  public String getCreatedBy() {
    return createdBy;
  }

  /**
   * @return the createdOn
   */
  public Long getCreatedOn() {
    return createdOn;
  }

  /**
   * @return the role
   */
  public String getRole() {
    return role;
  }

  /**
   * @return the totalEmployees
   */
  public Integer getTotalEmployees() {
    // Null when the count was absent; unboxing it without a check throws.
    return totalEmployees;
  }

  /**
   * @param companyId the companyId to set
   */
  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  /**
   * @param createdBy the createdBy to set
   */
  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * @param createdOn the createdOn to set
   */
  public void setCreatedOn(Long createdOn) {
    this.createdOn = createdOn;
  }

  /**
   * @param role the role to set
   */
  public void setRole(String role) {
    this.role = role;
  }

  /**
   * @param totalEmployees the totalEmployees to set
   */
  public void setTotalEmployees(Integer totalEmployees) {
    this.totalEmployees = totalEmployees;
  }

  /**
   * Shows only the role text, so lists that render this object display the role name and show
   * "null" when role is unset.
   */
  @Override
  public String toString() {
    // May return null if the role was never set, which goes against the usual toString
    // expectations.
    return role;
  }


}
