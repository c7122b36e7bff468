/*
 * Serializable pair of an action label and a color string, built through the no-argument
 * constructor and its setters.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ButtonConfig implements Serializable {

    private static final long serialVersionUID = -1130492114720583341L;

    private String actionText;
    private String color;

    public String getActionText() {
        return actionText;
    }

    public String getColor() {
        return color;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ButtonConfig() {}
}
