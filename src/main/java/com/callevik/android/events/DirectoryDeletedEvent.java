/*
 * Event with public fields; each constructor fills only some of them, and the rest keep Java
 * defaults of 0 or null.
 */
package com.callevik.android.events;

public class DirectoryDeletedEvent {

    public int code;
    public String title;
    public String subtitle;

    public DirectoryDeletedEvent(int code){
        this.code = code;
    }

    public DirectoryDeletedEvent(String text,String title, String subtitle){
        this.title=title;
        this.subtitle=subtitle;
    }

}
