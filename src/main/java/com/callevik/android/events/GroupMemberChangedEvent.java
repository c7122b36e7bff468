/*
 * Event carrying a single UUID in a public, mutable field.
 */
package com.callevik.android.events;

import java.util.UUID;

public class GroupMemberChangedEvent {

    public UUID uuid;

    public GroupMemberChangedEvent(UUID uuid){
        this.uuid = uuid;
    }
}
