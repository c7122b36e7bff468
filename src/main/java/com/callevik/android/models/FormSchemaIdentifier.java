package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

/**
 * Model class for a form schema identifier.
 */
public class FormSchemaIdentifier implements Serializable {


  /**
   * Keep fixed while the two UUID fields stay the same, so serialized identifiers still read back.
   */
  private static final long serialVersionUID = 7854753232064613713l;

  /**
   * Group Id - UUID.
   */
  private UUID groupId;

  /**
   * FormSchema Id - UUID.
   */
  private UUID formSchemaId;

  /**
   * No Arg Constructor.
   */
  public FormSchemaIdentifier() {

  }

  /**
   * @return the formSchemaId
   */
  public UUID getFormSchemaId() {
    return formSchemaId;
  }

  /**
   * @return the groupId
   */
  public UUID getGroupId() {
    return groupId;
  }

  /**
   * @param formSchemaId the formSchemaId to set
   */
  public void setFormSchemaId(UUID formSchemaId) {
    this.formSchemaId = formSchemaId;
  }

  /**
   * @param groupId the groupId to set
   */
  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

  /**
   * Constructor with Param.
   * @param groupId Group Id.
   * @param formSchemaId FormSchema Id.
   */
  public FormSchemaIdentifier(UUID groupId, UUID formSchemaId) {
    // Both values are stored as given; null is accepted for either.
    this.groupId = groupId;
    this.formSchemaId = formSchemaId;
  }

}
