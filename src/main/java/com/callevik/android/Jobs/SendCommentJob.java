/*
 * Uploads one locally stored comment to the server as a persistent queue job that needs the
 * network. It uses the chat endpoint when the stored comment has no entity id, and the post
 * endpoint when it names a post entity and a node. When the response has a body, the local row is
 * deleted, the comment is re-keyed to the server's id, marked SENT, posted on the EventBus and
 * upserted again. Any thrown exception goes to shouldReRunOnThrowable, which flags the comment as
 * a possible duplicate and then either marks it SUBMISSION_FAILED, drops it on a 409, or uses the
 * base retry constraint.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.api.CommentService;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

public class SendCommentJob extends SPJob {

	/**
	 * Comment being sent. The run and the retry handlers change it, so its id, status and
	 * duplicate flag shift over the job's life.
	 */
	ModelComment modelComment;
	/**
	 * Set only by the two-argument constructor. While it is true, both parameter builders send
	 * possibleDuplicate as true. The first failure clears it, and by then the comment's own flag
	 * has been set to true.
	 */
	boolean retry;

	public SendCommentJob(ModelComment modelComment) {
		// Priority 2, runs only with network, and is persisted so the queued job survives process
		// restarts.
		super(new Params(2).requireNetwork().persist());
		this.modelComment = modelComment;
	}

	public SendCommentJob(ModelComment modelComment, boolean isRetry) {
		super(new Params(2).requireNetwork().persist());
		this.modelComment = modelComment;
		this.retry = isRetry;
	}
	
	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel(int i, Throwable throwable) {

	}

	/**
	 * Request body for the chat endpoint. Group and chat ids are required because toString is
	 * called on them, parentId is sent only when present, and hash carries the comment's current
	 * local id.
	 */
	HashMap<String, Object> getChatCommentParams() {
		HashMap<String, Object> queryParam = new HashMap<>();
		queryParam.put("groupId", modelComment.getGroupId().toString());
		queryParam.put("commentText", modelComment.getCommentText());
		queryParam.put("formattedText", modelComment.getFormattedText());
		queryParam.put("chatId", modelComment.getChatId().toString());
		if(AppUtils.ObjectUtils.isNotNull(modelComment.getParentId()))
			queryParam.put("parentId", modelComment.getParentId().toString());
		queryParam.put("hash", modelComment.getCommentId().toString());
		if(retry)
			queryParam.put("possibleDuplicate", true);
		else
			queryParam.put("possibleDuplicate", modelComment.getPossibleDuplicate());
		return queryParam;
	}

	/**
	 * Request body for the post endpoint. Entity type, entity id and node id are passed as stored,
	 * while the chat body turns its ids into strings.
	 */
	HashMap<String, Object> getPostCommentParams() {
		HashMap<String, Object> queryParam = new HashMap<>();
		queryParam.put("commentText", modelComment.getCommentText());
		queryParam.put("hash", modelComment.getCommentId().toString());
		queryParam.put("entityType", modelComment.getEntityType());
		queryParam.put("entityId", modelComment.getEntityId());
		queryParam.put("nodeId", modelComment.getNodeId());
		if(retry)
			queryParam.put("possibleDuplicate", true);
		else
			queryParam.put("possibleDuplicate", modelComment.getPossibleDuplicate());
		return queryParam;
	}

	@Override
	public void onRun() throws Exception {
		try {
			// Re-reads the stored copy by id. The branch choice below uses this copy, but the
			// requests are built from the in-memory field.
			ModelComment processedComment = RepositoryHolder.Companion.getOrCreate().getModelCommentRepository().findByCommentId(modelComment.getCommentId());
			try {
				// Database errors from notification handling are printed and do not stop the
				// upload.
				NotificationHelper.handleNewComment(null, processedComment, false);
			}catch (SQLException e){
				e.printStackTrace();
			}
			if(AppUtils.ObjectUtils.isNull(processedComment.getEntityId())){
				// A chat comment is sent only while a user id is stored; otherwise onRun returns
				// normally and the queue counts the job as done.
				if(AppUtils.ObjectUtils.isNotNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserUuid()) && AppUtils.ObjectUtils.isNotNull(processedComment)) {
					final EventBus eventBus = EventBus.getDefault();
					ChatApi2 chatApi2 = ApiClient.getRetrofit().create(ChatApi2.class);
					new UserSession(ApplicationFile.getInstance());
					final Response<SPResult> spResult = ApiClient.executeOrThrow(chatApi2.postChatComment(getChatCommentParams()));
					if (AppUtils.ObjectUtils.isNotNull(spResult.body())){
						//Success
						ModelComment comment = ApplicationFile.getInstance().getObjectMapper().convertValue((spResult.body().getResponse()), ModelComment.class);
						Dao<ModelComment, UUID> commentDao = RepositoryHolder.Companion.getOrCreate().getModelCommentRepository().getDao();
						Log.d(" ","Processed Job");
						// The delete must come before setCommentId. The DAO deletes by the id
						// field, so after re-keying it would target the new id and leave the local
						// copy in place.
						commentDao.delete(modelComment); //removing the comment with previous ID

						//update chat status and chat comment status
						modelComment.setStatus("SENT");
						modelComment.setCommentId(comment.getCommentId());
						ModelChat modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(modelComment.getChatId());
						// Marks the chat as having no pending comments once this one succeeds.
						modelChat.setAllCommentsSent(true);
						RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(modelChat);

						// Listeners get the comment already re-keyed and marked SENT, before it is
						// written back.
						eventBus.post(modelComment);

						ModelComment.upsert(modelComment, false, false);

					}else{
						// A null body is handed to the base class handler.
						handleException(spResult);
					}
				}
			}else if(AppUtils.ObjectUtils.isNotNull(processedComment.getEntityId()) && AppUtils.ObjectUtils.isNotNull(processedComment.getNodeId())&&
					AppUtils.ObjectUtils.isEqual(processedComment.getEntityType(), ModelComment.ENTITY_TYPE_POST)){
				final EventBus eventBus = EventBus.getDefault();
				CommentService commentService = ApiClient.getRetrofit().create(CommentService.class);
				new UserSession(ApplicationFile.getInstance());
				final Response<SPResult> spResult = ApiClient.executeOrThrow(commentService.postComment(getPostCommentParams()));
				if (AppUtils.ObjectUtils.isNotNull(spResult.body())){
					//Success
					ModelComment comment = ApplicationFile.getInstance().getObjectMapper().convertValue((spResult.body().getResponse()), ModelComment.class);
					Dao<ModelComment, UUID> commentDao = RepositoryHolder.Companion.getOrCreate().getModelCommentRepository().getDao();
					Log.d(" ","Processed Job");
					commentDao.delete(modelComment); //removing the comment with previous ID

					//update comment status
					modelComment.setStatus("SENT");
					// Same re-keying order as the chat path, but no chat state is touched here.
					modelComment.setCommentId(comment.getCommentId());
					eventBus.post(modelComment);

					ModelComment.upsert(modelComment, false, false);

				}else{
					handleException(spResult);
				}

			}

		} catch (Exception e) {
			PhoneHelper.logError(e);
			e.printStackTrace();
			// Rethrown so the queue calls shouldReRunOnThrowable.
			throw e;
		}

	}

	@Override
	protected int getRetryLimit() {
		// Maximum run count, which the queue passes to shouldReRunOnThrowable as maxRunCount.
		return 25;
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

		// From the next attempt on, the comment's own flag sends possibleDuplicate=true, so the
		// retry field is no longer needed.
		modelComment.setPossibleDuplicate(true);
		retry = false;
		// With a limit of 25, the failure at runCount 24, or any count above 25, marks the comment
		// failed instead of retrying. Earlier failures go to processError.
		if (runCount == maxRunCount-1 || (runCount > maxRunCount)) {
			return updateChatAndStopJob();
		} else {
			RetryConstraint spConstraint = processError(throwable, runCount);
			return spConstraint;
		}
	}


	/**
	 * Reads the throwable's message as a JSON SPResult. Status 409 removes the local comment and
	 * notifies listeners. Any other non-zero status marks the comment failed and shows the server
	 * message. Status 0, or a message that does not parse, falls back to the base retry
	 * constraint.
	 */
	private RetryConstraint processError(Throwable throwable, int runCount){
		RetryConstraint spConstraint = getRetryConstraint(runCount);
		try {
			SPResult spResult = null;
			// Jackson parse errors are subclasses of IOException, so a plain-text message lands in
			// the catch below and the job retries.
			spResult = ApplicationFile.getInstance().getObjectMapper().readValue(throwable.getMessage(), SPResult.class);

			Dao<ModelComment, UUID> messageDao = RepositoryHolder.Companion.getOrCreate().getModelCommentRepository().getDao();

			if (spResult.getStatus() == 409) {
				ModelComment.delete(modelComment);
				// Posts the deleted comment so listeners can remove it.
				EventBus.getDefault().post(modelComment);
				return new RetryConstraint(false);
			} else if (spResult.getStatus() != 0) {
				updateChatAndStopJob();
				final String message = spResult.getMessage();
				// Toasts must run on the main thread, so the message is captured as a final local
				// for the Runnable.
				ApplicationFile.getInstance().postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showLongToast(message);
					}
				});
				return new RetryConstraint(false);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return spConstraint;
	}


	/**
	 * Terminal failure: flags the comment for retry, sets status SUBMISSION_FAILED, stores it, and
	 * returns a constraint that ends the job.
	 */
	private RetryConstraint updateChatAndStopJob() {
		modelComment.setRetry(true);
		modelComment.setStatus("SUBMISSION_FAILED");
		//updateEntity sync retry to true
		ModelComment.upsert(modelComment, false, false);
		return new RetryConstraint(false);
	}

}
