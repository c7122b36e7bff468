/*
 * Jackson bean with one string id, null until set; any other properties in the tab's JSON are
 * ignored rather than failing the parse.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A tab of the bottom bar, named by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TabInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;

    public TabInfo() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
