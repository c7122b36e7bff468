/*
 * Event carrying one change string in a public, mutable value field.
 */
package com.callevik.android.events;

public class DirectoryChangedEvent {

    public String value;

    public DirectoryChangedEvent(String change){
        this.value = change;
    }

}
