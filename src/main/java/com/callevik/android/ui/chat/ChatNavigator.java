/*
 * Opens a group's chat screen, checking the local group repository first. If the group is stored,
 * the screen opens at once. Otherwise the group is fetched through GroupApi while a progress
 * message shows, converted with the application's ObjectMapper and upserted, and only then does
 * the screen open. Both paths pass the calling activity's current intent on to the chat screen.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ApplicationFile;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.png.android.R;

import java.sql.SQLException;
import java.util.UUID;

/**
 * Opens the chat of a group. A group not stored on the device yet is first downloaded from the
 * server and saved, so the chat screen finds it.
 */
public final class ChatNavigator {

    /**
     * Holds only static methods, so no instance is ever created.
     */
    private ChatNavigator() {
    }

    /**
     * Returns immediately in both cases; on the download path the screen opens later, from the
     * enqueue callback.
     */
    public static void openGroupChat(final RepositoryHolder repositoryHolder, final BaseActivity activity, final UUID groupId) {
        ModelGroup group = repositoryHolder.getModelGroupRepository().findById(groupId);
        if (group != null) {
            new ScreenNavigator().openChatScreenWithIntent(activity, groupId, activity.getIntent());
            return;
        }
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(groupApi.getGroup(groupId), R.string.downloading_group_detail, result -> {
            // Jackson's convertValue maps the response body onto ModelGroup's properties.
            ModelGroup downloaded = ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(result.getResponse(), ModelGroup.class);
            try {
                // A failed save is only printed, and the next line still opens the chat screen.
                repositoryHolder.getModelGroupRepository().upsert(downloaded, true, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            new ScreenNavigator().openChatScreenWithIntent(activity, groupId, activity.getIntent());
        });
    }
}
