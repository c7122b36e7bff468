/*
 * Deletes a submitted form answer, first on the device when the job is added and then on the
 * server. onAdded removes the answer's chat message and the form answers behind the summary,
 * keeping the removed chat in modelChat. onRun calls the server delete. If the server reports a
 * status other than 0 or 404, onRun writes that chat back and shows its notification again.
 * modelChat is set only in onAdded, so onRun depends on onAdded having run on the same instance.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.sql.SQLException;

import retrofit2.Response;

public class JobDeleteForm extends SPJob {

    ModelFormAnswerSummary modelFormAnswerSummary;
    ModelChat chatToDelete;
    /**
     * The chat removed in onAdded, kept so onRun can restore it when the server refuses the
     * delete.
     */
    ModelChat modelChat;

    public JobDeleteForm(ModelFormAnswerSummary modelFormAnswerSummary, ModelChat chatToDelete) {
        super(createJobParams());
        this.modelFormAnswerSummary = modelFormAnswerSummary;
        this.chatToDelete = chatToDelete;


    }

    private static Params createJobParams() {
        Params jobParams = new Params(1);
        jobParams.requireNetwork();
        jobParams.persist();
        return jobParams;
    }


    @Override
    public void onAdded() {
        try {

            // The answer's chat is looked up by the answer id, not by its own chat id.
            modelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(modelFormAnswerSummary.getAnswerId());
            RepositoryHolder.Companion.getInstance().getModelChatRepository().getDao().delete(modelChat);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Outside the try, so the form answers are deleted even when deleting the chat throws
        // SQLException.
        RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().deleteBySummary(modelFormAnswerSummary);
    }

    @Override
    public void onRun() throws Exception {
        try {

            final UserSession session = new UserSession(getApplicationContext());
            ChatApi2 chatApi = ApiClient.getRetrofit().create(ChatApi2.class);

            ModelChat chat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findGroupChat(modelFormAnswerSummary.getGroupId());
            if (chat != null) {
                NotificationHelper.handleGroupChatMessage(null, chat, false);
            }

            // Group, form and answer ids are sent as strings; executeOrThrow returns the Response,
            // so onRun waits here for the server's answer.
            Response<SPResult> resultResponse = ApiClient.executeOrThrow(chatApi.deleteFormAnswer(modelFormAnswerSummary.getGroupId().toString()
                    , modelFormAnswerSummary.getFormId().toString(), modelFormAnswerSummary.getAnswerId().toString()));

            if (resultResponse.body() != null) {
                // Status 0 and status 404 both count as deleted, so an answer already gone on the
                // server still ends with the success toast.
                if (resultResponse.body().getStatus() == 0 || resultResponse.body().getStatus() == 404) {
                    ApplicationFile.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast( ApplicationFile.getInstance().getAppContext().getString(R.string.form_deleted));
                        }
                    });

                }  else {
                    // Any other status undoes onAdded's chat removal, but only while the group is
                    // still stored locally; the deleted form answers are not restored here.
                    ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(modelChat.getGroupId());
                    if (group != null) {
                        RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChat(modelChat);
                        NotificationHelper.handleGroupChatMessage(null, modelChat, false);
                        NotificationHelper.showGroupChatNotification(null, ApplicationFile.getInstance().getContext(), group, modelChat);
                    }
                }

            } else {
                // A response without a body is passed to throwException; anything thrown is logged
                // and rethrown below so the retry policy applies.
                throwException();
            }
        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            throw e;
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
