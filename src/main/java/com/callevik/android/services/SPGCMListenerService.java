/*
 * Receives Firebase push messages and routes them to per-type handlers. onMessageReceived copies
 * the message data into a Bundle and calls processNotification, which uses the notification
 * repository to skip ids already processed, stores or refreshes the record, then calls
 * dispatchNotification. That method deals with logout and partial payloads first and then switches
 * on the type string. Member and role changes also call handleMemberChange, which queues a chat
 * deletion job when the change concerns the logged-in user. The injected fields are filled in
 * onCreate, and a refreshed token queues a job that sends it to the server.
 */
package com.callevik.android.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callevik.android.ApplicationFile;
import com.callevik.android.DeleteChatsOnRoleUpdateJob;
import com.callevik.android.Jobs.JobSendGCMTokenToServer;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.api.ApiClient;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.receivers.ChatNotificationHandler;
import com.callevik.android.receivers.ChatReceiver;
import com.callevik.android.receivers.AnswerDeleteReceiver;
import com.callevik.android.receivers.CommentNotificationHandler;
import com.callevik.android.receivers.CompanyConfigReceiver;
import com.callevik.android.receivers.CompanyUserProfileHandler;
import com.callevik.android.receivers.ContactAcceptedHandler;
import com.callevik.android.receivers.ContactImageHandler;
import com.callevik.android.receivers.ContactInviteHandler;
import com.callevik.android.receivers.DeleteNodeHandler;
import com.callevik.android.receivers.FormAnswerReceiver;
import com.callevik.android.receivers.FormAnswerReceiver2;
import com.callevik.android.receivers.FormArchivedReceiver;
import com.callevik.android.receivers.FormReceiver;
import com.callevik.android.receivers.GroupChatReceiver;
import com.callevik.android.receivers.GroupImageClearedReceiver;
import com.callevik.android.receivers.GroupImageReceiver;
import com.callevik.android.receivers.GroupJoinReceiver;
import com.callevik.android.receivers.GroupMemberAddHandler;
import com.callevik.android.receivers.GroupMemberNotificationHandler;
import com.callevik.android.receivers.GroupModuleReceiver;
import com.callevik.android.receivers.GroupTagAddHandler;
import com.callevik.android.receivers.GroupTagRemoveHandler;
import com.callevik.android.receivers.GroupUpdateReceiver;
import com.callevik.android.receivers.InvitationReceiver;
import com.callevik.android.receivers.MediaDeleteReceiver;
import com.callevik.android.receivers.MemberAddedReceiver;
import com.callevik.android.receivers.MemberLeftReceiver;
import com.callevik.android.receivers.MemberRemovedReceiver;
import com.callevik.android.receivers.NavigationNodeReceiver;
import com.callevik.android.receivers.NewsFeedPushHandler;
import com.callevik.android.receivers.PostLikeNotificationHandler;
import com.callevik.android.receivers.PostUnlikeNotificationHandler;
import com.callevik.android.receivers.TrackerMemberNotificationHandler;
import com.callevik.android.receivers.TrackerNotificationHandler;
import com.callevik.android.receivers.TrackerRemovedReceiver;
import com.callevik.android.receivers.UserProfileReceiver;
import com.callevik.android.receivers.UserReceiver;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class SPGCMListenerService extends FirebaseMessagingService {
    /**
     * Both injected fields are set by injectService in onCreate and are handed on to
     * processNotification.
     */
    @Inject
    ObjectMapper objectMapper;
    @Inject
    UserSession appState;

    /**
     * The deletion job goes to the primary job manager in the background, so the push path does
     * not wait for it.
     */
    private static void enqueueChatDeletion(UUID groupId, String change) {
        DeleteChatsOnRoleUpdateJob deleteChatsJob = new DeleteChatsOnRoleUpdateJob(groupId, change);
        ApplicationFile.getInstance().getPrimaryJobManager().addJobInBackground(deleteChatsJob);
    }

    /* Process Notifications */
    public synchronized static void processNotification(final Bundle data, Context context, ObjectMapper objectMapper,
                                                        UserSession loginHandler) {
        // Static and synchronized on the class, so two pushes are never processed at the same
        // time; any exception, including one from a missing type, ends in the catch below.
        try {
            String type = data.getString("type");
            Log.d("logCatNotification", "Processing notification of type" + type);
            // Built from the bundle so its notification id can be looked up.
            ModelNotification model = new ModelNotification(data);
            if (!RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository()
                    .isNotificationProcessed(model.getNotificationId())) {
                ModelNotification storedModel = RepositoryHolder.Companion.getOrCreate()
                        .getModelNotificationRepository().findByNotificationId(model.getNotificationId());
                // A stored but unprocessed record means this push arrived before without
                // finishing; it is saved again, and for NEW_ALARM its data is replaced by the new
                // payload.
                if (storedModel != null) {
                    RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().save(storedModel);
                    if (type.equals("NEW_ALARM")) {
                        storedModel.setData(model.getData());
                        storedModel.save();
                    }
                } else {
                    // First sight of this id: it is stored before dispatch so a repeat can be
                    // recognized.
                    RepositoryHolder.Companion.getOrCreate().getModelNotificationRepository().save(model);
                }
                dispatchNotification(type, data, objectMapper, loginHandler);
            } else {
                // An id already processed skips dispatch and is only marked again.
                NotificationHelper.markNotificationProcessed(data);
            }
        } catch (Exception e) {
            // Logged through PhoneHelper and printed; the exception does not propagate to
            // Firebase.
            PhoneHelper.logError(e);
            e.printStackTrace();
        }
    }

    private static void dispatchNotification(String type, Bundle data, ObjectMapper objectMapper,
                                             UserSession loginHandler) {
        Log.d("logCatNotification", "Receiver of type " + type + " called");
        // The default of an empty string avoids a null check; DATA_UNAVAILABLE data or a
        // FORCED_LOGOUT type marks the push processed and logs out, with no handler run.
        if (data.getString("data", "").equals("DATA_UNAVAILABLE") || type.equals("FORCED_LOGOUT")) {
            NotificationHelper.markNotificationProcessed(data);
            ApiClient.logout();
            return;
        } else if (Boolean.parseBoolean((String) data.get("partialPayload"))) {
            Log.e("partial payload", "partial payload");
            Log.d("logCatNotification", "Notification data too large, calling sync to receive entire data");
            SyncDataJob.start();
            return;
        }

        // Wrapped so that a failure while building or writing this debug log cannot stop dispatch.
        try {
            if (NotificationHelper.isSyncBundle(data)) {
                CallevikLogger.getInstance().logDebug("Notification Type: " + type + " :: data :: " + data.toString());
            }
        } catch (Throwable e) {
            CallevikLogger.getInstance().logError(e);
        }

        // Each type string selects one handler, with shared handlers reached by falling through;
        // inside this switch only MEMBER_REMOVED, NEW_ADMIN, NEW_SUPERADMIN, FORCED_UPDATE and
        // unknown types are marked processed.
        switch (type) {
            case "POST_ADDED":
                NewsFeedPushHandler.handleFeedPush(data);
                break;
            case "POST_DELETED":
                PostDeleteHandler.deletePost(data);
                break;
            case "LIKE_ADDED":
                PostLikeNotificationHandler.handleLikeNotification(data);
                break;
            case "LIKE_REMOVED":
                PostUnlikeNotificationHandler.handleUnlikeNotification(data);
                break;
            case "GROUP_CHAT":
            case "GROUP_CHAT_UPDATED":
            case "POLL_STOPPED": {
                // The type is passed on, since three types share this handler.
                GroupChatReceiver.handleGroupChat(type, data);
                break;
            }
            case "GROUP_CREATED":
            case "JOINED_GROUP_AS_GUEST": {
                GroupJoinReceiver.handleGroupNotification(data, objectMapper, loginHandler);
                break;
            }
            case "MEDIA_ADDED": {
                MediaUpdateHandler.updateMedia(data);
                break;
            }
            case "MEDIA_REMOVED":
                MediaDeleteReceiver.handleMediaDeleted(data);
                break;

            case "BULK_FORM_ARCHIVED":
                FormDeleteHandler.deleteForms(data);
                break;
            case "FORM_EDITED":
            case "FORM_ADDED": {
                FormReceiver.handleFormNotification(data, objectMapper, loginHandler);
                break;
            }

            case "FORM_ANSWER_SUBMITTED":
            case "FORM_ANSWER_UPDATED": {
                FormAnswerReceiver2.handle(data, objectMapper, loginHandler);
                break;
            }
            case "MEMBER_EDITED": {
                GroupMemberAliasHandler.updateGroupMemberAlias(data);
                break;
            }
            // Member and role changes run their handler first and then handleMemberChange, which
            // may queue chat deletion for the current user; for MEMBER_ADDED the data is parsed
            // once in each.
            case "MEMBER_ADDED":
                MemberAddedReceiver.handleMemberAdded(data, objectMapper, loginHandler);
                handleMemberChange(data, type);
                break;
            case "MEMBER_LEFT":
                MemberLeftReceiver.handleUserLeft(data);
                handleMemberChange(data, type);
                break;
            case "MEMBER_REMOVED":
                MemberRemovedReceiver.handleMemberRemoved(data);
                NotificationHelper.markNotificationProcessed(data);
                handleMemberChange(data, type);
                break;
            case "TRACKER_EDITED":
            case "TRACKER_ADDED": {
                TrackerMemberNotificationHandler.handleTrackerMemberNotification(data);
                break;
            }
            case "NEW_ADMIN":
            case "NEW_SUPERADMIN": {
                GroupMemberAddHandler.handleGroupMemberAdd(data);
                NotificationHelper.markNotificationProcessed(data);
                handleMemberChange(data, type);
                break;
            }

            case "SUPERADMIN_REMOVED":
            case "ADMIN_REMOVED": {
                GroupMemberNotificationHandler.handleGroupMemberChange(data, objectMapper, loginHandler);
                handleMemberChange(data, type);
                break;
            }
            case "GROUP_CHAT_DELETED":
            case "USER_CHAT_DELETED": {
                ChatNotificationHandler.handleChatNotification(data, type);
                break;
            }
            case "USER_CHAT": {
                ChatReceiver.handle(data);
                break;
            }
            case "INVITATION": {
                InvitationReceiver.showContactRequest(data);
                break;
            }
            case "NEW_USER_IMAGE": {
                ContactImageHandler.handleProfileImage(data);
                break;
            }
            case "NEW_GROUP_IMAGE": {
                GroupImageReceiver.handleGroupImage(data);
                break;
            }
            case "DELETE_GROUP_PROFILE_IMAGE": {
                GroupImageClearedReceiver.handle(data);
                break;

            }
            case "INVITATION_ACCEPT": {
                ContactAcceptedHandler.handleContactAccepted(data);
                break;
            }
            case "CANCEL_INVITATION": {
                ContactInviteHandler.handleInviteRemoval(data);
                break;
            }
            case "ALERT_RECEIVED":
            case "NEW_ALARM": {
                NotificationHelper.onAlertReceived(data);
                break;
            }

            case "DIRECTORY_ADDED": {
                DirectoryAddedHandler.addDirectory(data);
                break;
            }
            case "DIRECTORY_DELETED": {
                DirectoryDeleteHandler.deleteDirectory(data);
                break;
            }

            // Start and stop call the same handler from separate cases.
            case "TRACKER_STARTED":
                TrackerNotificationHandler.handleTrackerNotification(data);
                break;

            case "TRACKER_STOPPED":
                TrackerNotificationHandler.handleTrackerNotification(data);
                break;
            case "TRACKER_REMOVED":
                TrackerRemovedReceiver.handle(data);
                break;
            case "TAG_ASSOCIATED_WITH_GROUP":
                GroupTagAddHandler.handleTagAdd(data);
                break;
            case "TAG_DISSOCIATED_FROM_GROUP":
                GroupTagRemoveHandler.handleTagRemove(data);
                break;
            case "FORM_ANSWER_FORWARDED":
                FormAnswerReceiver.handleFormAnswer(data);
                break;
            case "FORM_ANSWER_ARCHIVED":
            // ASSIGNEE_REMOVED shares the answer deletion handler with archived answers.
            case "ASSIGNEE_REMOVED":
                AnswerDeleteReceiver.handleAnswerDeleted(data);
                break;
            case "COMPANY_UPDATED":
                CompanyConfigReceiver.handle(data, objectMapper, loginHandler);
                break;
            case "PROFILE_APPROVED":
            case "PROFILE_ADDED":
                CompanyUserProfileHandler.handleCompanyProfile(data);
                break;

            case "MODULE_ADDED":
            case "MODULE_REMOVED":
                GroupModuleReceiver.handleModuleChange(data);
                break;
            case "NAVIGATION_NODE_UPDATED":
            case "NAVIGATION_NODE_CREATED":
                NavigationNodeReceiver.handleNavigationNode(data);
                break;
            case "NAVIGATION_NODE_DELETED":
            case "FAVORITE_NAVIGATION_NODE_DELETED":
                DeleteNodeHandler.deleteNode(data);
                break;

            case "FORM_ARCHIVED":
                FormArchivedReceiver.handle(data);
                break;
            case "USER_UPDATED":
                UserReceiver.handle(data);
                break;

            case "GROUP_UPDATED":
                GroupUpdateReceiver.handleGroupUpdate(data, objectMapper, loginHandler);
                break;

            case "USER_PROFILE_UPDATED":
                UserProfileReceiver.handle(data);
                break;
            case "GROUP_CHAT_COMMENT":
            case "ENTITY_COMMENT_ADDED": {
                CommentNotificationHandler.handleCommentNotification(data);
                break;
            }
            case "FORCED_UPDATE": {
                NotificationHelper.showUpdateAppNotification();
                NotificationHelper.markNotificationProcessed(data);
                break;
            }
            // Unknown types are logged and marked processed, so a repeat of the same id skips
            // dispatch.
            default: {
                Logger.debugWithTag("UNKNOWN_TAG", type);
                NotificationHelper.markNotificationProcessed(data);
            }
        }
    }

    private static void handleMemberChange(Bundle data, String change) {
        String modelData = data.getString("data");
        // Stays null when parsing fails, which the check below treats as nothing to do.
        ModelGroupMember model = null;
        try {
            model = ApplicationFile.getInstance().getObjectMapper().readValue(modelData, ModelGroupMember.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a change to the logged-in user's own membership queues chat deletion for the
        // member's group, tagged with the change type; the ids are compared as strings, ignoring
        // case, and two nulls count as equal.
        if (ValidationUtils.isNotNull(model) && ValidationUtils.equalIgnoreCaseOrBothNull(model.getUserId().toString(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserId())) {
            enqueueChatDeletion(model.getGroupId(), change);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // With no logged-in user the push is dropped before it is stored or dispatched.
        if (ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid() == null) {
            return;
        }

        if (ApplicationFile.getInstance() == null) {
            Log.d("Application File", "Application File is null");
            new ApplicationFile().onCreate();
        }

        // Firebase data arrives as a string map; copying it into a Bundle gives the handlers the
        // form they read with getString.
        Bundle bundle = new Bundle();
        Map<String, String> notificationData = remoteMessage.getData();
        for (Map.Entry<String, String> entry : notificationData.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // The application object serves as the context.
        processNotification(bundle, getApplication(), objectMapper, appState);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // the token itself is a credential and is kept out of the log
        Logger.debugWithTag("NEW_TOKEN", "token refreshed");
        // Sending the new token is queued in the background instead of being done inside this
        // callback.
        JobSendGCMTokenToServer jobSendGCMTokenToServer = new JobSendGCMTokenToServer();
        ApplicationFile.getInstance().getPrimaryJobManager().addJobInBackground(jobSendGCMTokenToServer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate and before any message callback, so objectMapper and appState
        // are set when onMessageReceived uses them.
        ApplicationFile.getInstance().getAppComponent().injectService(this);
    }
}
