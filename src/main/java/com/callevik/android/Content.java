/*
 * Jackson bean for the text of an alert; unknown JSON keys are ignored, and it is Serializable so
 * it can be put in an Intent or Bundle.
 */
package com.callevik.android;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The text of an alert (ModelAlert.content): its title and its body, which may hold HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Content implements Serializable {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
