package com.callevik.android.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Model class for a form answer search request.
 */
public class FormAnswerSearchPojo {

  /**
   * This class has no Jackson annotations, so unknown properties are handled by the mapper's own
   * settings.
   */
  private String createdBy;

  private ArrayList<String> formIds;

  private String groupId;

  /**
   * Members are UUIDs while the other ids are Strings, so both forms must stay in line when the
   * request is built.
   */
  private ArrayList<UUID> members;

  private ArrayList<String> priorities;

  /**
   * Keyed by field name; a second query for the same key replaces the first.
   */
  private HashMap<String, SearchOperationPojo> searchQueries;

  private ArrayList<String> statuses;

  private String text;

  private String userId;

  /**
   * @return the createdBy
   */
  public String getCreatedBy() {
    return createdBy;
  }

  /**
   * @return the formIds
   */
  public ArrayList<String> getFormIds() {
    return formIds;
  }

  /**
   * @return the groupId
   */
  public String getGroupId() {
    return groupId;
  }

  /**
   * @return the members
   */
  public ArrayList<UUID> getMembers() {
    return members;
  }

  /**
   * @return the priorities
   */
  public ArrayList<String> getPriorities() {
    return priorities;
  }

  /**
   * @return the searchQueries
   */
  public HashMap<String, SearchOperationPojo> getSearchQueries() {
    // Returns the live map; changes by callers alter the request.
    return searchQueries;
  }

  /**
   * @return the statuses
   */
  public ArrayList<String> getStatuses() {
    return statuses;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * @return the userId
   */
  public String getUserId() {
    return userId;
  }

  /**
   * @param createdBy the createdBy to set
   */
  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * @param formIds the formIds to set
   */
  public void setFormIds(ArrayList<String> formIds) {
    // The list is stored by reference and not copied.
    this.formIds = formIds;
  }

  /**
   * @param groupId the groupId to set
   */
  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  /**
   * @param members the members to set
   */
  public void setMembers(ArrayList<UUID> members) {
    this.members = members;
  }

  /**
   * @param priorities the priorities to set
   */
  public void setPriorities(ArrayList<String> priorities) {
    this.priorities = priorities;
  }

  /**
   * @param searchQueries the searchQueries to set
   */
  public void setSearchQueries(HashMap<String, SearchOperationPojo> searchQueries) {
    this.searchQueries = searchQueries;
  }

  /**
   * @param statuses the statuses to set
   */
  public void setStatuses(ArrayList<String> statuses) {
    this.statuses = statuses;
  }

  /**
   * @param text the text to set
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @param userId the userId to set
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

}
