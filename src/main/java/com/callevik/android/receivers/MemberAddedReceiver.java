/*
 * Handles a member-added push. If the added member is the logged-in user, a sync bundle carries
 * the group itself, which is saved, announced and notified; any other bundle just starts a full
 * sync. For another user the member is saved only when the group already has members locally.
 * saveNewMember skips members already stored and posts refresh events and a notification only for
 * a real insert.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.events.LeftRightIds;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MemberAddedReceiver
{
	public static void saveNewMember(ModelGroupMember model, Bundle data)
	{
		boolean memberExists = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository()
				.isMember(model);
		if (!memberExists)
		{
			model.save();
			EventBus eventBus = EventBus.getDefault();
			eventBus.post(new GroupRefreshEvent());
			eventBus.post(new LeftRightIds(model.getGroupId(), model.getUserId()));
			NotificationHelper.showMemberNotification(data, model, "MEMBER_ADDED");
		}
		// Runs whether or not the member was new, so a duplicate still completes sync processing.
		NotificationHelper.processSyncNotification(data);
	}

	public static void handleMemberAdded(Bundle data, ObjectMapper objectMapper,
			UserSession loginHandler)
	{
		ApplicationFile.getInstance().getAppContext();
		String modelData = data.getString("data");

		ModelGroupMember model = null;
		try
		{
			model = ApplicationFile.getInstance().getObjectMapper().readValue(modelData, ModelGroupMember.class);
			// Matching the parsed user id against the logged-in user's UUID tells whether the
			// current user was added or someone else.
			if (ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid().equals(model.getUserId()))
			{// user added
				if (NotificationHelper.isSyncBundle(data))
				{// sync
					// In a sync bundle the full group JSON comes in the miscellaneous entry.
					String group = (String) data.get("miscellaneous");
					ModelGroup groupModel = ApplicationFile.getInstance().getObjectMapper().readValue(group,
							ModelGroup.class);
					RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().saveGroup(groupModel);
					EventBus.getDefault().post(new GroupDeletedEvent(groupModel));
					NotificationHelper.showNewGroupNotification(data, groupModel);
					NotificationHelper.processSyncNotification(data);
				} else
				{
					// Without the group payload, the group's data is fetched by a full sync.
					SyncDataJob.start();
				}
			} else // non sync
			{
				if (!ValidationUtils.isEmpty((ArrayList) RepositoryHolder.Companion.getOrCreate()
						.getModelGroupMemberRepository().getMembersByGroup(model.getGroupId())))
				{
					// if we have no members for this chat then we don't have
					// this
					// chat, So no need to save member because we already will
					// have
					// him there after we fetch group
					saveNewMember(model, data);
				}
			}
		} catch (IOException e)
		{
			// Only a parse failure lands here; no sync processing is done for this push then.
			e.printStackTrace();
		}
	}
}
