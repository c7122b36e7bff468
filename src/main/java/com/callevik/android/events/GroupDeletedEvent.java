/*
 * Event carrying a deleted ModelGroup and a selected flag. The one-argument and no-argument
 * constructors leave selected false, and the no-argument one also leaves group null.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

public class GroupDeletedEvent {

    public ModelGroup group;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public GroupDeletedEvent(ModelGroup group,boolean selected)
    {
        this.group=group;
        this.selected = selected;
    }

    public GroupDeletedEvent(ModelGroup group){
        this.group = group;
    }

    public GroupDeletedEvent(){
    }
}
