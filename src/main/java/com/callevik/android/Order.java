package com.callevik.android;

import java.io.Serializable;

/**
 * One sort rule of a search filter: the field to sort by and the direction, "ASC" or "DESC".
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String direction;

    public Order() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
