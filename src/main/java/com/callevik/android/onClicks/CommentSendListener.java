/*
 * Sends a comment typed into an input, either in a chat or under a news-feed post. The tap reads
 * the text, then runs on the IO runner to build a QUEUED comment, store it locally, queue a
 * SendCommentJob and track an analytics event. Afterwards it clears the input and the reply
 * target, and it reports start and finish to the fragment callback so the UI can show progress.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * OnClick listener to send a comment
 */

public class CommentSendListener implements View.OnClickListener {


    private EditText input;
    /**
     * Decides which target fields onComplete reads. It must match the constructor used: chat mode
     * needs chatId and groupId, and feed mode needs newsFeedModel.
     */
    private boolean chatMode;
    private final CommentsFragment.CommentSendListener commentsCallback;
    private SPNewsFeedModel newsFeedModel;
    UUID chatId;
    /**
     * Starts empty and is replaced only by the chat constructor. It must not be null, since
     * onComplete calls isEmpty on it.
     */
    private List<ModelGroupMember> groupMembers = new ArrayList<>();
    UUID groupId;
    private UserSession userSession;
    private AnalyticsTracker analyticsTracker;
    /**
     * A weak reference so a pending background send does not keep the screen alive. It is checked
     * before the work starts and again before touching the input.
     */
    private WeakReference<Context> contextRef;

    /***
     *
     * @param context, Context
     * @param  userSession, User Session
     * @param   analyticsTracker, Analytics
     * @param   commentsCallback, Comment sent callback listener
     * @param   input, Input View
     * @param   chatMode, Whether chat or not
     * @param   chat, Chat
     * @param   groupMembers, Group members
     *
     */
    public CommentSendListener(Context context, ModelChat chat, UserSession userSession, AnalyticsTracker analyticsTracker, CommentsFragment.CommentSendListener commentsCallback, EditText input, boolean chatMode, List<ModelGroupMember> groupMembers) {
        this.contextRef = new WeakReference<>(context);
        this.userSession = userSession;
        this.analyticsTracker = analyticsTracker;
        this.commentsCallback = commentsCallback;
        this.input = input;
        this.chatMode = chatMode;
        // chat must be non-null. Only its ids are copied, so later changes to the chat object are
        // not seen.
        this.chatId = chat.getChatId();
        this.groupId = chat.getGroupId();
        this.groupMembers = groupMembers;
    }

    /**
     * Feed constructor. chatId and groupId stay null and groupMembers stays empty, so feed
     * comments never get a member template.
     */
    public CommentSendListener(Context context, UserSession userSession, AnalyticsTracker analyticsTracker, CommentsFragment.CommentSendListener commentsCallback, EditText input, boolean chatMode, SPNewsFeedModel newsFeedModel) {
        this.contextRef = new WeakReference<>(context);
        this.userSession = userSession;
        this.analyticsTracker = analyticsTracker;
        this.commentsCallback = commentsCallback;
        this.input = input;
        this.chatMode = chatMode;
        this.newsFeedModel = newsFeedModel;
    }

    /**
     * Builds the COMMENT_SEND event from the logged-in user. Only the id step is guarded, because
     * toString on a null uuid throws. Such a failure drops the id, while name and email are still
     * added.
     */
    private void trackCommentEvent() {
        EventProperty.EventPropertyBuilder builder = new EventProperty.EventPropertyBuilder();
        try {
            builder.withId(userSession.getLoggedInUserUuid().toString());
        } catch (Exception ignored) {

        }
        builder.withName(userSession.getLoggedInUserName());
        builder.withEmail(userSession.getLoggedInUserEmail());

        HashMap<String, Object> properties = builder.getProperties();
        AnalyticsEvent event = new AnalyticsEvent(Event.COMMENT_SEND, properties);
        analyticsTracker.track(event);
    }

    @Override
    public void onClick(View v) {
        // Only if context present
        if (contextRef.get() == null) return;
        if (input == null) return;
        // The text is captured on the tap thread, so edits made while the background work runs do
        // not change what is sent.
        final String text = input.getText().toString().trim();
        // This is called even for blank text. onComplete then builds nothing, and the finish
        // callbacks still run.
        commentsCallback.onSendStarted();
        AsyncTaskRunner atr = new AsyncTaskRunner<>();
        atr.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            @Override
            public void onComplete() {
                ModelComment comment;
                // Validate comment
                if (ChatSender.validateNotEmpty(text)) {

                    // Create comment
                    if (ValidationUtils.isTrue(chatMode)) {
                        // Chat comments are keyed by chat and group. Feed comments use the post
                        // id, node id and the "POST" type. Both start as QUEUED.
                        comment = new ModelComment(text, userSession.getLoggedInUserUuid(), chatId, groupId);
                        comment.setStatus("QUEUED");
                    } else {
                        comment = new ModelComment(text, userSession.getLoggedInUserUuid(), newsFeedModel.getPostId(), newsFeedModel.getNodeId(), "POST");
                        comment.setStatus("QUEUED");
                    }

                    // With group members present, the text is also turned into a member template
                    // stored beside the plain text.
                    if(!groupMembers.isEmpty()) {
                        NotificationChatTemplate formattedText = ChatTextFormatter.buildMemberTemplate(groupMembers, text);
                            comment.setFormattedText(formattedText);
                    }

                    // Figure parent message
                    ModelComment parentComment = commentsCallback.getReplyComment();

                    // The reply parent is set only when the fragment has a reply target that
                    // already has an id.
                    if (ValidationUtils.isNotNull(parentComment) && ValidationUtils.isNotNull(parentComment.getCommentId()))
                        comment.setParentId(parentComment.getCommentId());

                    // Set hash
                    comment.setHash(String.valueOf(comment.getCommentId()));

                    comment.setUnseen(false);

                    // The comment is stored locally before the job is queued, so it appears in the
                    // thread while still QUEUED.
                    ModelComment.upsert(comment, false, false);

                    // Schedule job
                    ApplicationFile.getInstance().getPrimaryJobManager().addJobInBackground(new SendCommentJob(comment));

                    // Track comment Send
                    trackCommentEvent();

                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // Only if context present
                if (contextRef.get() == null) return;

                // Clear input field
                input.setText("");

                commentsCallback.clearReply();

                commentsCallback.onSendFinished();
            }

            @Override
            public void onError(Throwable e) {
                // On error the input and reply target are kept, so the same text can be sent
                // again. Only the progress state ends.
                commentsCallback.onSendFinished();
                e.printStackTrace();
            }

        });
    }
}
