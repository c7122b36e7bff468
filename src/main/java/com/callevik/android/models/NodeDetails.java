/*
 * Holds a node identifier and a string value as a plain Serializable pair; both are free-form
 * strings and start null.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class NodeDetails implements Serializable {

    private static final long serialVersionUID = 5512059982211798684L;

    private String nodeId;
    private String value;

    public String getNodeId() {
        return nodeId;
    }

    public String getValue() {
        return value;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
