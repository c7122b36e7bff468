/*
 * Event carrying one boolean flag, set at construction and read by getFlag.
 */
package com.callevik.android.events;

public class SearchToggleEvent {

    boolean flag;

    public SearchToggleEvent(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
