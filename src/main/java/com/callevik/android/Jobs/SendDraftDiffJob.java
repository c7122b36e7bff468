/*
 * Sends a chat's draft changes for one action as a persistent job that needs the network. At most
 * one such job is queued per chat id.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.draftsync.SendDraftDiffUseCase;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils;

import java.util.UUID;
import java.util.concurrent.Semaphore;

public class SendDraftDiffJob extends SPJob {

	/**
	 * Fixed version id for the job, which is serialized when persisted.
	 */
	private static final long serialVersionUID = -8775464755818792640L;
	private UUID modelChatId;
	private Action action;

	public SendDraftDiffJob(UUID chatId, Action action) {
		super(new Params(1).requireNetwork().singleInstanceBy(chatId.toString()).persist());
		this.modelChatId = chatId;
		this.action = action;
	}

	@Override
	public void onRun() throws Exception {
		super.onRun();
		// The chat is looked up at run time, so if it was deleted in the meantime the job just
		// ends.
		final ModelChat modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(modelChatId);
		if (AppUtils.ObjectUtils.isNotNull(modelChat)) {
			// A fresh one-permit semaphore that belongs to this run only.
			new SendDraftDiffUseCase().execute(modelChat, action, new Semaphore(1));
		}
	}
}
