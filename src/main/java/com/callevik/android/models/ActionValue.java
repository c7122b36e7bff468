/*
 * Serializable bean carrying one action's value, type, remark, status and an untyped answer map,
 * filled through plain getters and setters.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Jackson skips JSON fields not declared here instead of raising an error, so payloads with extra
 * fields still map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionValue implements Serializable {
	/**
	 * primitive model for action value
	 */
	private static final long serialVersionUID = 2981276415675608463L;

	private String value;
	private String actionType;
	private String remark;
	/**
	 * Raw Map, so keys and values are untyped and callers must cast what they read.
	 */
	private Map answer;
	private String status;
	
	public String getActionType() {
		return actionType;
	}
	public Map getAnswer() {
		return answer;
	}
	public String getRemark() {
		return remark;
	}
	public String getStatus() {
		return status;
	}
	public String getValue() {
		return value;
	}
	
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public void setAnswer(Map answer) {
		this.answer = answer;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
