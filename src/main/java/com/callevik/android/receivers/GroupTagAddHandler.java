/*
 * Adds one tag to a stored group from a push whose "data" JSON holds "groupId" and "tag". The
 * group is loaded by id, the tag appended if absent and the group written back with
 * createOrUpdate; then GroupRefreshEvent is posted and the notification is marked processed.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class GroupTagAddHandler {

    public static void handleTagAdd(Bundle bundle) {
        String blob = (String) bundle.get("data");
        Log.d("logCatNotification",blob);
        try {
            HashMap<String, Object> data = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, HashMap.class);
            // Both values are cast to String, so any other JSON type fails the cast and lands in
            // the catch below.
            String groupId = (String) data.get("groupId");
            String tagToAdd = (String) data.get("tag");

            // A missing or malformed id makes UUID.fromString throw, and a group absent locally
            // makes getTags fail; both end in the catch below.
            ModelGroup modelGroup = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(UUID.fromString(groupId));
            ArrayList<String> tags = modelGroup.getTags();
            // A group without a tag list gets a fresh one, so its first tag is added normally.
            if (tags == null) {
                tags = new ArrayList<>();
            }
            // Duplicates are skipped, so redelivering the same tag writes nothing, though the
            // refresh event is still posted.
            if (!tags.contains(tagToAdd)) {
                tags.add(tagToAdd);
                modelGroup.setTags(tags);
                RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
            }
            // post event to refresh the UI
            EventBus.getDefault().post(new GroupRefreshEvent());
            NotificationHelper.markNotificationProcessed(bundle);

        } catch (Exception exception) {
            LogUtils.reportException(exception);
            NotificationHelper.markNotificationProcessed(bundle);
        }

    }
}
