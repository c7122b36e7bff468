package com.callevik.android.events;

import java.util.UUID;

/**
 * Immutable pair of source and target ids; neither is checked for null.
 */
public class GroupMemberRemovedEvent {

    UUID sourceId;
    UUID targetId;

    public GroupMemberRemovedEvent(UUID sourceId, UUID targetId){
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public UUID getSourceId() {
        return sourceId;
    }

    public UUID getTargetId() {
        return targetId;
    }
}
