package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.callevik.android.utils.forms.FormFieldViews;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model Class responsible for holding information about
 * what should be shown in the bubbles view.
 */
public class FormBubbleSetting implements Serializable {


  /**
   * Serial Version.
   */
  private static final long serialVersionUID = 4910896297569993213l;

  /**
   * Flag for whether to hide or show empty fields.
   */
  private boolean hideEmptyFields;

  /**
   * Flag for whether to hide or show comments.
   */
  private boolean hideComments;


  /**
   * Holds the list of fields to be included to preview for the bubble views.
   */
  private ArrayList<PreviewFieldConfigs> previewFieldConfigs;

  /**
   * Priority Preview Configuration for the bubbles view.
   */
  private HashMap<String, PriorityPreviewConfig> priorityPreviewConfiguration;

  /**
   * Status Preview Configurations for the bubbles view.
   */
  private HashMap<String, StatusPreviewConfig> statusPreviewConfiguration;

  /**
   * Boxed, so it stays null when not configured, unlike the two primitive flags that default to
   * false.
   */
  private Boolean disableViewSubmissionOnTap;

  /**
   * @return the previewFieldConfigs
   */
  public ArrayList<PreviewFieldConfigs> getPreviewFieldConfigs() {
    return previewFieldConfigs;
  }

  /**
   * Gets the Priority Preview Config for the given priority.
   * @param priority Priority for which value to return.
   * @return Returns the priority preview config.
   */
  @JsonIgnore
  public PriorityPreviewConfig getPriorityPreviewConfig(String priority) {
    // The lookup, including what happens for a null or unknown priority, is left to
    // FormFieldViews.
    return FormFieldViews.getPriorityPreviewConfig(getPriorityPreviewConfiguration(), priority);
  }

  /**
   * @return the priorityPreviewConfiguration
   */
  public HashMap<String, PriorityPreviewConfig> getPriorityPreviewConfiguration() {
    return priorityPreviewConfiguration;
  }

  /**
   * Gets the Status Preview Config for the given status.
   * @param status Status for which value to return.
   * @return Returns the status preview config.
   */
  @JsonIgnore
  public StatusPreviewConfig getStatusPreviewConfig(String status) {
    // Uses the getter rather than the field, so an override of the getter changes what is looked
    // up.
    return FormFieldViews.getStatusPreviewConfig(getStatusPreviewConfiguration(), status);
  }

  /**
   * @return the statusPreviewConfiguration
   */
  public HashMap<String, StatusPreviewConfig> getStatusPreviewConfiguration() {
    return statusPreviewConfiguration;
  }

  /**
   * @return the hideComments
   */
  public boolean isHideComments() {
    return hideComments;
  }

  /**
   * @return the hideEmptyFields
   */
  public boolean isHideEmptyFields() {
    return hideEmptyFields;
  }

  /**
   * @param previewFieldConfigs the previewFieldConfigs to set
   */
  public void setPreviewFieldConfigs(ArrayList<PreviewFieldConfigs> previewFieldConfigs) {
    this.previewFieldConfigs = previewFieldConfigs;
  }

  /**
   * @param priorityPreviewConfiguration the Priority Preview Configuration
   * to set.
   */
  public void setPriorityPreviewConfiguration(
      HashMap<String, PriorityPreviewConfig> priorityPreviewConfiguration) {
    this.priorityPreviewConfiguration = priorityPreviewConfiguration;
  }

  /**
   * @param statusPreviewConfiguration the Status Preview Configuration to set.
   */
  public void setStatusPreviewConfiguration(
      HashMap<String, StatusPreviewConfig> statusPreviewConfiguration) {
    this.statusPreviewConfiguration = statusPreviewConfiguration;
  }

  /**
   * @param hideComments the hideComments to set
   */
  public void setHideComments(boolean hideComments) {
    this.hideComments = hideComments;
  }

  /**
   * @param hideEmptyFields the hideEmptyFields to set
   */
  public void setHideEmptyFields(boolean hideEmptyFields) {
    this.hideEmptyFields = hideEmptyFields;
  }

  /**
   * @return the disableViewSubmissionOnTap
   */
  public Boolean isDisableViewSubmissionOnTap() {
    // May return null; unboxing it in a condition throws NullPointerException.
    return disableViewSubmissionOnTap;
  }

  /**
   * @param disableViewSubmissionOnTap the disableViewSubmissionOnTap to set
   */
  public void setDisableViewSubmissionOnTap(Boolean disableViewSubmissionOnTap) {
    this.disableViewSubmissionOnTap = disableViewSubmissionOnTap;
  }


}
