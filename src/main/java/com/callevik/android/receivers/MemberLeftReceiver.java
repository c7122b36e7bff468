/*
 * Handles a member leaving a group. It reads the user and group IDs from "data", removes that
 * membership and posts a GroupRefreshEvent. If the member was stored locally, a member-left
 * notification is shown. If the leaving user is also the logged-in user, tracking for the group is
 * stopped and its trackers are deleted.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerRegistry;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class MemberLeftReceiver {


    public static void handleUserLeft(Bundle extras) {
        ApplicationFile.getInstance().getContext();
        String jsonObject = (String) extras.get("data");
        try {
            HashMap<String, Object> jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
            UUID leftId = UUID.fromString((String) jsonMap.get("userId"));
            UUID groupId = UUID.fromString((String) jsonMap.get("groupId"));
            // The member is looked up before the removal, so the block below runs for any member
            // stored locally.
            ModelGroupMember member = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId, leftId);
            RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().removeMember(groupId,leftId);
            // The refresh event is posted whether or not the member was found locally.
            GroupRefreshEvent refreshEvent=new GroupRefreshEvent();
            EventBus.getDefault().post(refreshEvent);
            if (member != null) {
                // The group is looked up by the member's stored group ID. Tracking is stopped only
                // when that group still exists locally and the member is the current user.
                ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(member.getGroupId());
                if (group != null&&member.getUserId().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {
                    TrackerRegistry.stopCallevikTracking(group.getGroupId());
                    RepositoryHolder.Companion.getInstance().getModelTrackerRepository().deleteByGroupId(group.getGroupId());
                }
                NotificationHelper.showMemberNotification(extras,member,"MEMBER_LEFT");
            }
            // Marked processed even when no member matched; a parse failure skips this.
            NotificationHelper.markNotificationProcessed(extras);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
