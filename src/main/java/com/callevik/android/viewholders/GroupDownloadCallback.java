/*
 * Finishes a group download started by GroupClickListener: it converts the response into a
 * ModelGroup, stores it, and opens its chat screen in the listener's activity.
 */
package com.callevik.android.viewholders;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;

import java.sql.SQLException;

class GroupDownloadCallback implements ResponseCallback {
    final GroupClickListener groupClickListener;

    GroupDownloadCallback(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    @Override
    public void execute(SPResult responseData) {
        final ModelGroup groupFromApi = ApplicationFile.getInstance().getObjectMapper().convertValue(responseData.getResponse(), ModelGroup.class);
        // The last message and its timestamp are copied from the tapped tile's group, so the
        // stored record keeps the values already known locally instead of those in the response.
        groupFromApi.setLastReceivedMessage(groupClickListener.group.getLastReceivedMessage());
        groupFromApi.setLatestMessageTimeStamp(groupClickListener.group.getLatestMessageTimeStamp());
        // A failed database write is only printed, and the chat screen still opens with the group
        // id from the response.
        try {
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().upsert(groupFromApi, true, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new ScreenNavigator().openChatScreenWithIntent(groupClickListener.activity,
                groupFromApi.getGroupId(),
                groupClickListener.activity.getIntent());
    }
}
