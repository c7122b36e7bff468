/*
 * Sends group requests on behalf of a group-member screen and applies each reply to local storage.
 * Every public method builds a GroupApi from the shared Retrofit client and enqueues one call with
 * a progress message. In the callbacks, the add methods turn the response into a member tied to
 * the group and store it. refreshGroup rebuilds the stored group, and exitGroup deletes the group
 * and hands a result intent to the view. After the add and refresh store changes, a
 * GroupRefreshEvent goes out on the default EventBus so subscribers can reload. exitGroup posts no
 * such event.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;

import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.UUID;

public class ActivityGroupMemberPresenter<V extends AuthState> extends BasePresenter<V> {

    /**
     * Only the refresh callback reads this. The constructor leaves it null, so it must be assigned
     * before a refresh reply arrives.
     */
    public AnalyticsTracker analyticsTracker;

    /**
     * The view, scheduler provider and disposable set are handed unchanged to BasePresenter.
     */
    public ActivityGroupMemberPresenter(BaseView authState, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(authState, schedulerProvider, compositeDisposable);
    }

    public void addContactToGroup(ModelGroup group, ModelContact contact){
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(groupApi.addMember(group.getGroupId(), contact.getUserId()), R.string.adding_new_group_member, new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                // If the view has detached when the reply arrives, nothing is shown, stored or
                // posted, so the local member list stays as it was.
                if(isViewAttached()) {
                    getView().showMessage(result.getMessage());
                    // The response is mapped to a member, and the member gets the group id from
                    // the request before it is stored.
                    ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                    groupMember.setGroupId(group.getGroupId());
                    dataManager.getModelGroupMemberRepository().addMember(groupMember);
                    GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                    // The event is posted after the store call, so subscribers that reload see the
                    // new member.
                    EventBus.getDefault().post(groupRefreshEvent);
                }
            }
        });
    }

    public void refreshGroup(ModelGroup groupToRefresh){
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(groupApi.getGroup(groupToRefresh.getGroupId()), R.string.refreshing, new ResponseCallback() {
            // Unlike the add callbacks, this one updates storage, posts the event and tracks
            // analytics whether or not a view is attached.
            @Override
            public void execute(SPResult result) {
                // The server's group replaces the stored one. Its last message, latest timestamp
                // and meta info are copied from the old object so those local values survive the
                // rewrite.
                ModelGroup group = objectMapper.convertValue(result.getResponse(), ModelGroup.class);
                group.setLastReceivedMessage(groupToRefresh.getLastReceivedMessage());
                group.setLatestMessageTimeStamp(groupToRefresh.getLatestMessageTimeStamp());
                group.setGroupMetaInfo(groupToRefresh.getGroupMetaInfo());
                // Members (admins are member rows with their role) are deleted before the save, so
                // none from before the refresh remain beside what the save writes; settings and
                // labels are columns of the group row, which the save rewrites.
                dataManager.getModelGroupMemberRepository().deleteByGroupId(groupToRefresh.getGroupId());
                try {
                    // A SQLException from the upsert is only printed; the refresh event and the
                    // analytics event are still sent.
                    dataManager.getModelGroupRepository().upsert(group, true, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                EventBus.getDefault().post(groupRefreshEvent);
                analyticsTracker.track(new AnalyticsEvent(Event.GROUP_REFRESH_SUCCESS));

            }
        });
    }

    public void exitGroup(final ModelGroup group, final ModelGroupMember member){
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(groupApi.exitGroup(group.getGroupId()), R.string.exiting_group, new ResponseCallback() {
            @Override
            public void execute(SPResult spResult) {
                // Any exception from the delete or the view calls is logged and printed. The
                // finally block dismisses the progress dialog in every case, including when no
                // view is attached.
                try {
                    if(isViewAttached()) {
                        // The group left goes from this device with its members and trackers.
                        group.delete();
                        Bundle bundle = new Bundle();
                        // The result carries userExitedFromGroup = true, so the screen that
                        // receives this result can tell an exit apart from an ordinary close.
                        bundle.putBoolean("userExitedFromGroup", true);
                        Intent data = new Intent();
                        data.putExtras(bundle);
                        getView().setResultIntent(data);
                        getView().closeScreen();
                        String message = spResult.getMessage();
                        getView().showMessage(message);
                    }
                } catch (Exception e){
                    PhoneHelper.logError(e);
                    e.printStackTrace();
                } finally {
                    PhoneHelper.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Follows the same flow as addContactToGroup, but takes the user id from the selected entity's
     * string id.
     */
    public void addSelectedMemberToGroup(ModelGroup group, SelectedMember entityToAdd) {
        // UUID.fromString throws IllegalArgumentException before any request is made if the entity
        // id is not in UUID form.
        UUID contactUserId = UUID.fromString(entityToAdd.getEntityId());
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(groupApi.addMember(group.getGroupId(), contactUserId), R.string.adding_new_group_member, new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                if(isViewAttached()) {
                    getView().showMessage(result.getMessage());
                    ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                    groupMember.setGroupId(group.getGroupId());
                    dataManager.getModelGroupMemberRepository().addMember(groupMember);
                    GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                    EventBus.getDefault().post(groupRefreshEvent);
                }
            }
        });
    }
}
