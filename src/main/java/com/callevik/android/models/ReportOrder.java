/*
 * Pairs a column key with a sort direction, given as the ASC or DESC constant. Both fields stay
 * null after the no-argument constructor until the setters run, and the fixed version id keeps
 * serialized orders readable.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ReportOrder implements Serializable {

    private static final long serialVersionUID = -2516448249771891697L;
    public static final String ASC = "ASC";
    public static final String DESC = "DESC";

    private String direction;
    private String key;

    public ReportOrder() {
    }

    public ReportOrder(String key, String direction) {
        this.key = key;
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public String getKey() {
        return key;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
