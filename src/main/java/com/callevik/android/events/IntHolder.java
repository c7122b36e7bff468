/*
 * Holds one int, set in the constructor and read by getValue.
 */
package com.callevik.android.events;

public class IntHolder {
    int value;

    public IntHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
