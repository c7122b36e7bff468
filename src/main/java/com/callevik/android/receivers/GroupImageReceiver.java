/*
 * Applies a pushed group image change: the JSON in the bundle's data entry gives a url and a
 * groupId, the matching local group takes the new image url and is saved, and a GroupUpdateEvent2
 * tells listeners. A group not stored locally is left alone.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class GroupImageReceiver
{
	public static void handleGroupImage(Bundle data)
	{
		String modelData = (String) data.get("data");

		String imageUrl;
		String groupId;

		try
		{
			ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
			HashMap map = objectMapper.readValue(modelData, HashMap.class);
			imageUrl = (String) map.get("url");
			groupId = (String) map.get("groupId");
			ModelGroup group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository()
					.findById(UUID.fromString(groupId));
			if (group != null)
			{
				group.setImageUrl(imageUrl);
				RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao().createOrUpdate(group);
				EventBus.getDefault().post(new GroupUpdateEvent2("GROUP", imageUrl, groupId));
			}
		} catch (IOException | SQLException e)
		{
			e.printStackTrace();
		}
		// Also runs after an IOException or SQLException has been caught, so a failed update still
		// marks the notification processed.
		NotificationHelper.markNotificationProcessed(data);
	}
}
