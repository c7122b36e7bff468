package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * Model class for a form identifier.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormIdentifier implements Serializable {

  /**
   * Changing this value stops earlier serialized identifiers from being read back.
   */
  private static final long serialVersionUID = 5145669181091097492l;

  /**
   * Form Id.
   */
  private UUID formId;

  /**
   * Group Id.
   */
  private UUID groupId;

  /**
   * @return the formId
   */
  public UUID getFormId() {
    // Both ids can be null; no check is done here.
    return formId;
  }

  /**
   * @return the groupId
   */
  public UUID getGroupId() {
    return groupId;
  }

  /**
   * @param formId the formId to set
   */
  public void setFormId(UUID formId) {
    this.formId = formId;
  }

  /**
   * @param groupId the groupId to set
   */
  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

}
