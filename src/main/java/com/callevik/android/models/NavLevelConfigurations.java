/*
 * Pairs a string key with a list of NodeDetails. The getter returns the stored list itself, so
 * changes made by callers change this object.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class NavLevelConfigurations implements Serializable {
    private String key;
    private ArrayList<NodeDetails> nodeDetails;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<NodeDetails> getNodeDetails() {
        return nodeDetails;
    }

    public void setNodeDetails(ArrayList<NodeDetails> nodeDetails) {
        this.nodeDetails = nodeDetails;
    }
}
