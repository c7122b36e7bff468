/*
 * Pairs a display title with a column key and can be serialized. Because toString returns only the
 * title, anything that renders objects through toString shows the title and returns null if no
 * title was set.
 */
package com.callevik.android.ui.form;

import java.io.Serializable;

class FormFieldSchemaPropertyIdentifierPojo implements Serializable {
  /**
   * A fixed id keeps serialized instances readable as long as the field layout stays compatible.
   */
  private static final long serialVersionUID = -6641380860852787636L;

  public FormFieldSchemaPropertyIdentifierPojo() {}

  private String columnKey;

  private String title;

  public String getColumnKey() {
    return columnKey;
  }

  public String getTitle() {
    return title;
  }

  public void setColumnKey(String propertyName) {
    this.columnKey = propertyName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns null when the object was built with the no-argument constructor and setTitle was never
   * called.
   */
  @Override public String toString() {
    return this.title;
  }

  public FormFieldSchemaPropertyIdentifierPojo(String title, String columnKey) {
    this.title = title;
    this.columnKey = columnKey;
  }
}
