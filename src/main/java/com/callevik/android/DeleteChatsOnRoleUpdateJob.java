/*
 * A queued background job that deletes the stored chats of one group and then posts a
 * GroupUpdateEvent on the chat event bus for listeners. Both constructors use the same parameters:
 * priority 1, network required, and the job persisted in the queue.
 */
package com.callevik.android;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.events.GroupUpdateEvent;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.bus.ChatEventBus;

import java.util.UUID;

public class DeleteChatsOnRoleUpdateJob extends Job {
    private UUID groupId;
    /**
     * Set only by the two-argument constructor. Otherwise it stays null and is passed to the
     * event's label as null.
     */
    private String type;

    @Override
    public void onAdded() {
    }

    public DeleteChatsOnRoleUpdateJob(UUID groupId) {
        super(createParams());
        this.groupId = groupId;
    }

    @Override
    public void onRun() {
        // The chats are deleted before the event is posted, so listeners receive it after the
        // group's chats are already gone.
        RepositoryHolder.Companion.getInstance()
                .getModelChatRepository().deleteChatsForGroup(groupId);
        GroupUpdateEvent event =new GroupUpdateEvent(true, groupId);
        event.setLabel(type);
        event.setExpanded(true);
        ChatEventBus.getInstance().post(event);
    }

    public DeleteChatsOnRoleUpdateJob(UUID groupId, String type) {
        super(createParams());
        this.groupId = groupId;
        this.type = type;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    private static Params createParams() {
        // Priority 1. requireNetwork holds the job until a network is available, and persist keeps
        // it in the job queue's storage.
        Params params = new Params(1);
        params.requireNetwork();
        params.persist();
        return params;
    }
}
