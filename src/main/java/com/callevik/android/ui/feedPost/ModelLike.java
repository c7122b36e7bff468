/*
 * Maps one like both to a JSON body through Jackson and to a row of the ModelLike table through
 * ORMLite, so a like read from the server or from a push can be stored as it is.
 */
package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A like on a feed entity (a post) as the server returns it and as the like push
 * (LIKE_ADDED / LIKE_REMOVED) carries it: who liked which entity of which node, and how many likes
 * the entity has now. Stored in the ModelLike table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelLike")
public class ModelLike implements Serializable {
    /**
     * Fixed, so serialized likes stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the table's primary key: a like with the same likeId refers to the same row.
     */
    @DatabaseField(id = true)
    private UUID likeId;
    /**
     * The ids other than likeId are kept as text, not as UUID.
     */
    @DatabaseField
    private String entityId;
    @DatabaseField
    private String entityType;
    @DatabaseField
    private String nodeId;
    @DatabaseField
    private String likeType;
    @DatabaseField
    private String userId;
    /**
     * Stored and carried as text, as the JSON gives it; nothing here checks that it is a number.
     */
    @DatabaseField
    private String totalLikesCount;

    /**
     * ORMLite and Jackson both create instances through this no-argument constructor and then fill
     * in the fields.
     */
    public ModelLike() {
    }

    public UUID getLikeId() {
        return likeId;
    }

    public void setLikeId(UUID likeId) {
        this.likeId = likeId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The entity's like count after this like, as text (callers parse it).
     */
    public String getTotalLikesCount() {
        return totalLikesCount;
    }

    public void setTotalLikesCount(String totalLikesCount) {
        this.totalLikesCount = totalLikesCount;
    }
}
