package com.callevik.android.models;

import java.io.Serializable;

/**
 * Model class for the group feature visibility configuration.
 */
public class FeatureVisibilityConfiguration implements Serializable {

  /**
   * Json name for the object.
   */
  public static final String JSON_NAME = "groupFeatureVisibilityConfiguration";

  /**
   * Keep this value fixed unless the stored form is meant to become incompatible.
   */
  private static final long serialVersionUID = 7206610441441388916l;

  /**
   * Assigned Task Visibility Flag.
   */
  private Boolean assignedTask;

  /**
   * Media Directory Visibility Flag.
   */
  private Boolean mediaDirectory;

  /**
   * Poll Visibility Flag.
   */
  private Boolean poll;

  /**
   * Task Creation Visibility Flag.
   */
  private Boolean taskCreation;

  /**
   * Tracker Visibility Flag.
   */
  private Boolean tracker;

  /**
   * @return the assignedTask
   */
  public Boolean getAssignedTask() {
    // Can return null, so callers should compare with Boolean.TRUE instead of unboxing.
    return assignedTask;
  }

  /**
   * @return the mediaDirectory
   */
  public Boolean getMediaDirectory() {
    return mediaDirectory;
  }

  /**
   * @return the poll
   */
  public Boolean getPoll() {
    return poll;
  }

  /**
   * @return the taskCreation
   */
  public Boolean getTaskCreation() {
    return taskCreation;
  }

  /**
   * @return the tracker
   */
  public Boolean getTracker() {
    return tracker;
  }

  /**
   * @param assignedTask the assignedTask to set
   */
  public void setAssignedTask(Boolean assignedTask) {
    this.assignedTask = assignedTask;
  }

  /**
   * @param mediaDirectory the mediaDirectory to set
   */
  public void setMediaDirectory(Boolean mediaDirectory) {
    this.mediaDirectory = mediaDirectory;
  }

  /**
   * @param poll the poll to set
   */
  public void setPoll(Boolean poll) {
    this.poll = poll;
  }

  /**
   * @param taskCreation the taskCreation to set
   */
  public void setTaskCreation(Boolean taskCreation) {
    this.taskCreation = taskCreation;
  }

  /**
   * @param tracker the tracker to set
   */
  public void setTracker(Boolean tracker) {
    this.tracker = tracker;
  }

}
