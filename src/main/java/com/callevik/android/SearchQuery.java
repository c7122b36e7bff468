/*
 * Serializable description of one search condition: a key, an operator, a type, and an operand
 * given as a single value, a from/to pair, or lists of numbers or strings. searchQueries holds
 * further SearchQuery objects, so conditions can nest into a tree.
 */
package com.callevik.android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchQuery implements Serializable {

    private static final long serialVersionUID = 6355394853411712113L;

    private String key;

    private String operator;

    /**
     * EQUALS and CONTAINS are the operator names defined here, but setOperator accepts any string
     * without checking it against them.
     */
    public static String EQUALS = "EQUALS";

    public static String CONTAINS = "CONTAINS";

    private String from;

    private String to;

    private List<Double> numberValues;

    private List<String> stringValues;

    private String value;

    private String type;

    /**
     * Declared as ArrayList rather than List, so setSearchQueries accepts only that class;
     * serializing this object also writes every nested query.
     */
    private ArrayList<SearchQuery> searchQueries;

    public String getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public List<Double> getNumberValues() {
        return numberValues;
    }

    public String getOperator() {
        return operator;
    }

    public ArrayList<SearchQuery> getSearchQueries() {
        return searchQueries;
    }

    public List<String> getStringValues() {
        return stringValues;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNumberValues(List<Double> numberValues) {
        this.numberValues = numberValues;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSearchQueries(ArrayList<SearchQuery> searchQueries) {
        this.searchQueries = searchQueries;
    }

    public void setStringValues(List<String> stringValues) {
        this.stringValues = stringValues;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
