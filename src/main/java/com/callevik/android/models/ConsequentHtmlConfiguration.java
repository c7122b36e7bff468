package com.callevik.android.models;

import java.io.Serializable;

/**
 * Consequent Html Configuration Details.
 */
public class ConsequentHtmlConfiguration implements Serializable {

  /**
   * Keep this value fixed while the field set stays compatible, or serialized copies made before
   * the change fail to deserialize with an InvalidClassException.
   */
  private static final long serialVersionUID = 3751333219289239230l;

  /**
   * Consequent Html Content.
   */
  private String consequentHtmlContent;

  /**
   * Consequent Html Link.
   */
  private String consequentHtmlLink;


  /**
   * @return the consequentHtmlContent
   */
  public String getConsequentHtmlContent() {
    // Returns null when no content was set; no default is supplied here.
    return consequentHtmlContent;
  }

  /**
   * @return the consequentHtmlLink
   */
  public String getConsequentHtmlLink() {
    return consequentHtmlLink;
  }

  /**
   * @param consequentHtmlContent the consequentHtmlContent to set
   */
  public void setConsequentHtmlContent(String consequentHtmlContent) {
    this.consequentHtmlContent = consequentHtmlContent;
  }

  /**
   * @param consequentHtmlLink the consequentHtmlLink to set
   */
  public void setConsequentHtmlLink(String consequentHtmlLink) {
    this.consequentHtmlLink = consequentHtmlLink;
  }
}
