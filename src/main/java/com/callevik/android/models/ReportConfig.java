/*
 * Holds a report's configuration: its filter definition, a list of source Config objects, a type
 * string with three named constants for its values, a time unit and a scrollable flag.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportConfig implements Serializable {

    /**
     * ReportData stores this object in a serialized column, so the fixed id keeps bytes that were
     * already saved readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 8683731460360865615L;
    public static final String CUSTOM_NATIVE = "CUSTOM_NATIVE";
    public static final String FORM_ANSWERS_BOARD = "FORM_ANSWERS_BOARD";
    public static final String FORM_ANSWERS_TABLE = "FORM_ANSWERS_TABLE";

    private ReportConfigFilter filters;
    private ArrayList<Config> sources;
    private String timeUnit;
    private String type;
    private boolean scrollable;

    public ReportConfigFilter getFilters() {
        return filters;
    }

    public ArrayList<Config> getSources() {
        return sources;
    }

    public String getType() {
        return type;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setFilters(ReportConfigFilter filters) {
        this.filters = filters;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSources(ArrayList<Config> sources) {
        this.sources = sources;
    }

    public void setType(String type) {
        this.type = type;
    }
}
