/*
 * Holds the id and name of one company from the company search, read by Jackson with unknown keys
 * ignored.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A company as the company search returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCompany implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the result lacks the key; Jackson rejects a malformed id string.
     */
    private java.util.UUID companyId;
    private String name;

    public ModelCompany() {
    }

    public java.util.UUID getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(java.util.UUID companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
