/*
 * Applies a group-member change whose payload is a pair of UUIDs, the group id first and the
 * member's user id second. The affected member is demoted to USER in memory, and what follows
 * depends on who it is and on the logged-in user's own role: the logged-in user's own change
 * either rewrites the group's local data from a sync bundle or starts SyncDataJob, while for
 * another member a logged-in USER drops that member locally and any other role stores the
 * demotion. processSyncNotification runs only when parsing succeeds and the pair is non-null.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.d2.pair.UuidPair;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.events.GroupMemberChangedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.io.IOException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class GroupMemberNotificationHandler {

    /**
     * userSession supplies the logged-in user's id both for finding the caller's own membership
     * and for deciding whether the change is about the caller.
     */
    public static void handleGroupMemberChange(Bundle notificationBundle, ObjectMapper mapper, UserSession userSession) {
        final Context mContext = ApplicationFile.getInstance().getAppContext();

        String blob = notificationBundle.getString("data");
        try {
            UuidPair groupIdMemberPair = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, UuidPair.class);
            // A null pair, as Jackson returns for a JSON null literal, returns without
            // acknowledging the notification.
            if (groupIdMemberPair == null) {
                return;
            }
            SPOrmliteHelper.getInstance(mContext);

            // If the changed member is not stored locally nothing is modified and only the
            // notification is acknowledged.
            ModelGroupMember modifiedGroupMember = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository()
                    .findMember(groupIdMemberPair.getFirstId(), groupIdMemberPair
                            .getSecondId());
            if (modifiedGroupMember != null) {
                // The role change is made on the loaded object only; it is persisted solely by the
                // updateRole calls below.
                modifiedGroupMember.setRole("USER"); // making the user a normal user
                // The logged-in user's own membership in the same group; when it is missing no
                // branch runs, and its role picks the branch for changes about other members.
                ModelGroupMember originalGroupMember = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository()
                        .findMember(groupIdMemberPair.getFirstId(), userSession.getLoggedInUserUuid());

                if (originalGroupMember != null) {
                    String originalRole = originalGroupMember.getRole();
                    if (userSession.getLoggedInUserUuid()
                            .equals(modifiedGroupMember.getUserId())) {
                        if (NotificationHelper.isSyncBundle(notificationBundle)) {
                            ModelGroup modelGroup = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(modifiedGroupMember
                                            .getGroupId()
                            );
                            // For a CLOSED group all local members are deleted before the demoted
                            // record is written back through updateRole; other group types keep
                            // their members.
                            if (modelGroup.getType().equals("CLOSED")) {
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().deleteByGroupId(modifiedGroupMember
                                        .getGroupId()
                                );
                            }
                            RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(modifiedGroupMember);
                            // Locally stored forms for the group are deleted as well, before the
                            // UI event is posted.
                            RepositoryHolder.Companion.getOrCreate().getModelFormRepository()
                                    .deleteByGroupId(
                                            modifiedGroupMember
                                                    .getGroupId()
                                    );
                            // invoking event to refresh the UI
                            GroupMemberChangedEvent event = new GroupMemberChangedEvent(modelGroup.getGroupId());
                            EventBus.getDefault().post(event);
                            // The "from" key names the user who made the change; that user's
                            // member record, possibly null, is passed to the role-changed
                            // notification.
                            UUID from = UUID.fromString(notificationBundle.getString("from"));
                            NotificationHelper.showRoleChangedNotification(notificationBundle, modelGroup,
                                    RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().findMember(modelGroup.getGroupId(), from),
                                    modifiedGroupMember);
                        } else {
                            // Without the sync payload the local data is left as is and
                            // SyncDataJob.start() is used instead.
                            SyncDataJob.start();
                        }

                    } else if (originalRole.equals("USER")) {
                        // When the logged-in user is an ordinary USER, the changed member is
                        // removed from the local list instead of being kept with its new role;
                        // with any other role the next branch stores the member as USER.
                        RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().removeMember(modifiedGroupMember.getGroupId(),
                                modifiedGroupMember.getUserId()
                        );
                    } else {
                        RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(modifiedGroupMember);
                    }
                    // Posted on every branch once the logged-in member was found, including after
                    // SyncDataJob.start().
                    EventBus.getDefault().post(new GroupRefreshEvent());
                }
            }
            NotificationHelper.processSyncNotification(notificationBundle);

        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
