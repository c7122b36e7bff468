/*
 * Describes a report's filter set: a title, a description, a type, an order list of keys and a map
 * from filter key to FilterInfo. getFilterInfoForFilterKey looks up one key in that map.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportConfigFilter implements Serializable {

    private static final long serialVersionUID = 2287073967155975616L;

    private String description;
    private ArrayList<String> order;
    private HashMap<String, FilterInfo> properties;
    private String title;
    private String type;

    public String getDescription() {
        return description;
    }

    /**
     * Scans a copy of the key set for an exact equals match and returns the matching FilterInfo,
     * or null when no key matches. properties must be non-null or the call throws. For a non-null
     * key the result equals a direct properties.get(key), while a null key always yields null.
     */
    public FilterInfo getFilterInfoForFilterKey(String key) {
        ArrayList<String> keys = new ArrayList<>(properties.keySet());
        for(String s : keys) {
            if(s.equals(key)) return properties.get(s);
        }
        return null;
    }

    public ArrayList<String> getOrder() {
        return order;
    }

    public HashMap<String, FilterInfo> getProperties() {
        return properties;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrder(ArrayList<String> order) {
        this.order = order;
    }

    public void setProperties(HashMap<String, FilterInfo> properties) {
        this.properties = properties;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
