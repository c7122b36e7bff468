package com.callevik.android.models;

import java.io.Serializable;

/**
 * Model class for a dependent configuration.
 */
public class DependentConfiguration implements Serializable {

  /**
   * Changing this value stops objects serialized under the old one from being read back.
   */
  private static final long serialVersionUID = 7449150080482299514l;

  /**
   * Dependent Column.
   */
  private String dependentColumn;

  /**
   * Dependent Response Id.
   */
  private String dependentResponseId;

  /**
   * Key.
   */
  private String key;

  /**
   * Match Type.
   */
  private String matchType;

  /**
   * @return the dependentColumn
   */
  public String getDependentColumn() {
    // Every field here is a plain String with no validation, so null or empty values pass straight
    // through to callers.
    return dependentColumn;
  }

  /**
   * @return the dependentResponseId
   */
  public String getDependentResponseId() {
    return dependentResponseId;
  }

  /**
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * @return the matchType
   */
  public String getMatchType() {
    // The match type is kept as free text, and this class does not check it against any fixed set.
    return matchType;
  }

  /**
   * @param dependentColumn the dependentColumn to set
   */
  public void setDependentColumn(String dependentColumn) {
    this.dependentColumn = dependentColumn;
  }

  /**
   * @param dependentResponseId the dependentResponseId to set
   */
  public void setDependentResponseId(String dependentResponseId) {
    this.dependentResponseId = dependentResponseId;
  }

  /**
   * @param key the key to set
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * @param matchType the matchType to set
   */
  public void setMatchType(String matchType) {
    this.matchType = matchType;
  }

}
