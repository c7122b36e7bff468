package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Responsible for holding display configuration for the app. Information about what and
 * how this app would display for certain variables.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayConfigurationConfig implements Serializable {


  /**
   * The negative value is legal; only equality matters when serialized objects are checked on
   * reading.
   */
  private static final long serialVersionUID = -346732334443182552L;

  /**
   * Base url for the app.
   */
  private String baseUrl;

  /**
   * Display name for the app.
   */
  private String displayName;

  /**
   * App logo image url.
   */
  private String logoUrl;

  /**
   * Privacy url.
   */
  private String privacyUrl;

  /**
   * Square logo.
   */
  private String squareLogo;

  /**
   * Terms url.
   */
  private String termsUrl;

  /**
   * @return the baseUrl
   */
  public String getBaseUrl() {
    // Returned exactly as stored; no trailing slash or scheme is added or checked.
    return baseUrl;
  }

  /**
   * @return the displayName
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return the logoUrl
   */
  public String getLogoUrl() {
    return logoUrl;
  }

  /**
   * @return the privacyUrl
   */
  public String getPrivacyUrl() {
    // Each URL getter returns null when the configuration omitted that entry.
    return privacyUrl;
  }

  /**
   * @return the squareLogo
   */
  public String getSquareLogo() {
    // Holds a string like the other logo entry; this class gives it no format rules.
    return squareLogo;
  }

  /**
   * @return the termsUrl
   */
  public String getTermsUrl() {
    return termsUrl;
  }

  /**
   * @param baseUrl the baseUrl to set
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * @param displayName the displayName to set
   */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * @param logoUrl the logoUrl to set
   */
  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  /**
   * @param privacyUrl the privacyUrl to set
   */
  public void setPrivacyUrl(String privacyUrl) {
    this.privacyUrl = privacyUrl;
  }

  /**
   * @param squareLogo the squareLogo to set
   */
  public void setSquareLogo(String squareLogo) {
    this.squareLogo = squareLogo;
  }

  /**
   * @param termsUrl the termsUrl to set
   */
  public void setTermsUrl(String termsUrl) {
    this.termsUrl = termsUrl;
  }

}
