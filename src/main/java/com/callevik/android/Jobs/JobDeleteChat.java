/*
 * Deletes one chat message, hiding it on the device when the job is added and asking the server
 * afterwards. onAdded marks the local chat QUEUED and archived and refreshes the last message.
 * onRun then picks the group or personal delete endpoint, depending on which id is set. The server
 * call is enqueued asynchronously, so onRun returns before any reply, and the callbacks show a
 * toast only on transport failure.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils;

import java.util.UUID;

public class JobDeleteChat extends SPJob {
    public static final int PRIORITY = 1;

    private UUID chatToDeleteId;
    /**
     * onRun checks groupId first and uses userId only when groupId is empty; when both are empty
     * it does nothing.
     */
    private UUID groupId;
    private UUID userId;

    public JobDeleteChat(UUID chatToDeleteId, UUID groupId, UUID userId) {
        super(createJobParams());
        this.chatToDeleteId = chatToDeleteId;
        this.groupId = groupId;
        this.userId = userId;
    }

    private static Params createJobParams() {
        Params jobParams = new Params(PRIORITY);
        jobParams.requireNetwork();
        jobParams.persist();
        return jobParams;
    }


    @Override
    public void onAdded() {
        try {

            // Runs when the job is added, before any network work; a chat not found locally is
            // skipped, and any exception is only printed.
            ModelChat chat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(chatToDeleteId);
            if (AppUtils.ObjectUtils.isNotEmpty(chat))
            {
                chat.setStatus("QUEUED");
                chat.setArchived(true);
                RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChat(chat);
                ChatSender.updateLastMessage(chat);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRun() {
        try {
            // Group path: the delete is sent only if the group is still stored locally; otherwise
            // the user gets a generic error toast and the job ends without a retry.
            if (AppUtils.ObjectUtils.isNotEmpty(groupId)){

                if (AppUtils.ObjectUtils.isNotEmpty(RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupId))) {
                    ChatApi2 chatApi = ApiClient.getRetrofit().create(ChatApi2.class);
                    // Enqueued rather than executed, so server replies land in these callbacks
                    // instead of throwing from onRun, and the job counts as finished once this
                    // returns.
                    ApiClient.enqueueWithConnectivityCheck(chatApi.deleteGroupChat(
                            groupId.toString(), chatToDeleteId.toString()), null, new ApiCallback() {
                        @Override
                        public void onError(SPResult response) {
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ApiClient.showErrorToast(t);
                        }
                    });
                } else {
                    ToastUtils.showToastFromResource(R.string.some_error_occured_please_try_later);
                }


            }
            else  if (AppUtils.ObjectUtils.isNotEmpty(userId)){

                // The personal path mirrors the group one but checks for a local contact with this
                // user id and sends only the chat id.
                if (AppUtils.ObjectUtils.isNotEmpty(RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(userId))) {
                    ChatApi2 chatApi = ApiClient.getRetrofit().create(ChatApi2.class);
                    ApiClient.enqueueWithConnectivityCheck(chatApi.deletePersonalChat(
                            chatToDeleteId.toString()), null, new ApiCallback() {
                        @Override
                        public void onError(SPResult response) {
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ApiClient.showErrorToast(t);
                        }
                    });
                } else {
                    ToastUtils.showToastFromResource(R.string.some_error_occured_please_try_later);
                }


            }
        } catch (Exception e) {
            // Exceptions thrown in this block are printed and swallowed, so they do not reach
            // shouldReRunOnThrowable.
            e.printStackTrace();
        }

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs after the fifth wait a fixed 30 seconds between attempts, while earlier runs back
        // off exponentially from 1000 ms; getRetryLimit allows at most 10 runs.
        if (runCount > 5) {
            RetryConstraint simpleRetryLimitExceededRetryConstraint
                    = new RetryConstraint(true);
            simpleRetryLimitExceededRetryConstraint.setNewDelayInMs(30 * 1000L);
            return simpleRetryLimitExceededRetryConstraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }
}
