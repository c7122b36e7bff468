/*
 * Serializable holder pairing a ResourceReference with a SearchQuery; the fields are public, so
 * they can be reached directly as well as through the plain getters and setters.
 */
package com.callevik.android;

import java.io.Serializable;

public class SearchObject implements Serializable {

    private static final long serialVersionUID = 5276970076342666208L;

    public ResourceReference resourceReference;

    public SearchQuery searchQuery;

    public ResourceReference getResourceReference() {
        return resourceReference;
    }

    public SearchQuery getSearchQuery() {
        return searchQuery;
    }

    public void setResourceReference(ResourceReference resourceReference) {
        this.resourceReference = resourceReference;
    }

    public void setSearchQuery(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }
}
