package com.callevik.android.events;

/**
 * imageUrl and entityId are public, so receivers can change them after posting.
 */
public class GroupUpdateEvent2 {

    public String imageUrl;
    public String entityId;

    public GroupUpdateEvent2(String entityType, String imageUrl, String entityId){
        this.imageUrl = imageUrl;
        this.entityId = entityId;
    }
}
