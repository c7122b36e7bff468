/*
 * Handles a tap on a group tile: a null group or group id does nothing. If the group's members are
 * already stored locally, it opens the chat screen at once. Otherwise it downloads the group
 * first, and GroupDownloadCallback opens the chat when the response arrives. The group and
 * activity are kept in fields so that callback can read them.
 */
package com.callevik.android.viewholders;

import android.app.Activity;
import android.view.View;

import com.png.android.R;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;

class GroupClickListener implements View.OnClickListener {
    final ModelGroup group;
    final Activity activity;

    GroupClickListener(TileViewHolder tileViewHolder, ModelGroup group, Activity activity) {
        this.group = group;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.ObjectUtils.isNotNull(group) && AppUtils.ObjectUtils.isNotNull(group.getGroupId())) {
            ArrayList groupMembers = (ArrayList) RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().getMembersByGroup(group.getGroupId());
            // An empty member list sends the tap to the server request, which runs with a progress
            // indicator showing the downloading-group-detail string.
            if (AppUtils.ObjectUtils.isListEmpty(groupMembers)) {
                GroupApi api = ApiClient.getRetrofit().create(GroupApi.class);
                ApiClient.enqueueWithProgress(api.getGroup(group.getGroupId()), R.string.downloading_group_detail, new GroupDownloadCallback(this));

            } else {
                new ScreenNavigator().openChatScreenWithIntent(activity,
                        group.getGroupId(), activity.getIntent());
            }
        }
    }
}
