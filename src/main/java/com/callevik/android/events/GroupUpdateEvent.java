package com.callevik.android.events;

import java.util.UUID;

/**
 * Event carrying a UUID and an active flag, both set at construction. It also holds a label and an
 * expanded flag, which start as null and false and change only through their setters after
 * construction.
 */
public class GroupUpdateEvent {

    UUID uuid;
    String label;
    boolean active;
    boolean expanded;

    public GroupUpdateEvent(boolean active, UUID uuid){
        this.active = active;
        this.uuid = uuid;
    }

    public UUID getUuid(){
        return uuid;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
