/*
 * Holds one shared instance and hands ActivityUpdateGroupName its ObjectMapper by writing the
 * field directly; it also looks up group members through the repository holder.
 */
package com.callevik.android;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.util.UUID;

/**
 * Sets the fields of ActivityUpdateGroupName that its component fills, and looks up a group's
 * member for screens that reach the member store through it.
 */
public final class UpdateGroupNameInjector {

    /**
     * Created eagerly; with the constructor private, this is the only instance.
     */
    private static final UpdateGroupNameInjector INSTANCE = new UpdateGroupNameInjector();

    private UpdateGroupNameInjector() {
    }

    public static UpdateGroupNameInjector getInstance() {
        return INSTANCE;
    }

    /**
     * Static, so no instance is needed; the assignment compiles only because the target field is
     * not private.
     */
    public static void injectObjectMapper(ActivityUpdateGroupName instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    /** The member of the group with the given user id, or null when the user is not in it. */
    public ModelGroupMember getGroupMember(UUID groupId, UUID userId) {
        return RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId, userId);
    }
}
