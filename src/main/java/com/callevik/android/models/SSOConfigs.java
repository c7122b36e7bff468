/*
 * Holds single sign-on settings read from JSON: an ssoType plus login, logout, success and failure
 * URLs. Unknown JSON properties are ignored and no value is validated.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class SSOConfigs implements Serializable {
	/**
	 * One known ssoType value; String comparison against it is case-sensitive.
	 */
	public static final String ADFS="ADFS";
	 
	/**
	 * Fixed serialization id; changing it breaks reading instances serialized under the old value.
	 */
	private static final long serialVersionUID = -2862986094200673727L;
	private String failureUrl;
	private String logOutUrl;
	private String loginUrl;
	private String ssoType;
	private String successUrl;
	public String getFailureUrl() {
		return failureUrl;
	}
	public String getLogOutUrl() {
		return logOutUrl;
	}
	public String getLoginUrl() {
		return loginUrl;
	}
	public String getSsoType() {
		return ssoType;
	}
	public String getSuccessUrl() {
		return successUrl;
	}
	public void setFailureUrl(String failureUrl) {
		this.failureUrl = failureUrl;
	}
	public void setLogOutUrl(String logOutUrl) {
		this.logOutUrl = logOutUrl;
	}
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	public void setSsoType(String ssoType) {
		this.ssoType = ssoType;
	}
	public void setSuccessUrl(String successUrl) {
		this.successUrl = successUrl;
	}  
	
	

}
