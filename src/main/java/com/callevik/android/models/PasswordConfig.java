/*
 * Carries password rules as plain data: optional minimum and maximum lengths, a regular expression
 * and a message describing them. The class checks nothing itself.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordConfig implements Serializable {

    private static final long serialVersionUID = -1640350942154549504L;

    /**
     * Boxed Integers, so a length missing from JSON stays null rather than 0; unboxing one without
     * a null check throws NullPointerException.
     */
    private Integer minLength;

    private Integer maxLength;

    private String regEx;

    private String descriptionMessage;

    public String getDescriptionMessage() {
        return descriptionMessage;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public String getRegEx() {
        return regEx;
    }

    public void setDescriptionMessage(String descriptionMessage) {
        this.descriptionMessage = descriptionMessage;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }
}
