/*
 * Pairs a text template string with a list of NotificationToken entries; the class only stores
 * them, performs no substitution and leaves both null until set.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.List;

public class NotificationChatTemplate implements Serializable {

    private static final long serialVersionUID = -5245614514731292027L;

    private String textTemplate;

    private List<NotificationToken> tokens;

    public String getTextTemplate() {
        return textTemplate;
    }

    public List<NotificationToken> getTokens() {
        return tokens;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public void setTokens(List<NotificationToken> tokens) {
        this.tokens = tokens;
    }

}
