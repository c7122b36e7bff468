/*
 * Groups a form's bubble, HTML and submit-button settings into one Java-serializable value; each
 * part is null until its setter runs, and nothing here checks them.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class FormSetting implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
     * the three nested types must also be Serializable for writing to succeed.
     */
    private static final long serialVersionUID = 3451333219289239230L;

    private FormBubbleSetting formBubbleSetting;
    private HtmlConfiguration htmlConfiguration;
    private SubmitButtonConfiguration submitButtonConfiguration;

    public FormBubbleSetting getFormBubbleSetting() {
        return formBubbleSetting;
    }

    public HtmlConfiguration getHtmlConfiguration() {
        return htmlConfiguration;
    }

    public SubmitButtonConfiguration getSubmitButtonConfiguration() {
        return submitButtonConfiguration;
    }

    public void setFormBubbleSetting(FormBubbleSetting formBubbleSetting) {
        this.formBubbleSetting = formBubbleSetting;
    }

    public void setHtmlConfiguration(HtmlConfiguration htmlConfiguration) {
        this.htmlConfiguration = htmlConfiguration;
    }

    public void setSubmitButtonConfiguration(SubmitButtonConfiguration submitButtonConfiguration) {
        this.submitButtonConfiguration = submitButtonConfiguration;
    }
}
