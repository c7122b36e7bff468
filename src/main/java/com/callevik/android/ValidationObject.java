/*
 * Holds the result of one validation: a nullable valid flag, a status text and a removeValue
 * switch. getClone copies these three fields one by one into a new instance.
 */
package com.callevik.android;

public class ValidationObject {
  Boolean isValid;
  String validationStatus;
  boolean removeValue;

  public ValidationObject() {
  }

  /**
   * The copy keeps the valid flag (null stays null), the status and removeValue.
   */
  public ValidationObject getClone() {
    ValidationObject clone = new ValidationObject();
    clone.setValid(getValid());
    clone.setValidationStatus(getValidationStatus());
    clone.setRemoveValue(isRemoveValue());
    return clone;
  }

  public Boolean getValid() {
    return isValid;
  }

  public String getValidationStatus() {
    return validationStatus;
  }

  public boolean isRemoveValue() {
    return removeValue;
  }

  public void setRemoveValue(boolean removeValue) {
    this.removeValue = removeValue;
  }

  public void setValid(Boolean valid) {
    isValid = valid;
  }

  public void setValidationStatus(String validationStatus) {
    this.validationStatus = validationStatus;
  }

  /**
   * The boolean argument is autoboxed, so objects built here never have a null valid flag. The
   * no-argument constructor leaves the flag null and removeValue false.
   */
  public ValidationObject(boolean isValid, String validationStatus) {
    this.isValid = isValid;
    this.validationStatus = validationStatus;
  }
}
