package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model class responsible for holding information about the available
 * filters.
 */
public class FilterInfo implements Serializable {


  /**
   * Month pattern gives two-digit month, then four-digit year, e.g. "03-2024".
   */
  public static final String MONTH_FORMAT = "MM-yyyy";

  /**
   * Compared against the filter's type value to pick out date filters.
   */
  private static final String DATE_TYPE = "date";

  /**
   * Changing this makes earlier serialized filter trees unreadable.
   */
  private static final long serialVersionUID = 1881267732456936809l;


  /**
   * Every property of Filter can be one of the following
   *
   * <ol>
   * <li> It has properties in it ;
   *
   * <pre>eg : createdOn : {
   * fromDate : {}
   * toDate : {}
   * }
   * </pre>
   *
   * <p>The above has "createdOn" as one filter and "fromDate" and "toDate"
   * as its fields.
   *
   * </li>
   *
   * <li> It has "type" property with following values ; string, date, number ;
   *
   * <pre> eg: title : { type :"string" }</pre>
   *
   * <p> The above content doesn't have any properties object inside it as it
   * has only "type".</li>
   *
   * <li> It has "type" as enum and "enum" which is just an array of strings.
   * The object is one of the filters, but has to be one of the values inside
   * the enum</li>
   * </ol>
   *
   */
  /**
   * Type of the content.
   */
  private String type;

  /**
   * HttpEntity in which the value for the existing filter has to be passed.
   */
  private String httpEntity;

  /**
   * Time Unit.
   */
  private String timeUnit;

  /**
   * Time Delta.
   */
  private int timeDelta;

  /**
   * Title of the filter.
   */
  private String title;

  /**
   * Properties inside the filter.
   */
  private HashMap<String, FilterInfo> properties;

  /**
   * Description of the Filter.
   */
  private String description;

  /**
   * Possible values of an enum filter, read from the "enum" property.
   */
  @JsonProperty("enum")
  private java.util.ArrayList<String> enumList;

  /**
   * Date Only
   */
  private String dateOnly;

  /**
   * Order In which the filters should appear. This is used per FilterObject and
   * for its children.
   */
  private ArrayList<String> order;

  /**
   * Format of the data.
   */
  private String format;

  /**
   * @return the enumList
   */
  public ArrayList<String> getEnumList() {
    return enumList;
  }

  /**
   * @return the httpEntity
   */
  public String getHttpEntity() {
    return httpEntity;
  }

  /**
   * @return the order
   */
  public ArrayList<String> getOrder() {
    return order;
  }

  /**
   * @return the properties
   */
  public HashMap<String, FilterInfo> getProperties() {
    // Returns the live map, so edits change this filter's children.
    return properties;
  }

  /**
   * @return the timeDelta
   */
  public int getTimeDelta() {
    // A primitive int, so a missing value reads as 0 instead of null.
    return timeDelta;
  }

  /**
   * @return the timeUnit
   */
  public String getTimeUnit() {
    return timeUnit;
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the type
   */
  public String getType() {
    return type;
  }

  /**
   * @param enumList the enumList to set
   */
  public void setEnumList(ArrayList<String> enumList) {
    this.enumList = enumList;
  }

  /**
   * @param httpEntity the httpEntity to set
   */
  public void setHttpEntity(String httpEntity) {
    this.httpEntity = httpEntity;
  }

  /**
   * @param order the order to set
   */
  public void setOrder(ArrayList<String> order) {
    this.order = order;
  }

  /**
   * @param properties the properties to set
   */
  public void setProperties(HashMap<String, FilterInfo> properties) {
    this.properties = properties;
  }

  /**
   * @param timeDelta the timeDelta to set
   */
  public void setTimeDelta(int timeDelta) {
    this.timeDelta = timeDelta;
  }

  /**
   * @param timeUnit the timeUnit to set
   */
  public void setTimeUnit(String timeUnit) {
    this.timeUnit = timeUnit;
  }

  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @param type the type to set
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return the dateOnly
   */
  public String getDateOnly() {
    return dateOnly;
  }

  /**
   * @param dateOnly the dateOnly to set
   */
  public void setDateOnly(String dateOnly) {
    this.dateOnly = dateOnly;
  }

  /**
   * @return the format
   */
  public String getFormat() {
    return format;
  }

  /**
   * @param format the format to set
   */
  public void setFormat(String format) {
    this.format = format;
  }

}
