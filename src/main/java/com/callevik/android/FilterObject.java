/*
 * A serializable holder that pairs a list of sort orders with a list of search queries; it is
 * built either empty or with both lists. The fields are public and also reachable through getters
 * and setters, which store and return the given list references directly.
 */
package com.callevik.android;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterObject implements Serializable {


    /**
     * A fixed value, so serialized instances stay readable while the class shape remains
     * compatible.
     */
    private static final long serialVersionUID = 1611846212839076057L;

    public ArrayList<Order> order;
    public ArrayList<SearchObject> searchQueries ;

    public FilterObject() {
    }


    public ArrayList<Order> getOrder() {
        return order;
    }

    public ArrayList<SearchObject> getSearchQueries() {
        return searchQueries;
    }


    public void setOrder(ArrayList<Order> order) {
        this.order = order;
    }

    public void setSearchQueries(ArrayList<SearchObject> searchQueries) {
        this.searchQueries = searchQueries;
    }

    public FilterObject(ArrayList<Order> order, ArrayList<SearchObject> searchQueries) {
        this.order = order;
        this.searchQueries = searchQueries;
    }
}
