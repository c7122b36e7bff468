package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

/**
 * Responsible for holding Entity Info.
 */
public class EntityInfo implements Serializable {


  /**
   * The serialVersionUID fixes the serialized form; a change makes stored or passed copies
   * unreadable.
   */
  private static final long serialVersionUID = 2351333218289239230l;

  /**
   * Holds the entity Id.
   */
  private UUID entityId;

  /**
   * Holds the entity Type.
   */
  private String entityType;

  /**
   * Holds the group Id.
   */
  private UUID groupId;

  /**
   * Holds the status.
   */
  private String status;

  /**
   * Holds the timestamp.
   */
  private Long timestamp;

  /**
   * Holds the user identifier of the entity.
   */
  private ModelUserIdentifier userIdentifier;


  /**
   * @return the entityId
   */
  public UUID getEntityId() {
    return entityId;
  }

  /**
   * @return the entityType
   */
  public String getEntityType() {
    return entityType;
  }

  /**
   * @return the groupId
   */
  public UUID getGroupId() {
    return groupId;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @return the timestamp
   */
  public Long getTimestamp() {
    // Boxed, so it is null when no timestamp was set.
    return timestamp;
  }

  /**
   * @return the userIdentifier
   */
  public ModelUserIdentifier getUserIdentifier() {
    return userIdentifier;
  }

  /**
   * @param entityId the entityId to set
   */
  public void setEntityId(UUID entityId) {
    this.entityId = entityId;
  }

  /**
   * @param entityType the entityType to set
   */
  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  /**
   * @param groupId the groupId to set
   */
  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

  /**
   * @param status the status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * @param timestamp the timestamp to set
   */
  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * @param userIdentifier the userIdentifier to set
   */
  public void setUserIdentifier(ModelUserIdentifier userIdentifier) {
    this.userIdentifier = userIdentifier;
  }

  /**
   * @return the serialVersionUID
   */
  public static long getSerialVersionUID() {
    // Exposes the serial version constant for use in checks; it always returns the same
    // compile-time value.
    return serialVersionUID;
  }

}
