/*
 * Pairs a consequent and a precursor HTML configuration in one Java-serializable holder, which
 * FormSetting nests; either part may be null.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class HtmlConfiguration implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes; the two
     * nested types must be Serializable as well.
     */
    private static final long serialVersionUID = 3551333219289239230L;

    private ConsequentHtmlConfiguration consequentHtmlConfiguration;
    private PrecursorHtmlConfiguration precursorHtmlConfiguration;

    public ConsequentHtmlConfiguration getConsequentHtmlConfiguration() {
        return consequentHtmlConfiguration;
    }

    public PrecursorHtmlConfiguration getPrecursorHtmlConfiguration() {
        return precursorHtmlConfiguration;
    }

    public void setConsequentHtmlConfiguration(ConsequentHtmlConfiguration consequentHtmlConfiguration) {
        this.consequentHtmlConfiguration = consequentHtmlConfiguration;
    }

    public void setPrecursorHtmlConfiguration(PrecursorHtmlConfiguration precursorHtmlConfiguration) {
        this.precursorHtmlConfiguration = precursorHtmlConfiguration;
    }
}
