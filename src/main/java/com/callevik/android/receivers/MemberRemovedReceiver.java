/*
 * Handles removal of a member from a group, using the user and group IDs in "data". A stored
 * member is removed from the group. If that member is the logged-in user, the group's media
 * directories, tracking, trackers, member rows and the group itself are deleted, its notification
 * is cancelled and a removal notice is shown. Otherwise a member-removed notification is shown.
 * Events for the removed member and a group refresh follow, and the sync notification is processed
 * at the end.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerRegistry;
import com.callevik.android.events.GroupMemberRemovedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class MemberRemovedReceiver {

    public static void handleMemberRemoved(Bundle extras) {
        final Context context =  ApplicationFile.getInstance().getContext();
        EventBus eventBus = EventBus.getDefault();
        String jsonObject = extras.getString("data");
        try {
            HashMap<String, Object> jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
            UUID leftId = UUID.fromString(String.valueOf(jsonMap.get("userId")));
            UUID groupId = UUID.fromString(String.valueOf(jsonMap.get("groupId")));
            // When the membership is not stored, nothing is removed or posted, but the sync
            // notification is still processed below.
            ModelGroupMember groupMember = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().memberQuery(groupId, leftId).queryForFirst();
            if(groupMember!=null)
            {
                // Delete from the group members list
                RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().removeMember(groupId, leftId);
                // Remove the group from the local db
                if(groupMember.getUserId().toString().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid().toString()))
                {
                    // Remove all the documents in the group
                    RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().deleteByGroupId(groupId);
                    // Tracking and trackers are cleared only when the removed member is the
                    // current user.
                    TrackerRegistry.stopCallevikTracking(groupId);
                    RepositoryHolder.Companion.getInstance().getModelTrackerRepository().deleteByGroupId(groupId);
                    // Deletes every member row of the group, not just the removed one, since the
                    // group itself is then deleted.
                    RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().deleteByGroupId(groupMember.getGroupId());
                    ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupMember.getGroupId());
                    if (AppUtils.ObjectUtils.isNotNull(group)) {
                        group.delete();
                        // The ID of the cancelled notification comes from PhoneHelper.sha256 of
                        // the group ID, narrowed with intValue().
                        NotificationHelper.cancelNotification(PhoneHelper.sha256(group.getGroupId().toString()).intValue());
                        // The localised name is read from the in-memory group after delete(); the
                        // removal notice is built with the string resource that takes the group
                        // name.
                        NotificationHelper.showChannelNotification(extras,"Group Chat",null,group.getLocalisedName(),context.getString(R.string.you_have_been_removed_from_the_group,group.getLocalisedName()));
                    }
                }
                else
                {
                    NotificationHelper.showMemberNotification(extras,groupMember,"MEMBER_REMOVED");
                }
                GroupRefreshEvent refreshEvent=new GroupRefreshEvent();
                // GroupMemberRemovedEvent carries the group and user IDs and is posted before the
                // refresh event, for the current user as well as for others.
                eventBus.post(new GroupMemberRemovedEvent(groupId,leftId));
                eventBus.post(refreshEvent);

            }
            NotificationHelper.processSyncNotification(extras);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            // A database error still processes the sync notification; a parse error is only
            // printed.
            NotificationHelper.processSyncNotification(extras);
            e.printStackTrace();
        }
    }

}
