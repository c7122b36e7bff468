package com.callevik.android.events;

import java.util.UUID;

/**
 * Immutable pair of group and user ids; neither is checked for null.
 */
public class GroupMemberRemovedEvent {

    UUID groupId;
    UUID userId;

    public GroupMemberRemovedEvent(UUID groupId, UUID userId){
        this.groupId = groupId;
        this.userId = userId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getUserId() {
        return userId;
    }
}
