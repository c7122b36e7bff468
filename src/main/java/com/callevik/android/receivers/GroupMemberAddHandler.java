/*
 * Reconciles local group membership after a member-added push. The "data" JSON becomes a
 * ModelGroupMember, and nothing changes unless the repository already reports it as a member and
 * its group is stored locally. When that member is the logged-in user, a sync bundle replaces the
 * group's stored members and the group itself from the "miscellaneous" JSON and shows a
 * role-changed notification, while a plain bundle starts SyncDataJob; for any other member,
 * syncGroupMember creates the row or updates its role. processSyncNotification closes out every
 * path except a parse failure.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.events.GroupMemberChangedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class GroupMemberAddHandler {

    public static void handleGroupMemberAdd(Bundle notificationBundle) {

        final Context mContext = ApplicationFile.getInstance().getAppContext();
        String blob = notificationBundle.getString("data");
        try {
            ModelGroupMember groupMember = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelGroupMember.class);

            // A record the repository does not report as a member is only acknowledged; no group
            // data is touched.
            if (!RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().isMember(groupMember)) {
                NotificationHelper.processSyncNotification(notificationBundle);
                return;
            }
            // Called before the repository queries, with its result discarded.
            SPOrmliteHelper.getInstance(mContext);
            ModelGroup storedGroup = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository()
                    .queryByGroupId(groupMember.getGroupId()).queryForFirst();

            // If the group itself is not stored locally the member is ignored and the notification
            // is still acknowledged below.
            if (storedGroup != null) {
                if (ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()
                        .equals(groupMember.getUserId())) {

                    if (NotificationHelper.isSyncBundle(notificationBundle)) {
                        // All stored members of the group are deleted first; the group parsed from
                        // the "miscellaneous" key is then saved with both save flags set to true.
                        RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().deleteByGroupId(groupMember.getGroupId());
                        String syncData = (String) notificationBundle.get("miscellaneous");
                        ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper()
                                .readValue(syncData, ModelGroup.class);
                        RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().save(modelGroup, true, true);
                        // invoking event to refresh the UI
                        GroupMemberChangedEvent event = new GroupMemberChangedEvent(storedGroup.getGroupId());
                        // Both events are posted after the save, so listeners see the new data;
                        // GroupMemberChangedEvent carries the stored group's id.
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new GroupRefreshEvent());
                        // The "from" key names the user who made the change; that user's member
                        // record, which findMember may return as null, goes to the role-changed
                        // notification.
                        UUID from = UUID.fromString(notificationBundle.getString("from"));
                        NotificationHelper.showRoleChangedNotification(notificationBundle, storedGroup,
                                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().findMember(storedGroup.getGroupId(), from),
                                groupMember);
                    } else {
                        // Without the sync payload, SyncDataJob.start() is used instead of
                        // applying anything locally, and no refresh event is posted on this path.
                        SyncDataJob.start();
                    }
                } else {
                    // Another user's membership: the application instance serves as the Context
                    // for syncGroupMember, and the refresh event follows once the row is written.
                    syncGroupMember(ApplicationFile.getInstance(), groupMember);
                    EventBus.getDefault().post(new GroupRefreshEvent());
                }
            }
            NotificationHelper.processSyncNotification(notificationBundle);

        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (SQLException exception) {
            NotificationHelper.processSyncNotification(notificationBundle);
            exception.printStackTrace();
        }

    }

    /**
     * Updates only the role when the repository reports the record as a member and creates the row
     * otherwise; a create failure is printed and swallowed, so the caller still posts its refresh
     * event.
     */
    private static void syncGroupMember(Context mContext, ModelGroupMember groupMember) {

        SPOrmliteHelper.getInstance(mContext);
        if (RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().isMember(groupMember)) {
            RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateRole(groupMember);
        } else {
            try {
                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().getDao().create(groupMember);
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
    }
}
