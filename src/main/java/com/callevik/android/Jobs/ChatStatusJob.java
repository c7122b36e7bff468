/*
 * Queued through the job-queue library, this job sends one chat's new status to the server as an
 * EntityInfo of type CHAT and decides whether a failure is retried. onRun builds the request from
 * the three values given to the constructor. shouldReRunOnThrowable then reads the message of the
 * exception that onRun threw.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.EntityInfo;

import java.util.UUID;

import retrofit2.Response;

public class ChatStatusJob extends Job {
    private static final long serialVersionUID = 4953632552490118328L;
    private UUID chatId;
    private UUID groupId;
    private String status;

    @Override // com.birbit.android.jobqueue.Job
    public void onAdded() {
    }

    @Override // com.birbit.android.jobqueue.Job
    protected void onCancel(int i, Throwable th) {
    }

    @Override // com.birbit.android.jobqueue.Job
    protected RetryConstraint shouldReRunOnThrowable(Throwable th, int i, int i2) {
        // Retry is the default. It is turned off when onRun reports a missing or status-0 reply
        // with this exact message, and after the tenth run, when onCancel is also called directly.
        RetryConstraint retryConstraint = new RetryConstraint(true);
        if ("result response is null".equals(th.getMessage())) {
            retryConstraint.setRetry(false);
        } else if (i == 10) {
            retryConstraint.setRetry(false);
            onCancel(i, th);
        }
        return retryConstraint;
    }

    public ChatStatusJob(Params params, UUID chatId, UUID groupId, String status) {
        super(params);
        this.chatId = chatId;
        this.groupId = groupId;
        this.status = status;
    }

    @Override // com.birbit.android.jobqueue.Job
    public void onRun() throws Exception {
        EntityInfo entityInfo = new EntityInfo();
        entityInfo.setEntityId(this.chatId);
        entityInfo.setEntityType("CHAT");
        entityInfo.setGroupId(this.groupId);
        entityInfo.setStatus(this.status);
        Response<SPResult> executeOrThrow = ApiClient.executeOrThrow(ApiClient.getRetrofit().create(ChatApi2.class).updateEntityStatus(entityInfo));
        // A null response or a body status of 0 becomes the exception text that
        // shouldReRunOnThrowable matches to stop retrying, so the two strings must stay equal.
        if (executeOrThrow == null || executeOrThrow.body().getStatus() == 0) {
            throw new Exception("result response is null");
        }
    }
}
