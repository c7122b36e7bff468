package com.callevik.android.events;

/**
 * label and text are public, so receivers can change them after posting.
 */
public class GroupUpdateEvent2 {

    public String label;
    public String text;

    public GroupUpdateEvent2(String textId, String label, String text){
        this.label = label;
        this.text = text;
    }
}
