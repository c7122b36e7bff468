/*
 * Holds the fields of a like request as plain bean properties that Jackson reads and writes
 * through the getters and setters.
 */
package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The body of a like: who likes (userId) which entity (entityType "POST", entityId) of
 * which feed node, and the kind of like (likeType "LIKE").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LikePostObject implements Serializable {
    /**
     * Fixed, so a serialized object stays readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String entityType;
    private String entityId;
    private String likeType;
    private String userId;
    private String nodeId;

    /**
     * Jackson needs this no-argument constructor to build the object before calling the setters
     * while reading JSON; ignoreUnknown makes it skip JSON fields with no matching property.
     */
    public LikePostObject() {
    }

    public String getEntityType() {
        return this.entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return this.entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getLikeType() {
        return this.likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
