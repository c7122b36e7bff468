/*
 * Shows the comment thread of either a chat message or a feed post, with a one-row preview of that
 * chat or post above the list and a composer below it that supports emoji, member mentions and
 * swipe-to-reply. onCreate reads the arguments; onCreateView then runs its setup steps in a fixed
 * order: it loads the chat, group, current member and header text, builds the lists and the send
 * button from that state, and asks the presenter to load comments. The presenter answers through
 * showComments. Live comment events arrive through onEventMainThread and chat updates through
 * dispatchChatEvent, and both buses are subscribed only between onResume and onPause. The comments
 * list is created once per view and then only cleared, refilled or appended in place.
 */
package com.callevik.android.ui.comments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.RecipientAdapter;
import com.callevik.android.SpacingItemDecoration;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.ChatUpdatedEvent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.caseManagement.CaseSelectionListener;
import com.callevik.android.ui.chat.ChatListener;
import com.callevik.android.ui.chat.ChatPresenter;
import com.callevik.android.ui.chat.adapter.ChatAdapter;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.callevik.android.ui.chat.swipe.SwipeActionCallback;
import com.callevik.android.ui.chat.swipe.SwipeActionListener;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.ui.feedPost.FeedPostHost;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.GlideLoader;
import com.vanniktech.emoji.EmojiPopup;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentsFragment extends BaseFragment implements FeedPostHost, ChatPresenter, CommentsView {

    /**
     * Serves both as the delay before scrollToBottomDelayed measures and scrolls, and as the
     * length of its smooth animation through getAnimationDuration.
     */
    private static final int SCROLL_TIME_MS = 500;
    /**
     * Static, so it is shared by every instance; this class only ever sets it to null.
     */
    public static UUID activeCommentsId = null;
    private List<ModelChat> chatList;
    private List<SPNewsFeedModel> feedPostList;
    private ChatAdapter chatMessagesAdapter;
    private com.callevik.android.ui.feedPost.FeedPostAdapter feedPostAdapter;
    private boolean isChatComments;
    private UUID chatId;
    private ModelChat chat;
    private SPNewsFeedModel newsFeedPost;
    private ModelGroup group;
    private String postId;
    private String nodeId;
    /**
     * Null until loadGroupMembers or loadPostConversation runs; while it is null,
     * getConversationText returns an empty string.
     */
    private com.callevik.android.widgets.SpannedTextBuilder conversationBuilder = null;
    private CommentsAdapter commentsAdapter;
    /**
     * Replaced once in onCreateView before the adapter is built; after that, updateComments and
     * onEventMainThread change its contents in place.
     */
    private List<ModelComment> comments = new ArrayList<>();
    /**
     * Reassigned by loadGroupMembers from the repository result; the header dialog and the mention
     * adapter both read it.
     */
    public ArrayList<ModelGroupMember> members = new ArrayList<>();
    /**
     * Stays null when the logged-in user is not a member of the chat's group, and setupSendButton
     * then locks the composer.
     */
    private ModelGroupMember groupMember;
    /**
     * Filled by the mention setup in onCreateView and passed to the chat send listener.
     */
    private List<ModelGroupMember> selectedMembers = new ArrayList<>();
    private com.otaliastudios.autocomplete.AutocompletePresenter<ModelGroupMember> modelAdapter;
    /**
     * Set by a swipe on a comment and cleared by the cancel icon or by the send listener's
     * clearReply callback.
     */
    private ModelComment replyComment;
    /**
     * Written only by the global layout listener, which infers the soft keyboard from the visible
     * window height.
     */
    private boolean keyboardVisible;
    /**
     * Loaded in onCreateView; pickNameColor divides by its length, so it must hold at least one
     * entry.
     */
    private String[] nameColors;
    /**
     * Stays 0 until onCaseIdChanged is called; the comments adapter reads it as the conversation
     * id.
     */
    private Long commentId = 0L;
    /**
     * backgroundLoaded makes the background image load only once, even though the layout listener
     * fires on every layout pass.
     */
    private boolean backgroundLoaded, hidePreview = false;
    private CaseSelectionListener caseListener;

    private EmojiPopup emojiPopup = null;

    /**
     * Animates the outer scroll view to the bottom edge of its last child, using the animator's
     * default duration.
     */
    private void scrollToBottom() {
        ObjectAnimator.ofInt(nestedScrollView, "scrollY",
                nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1)
                        .getBottom()).start();
    }

    @BindView(R.id.nestedScrrollView_CommentsFragment)
    NestedScrollView nestedScrollView;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    @BindView(R.id.backImageView)
    ImageView backImageView;

    /**
     * Must be non-null before onCreateView runs, because loadCommentsForTarget calls it there.
     */
    CommentsFragmentPresenter<CommentsView> presenter;

    /**
     * Set in onAttach, which throws if the host does not implement the interface, so it is
     * non-null once the fragment is attached.
     */
    private BackNavigationListener listener;

    @BindView(R.id.chatModel_id_parentRelativeLayout)
    RelativeLayout modelBackgroundRelativeLayout;

    @BindView(R.id.commentsRecyclerView)
    EmptyRecyclerView commentsRecyclerView;

    @BindView(R.id.notificationImageView)
    ImageView notificationImageView;

    @BindView(R.id.sendCommentImageButton_CommentsFragment)
    LinearLayout sendCommentImageButton;

    @BindView(R.id.bottomBarTextEmojiLinearLayout_CommentsFragment)
    LinearLayout bottomBarParentRelativeLayout;

    @BindView(R.id.commentEditText_commentsFragment)
    ChatEditText commentEditText;

    @BindView(R.id.reply_device_model_linear_layout_id)
    LinearLayout repliedCommentLinearLayout;

    @BindView(R.id.replied_comment_message_id_textview)
    TextView repliedCommentMessageTxt;

    @BindView(R.id.text_user_name)
    TextView userNameTextView;

    @BindView(R.id.cancel_reply_device_model)
    ImageView cancelReplyImageView;

    @BindView(R.id.conversation_textView_commentsFragment)
    TextView conversationTextView;

    @BindView(R.id.sendButtonProgressBar_CommentsFragment)
    LinearLayout sendButtonProgressBar;

    @BindView(R.id.conversation_card_view)
    CardView conversationCardView;

    @BindView(R.id.downFabFrameLayout)
    FrameLayout downFabFrameLayout;

    @BindView(R.id.chatBackground)
    ImageView chatBackground;

    @BindView(R.id.commentLoadingProgressBar)
    ProgressBar commentLoadingProgressBar;

    @BindView(R.id.emoticonicon)
    ImageButton emoticonIcon;

    @BindView(R.id.messageViewRecyclerView)
    EmptyRecyclerView messageViewRecyclerView;

    @Override
    public ModelGroupMember getCurrentUserMember() {
        return groupMember;
    }

    @Override
    public ModelContact getSelectedContact() {
        // This screen has no single contact, so the chat adapter always gets null here.
        return null;
    }

    @Override
    public EmptyRecyclerView getChatRecyclerView() {
        return messageViewRecyclerView;
    }

    @Override
    protected void injectDependencies(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Fills members from the group repository and then builds the header text from its size, so it
     * requires group to be set first. For a group of type OPEN the list is the group's members.
     * Otherwise chat recipients who pass the filter below are appended and the whole list is
     * sorted by name; if the chat has no recipients, the list is fetched again unsorted. When chat
     * is null, only the plain member fetch happens.
     */
    public void loadGroupMembers(UUID uuid) {

        ArrayList<ModelGroupMember> tempMembers = new ArrayList<>();

        if (ObjectUtils.isEqual(group.getType(), "OPEN")) {

            // The cast assumes the repository returns an ArrayList; any other List type throws
            // ClassCastException here.
            members = (ArrayList<ModelGroupMember>) dataManager.getModelGroupMemberRepository().getMembersByGroup(uuid);

        } else {
            members = (ArrayList<ModelGroupMember>) dataManager.getModelGroupMemberRepository().getMembersByGroup(uuid);

            // add the chat's recipients who are plain users of the group, other than the current user and the sender
            if (ObjectUtils.isNotNull(chat)) {

                if (ObjectUtils.isNotNull(chat.getRecipients()) && ObjectUtils.isNotEmpty(chat.getRecipients())) {

                    for (UUID temp_id : chat.getRecipients()) {

                        // Each recipient is looked up as a member of the chat's own group, so
                        // recipients without a membership there return null and are skipped.
                        ModelGroupMember recipientMember = dataManager.getModelGroupMemberRepository().findMember(chat.getGroupId(), temp_id);

                        // Keeps only members with role USER who are neither the logged-in user nor
                        // the chat's sender.
                        if (ObjectUtils.isNotNull(recipientMember) && !(recipientMember.getUserId().equals(ApplicationFile.getInstance().getAuthState().getLoggedInUserUuid())) && recipientMember.getRole().equals("USER") && !recipientMember.getUserId().equals(chat.getFromUserId())) {
                            tempMembers.add(recipientMember);
                        }

                    }

                    // The filtered recipients are appended after the full group list fetched above
                    // and are not compared with it.
                    members.addAll(tempMembers);

                    ChatTextFormatter.sortMembersByName(members);
                } else {
                    members = (ArrayList<ModelGroupMember>) dataManager.getModelGroupMemberRepository().getMembersByGroup(uuid);
                }

            }

        }


        // conversation header text

        if (ObjectUtils.isNotEmpty(members)) {

            com.callevik.android.widgets.SpannedTextBuilder conversationNameFormatting = new com.callevik.android.widgets.SpannedTextBuilder();

            // The builder keeps spans on a stack: each popSpan closes the most recent push. The
            // medium typeface pushed first therefore wraps both phrases, while the two colours and
            // the bold style each cover one phrase.
            conversationNameFormatting
                    .pushSpan(new com.callevik.android.widgets.spans.CustomTypefaceSpan
                            (Typeface.create("sans-serif-medium", Typeface.NORMAL)));

            conversationNameFormatting.pushSpan
                    (new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)));

            conversationNameFormatting.append(getString(R.string.in_conversation_with));

            conversationNameFormatting.popSpan();

            conversationNameFormatting.pushSpan(new StyleSpan(Typeface.BOLD));

            conversationNameFormatting.pushSpan
                    (new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)));

            // The count and the suffix are concatenated with no separator added here; with 3
            // members this appends "3" followed by the people string.
            conversationNameFormatting.append(members.size() + getString(R.string.people));

            conversationNameFormatting.popSpan();

            // These two pops close the bold span and then the outer typeface span, leaving the
            // stack empty before the builder is stored.
            conversationNameFormatting
                    .popSpan();

            conversationNameFormatting
                    .popSpan();

            conversationBuilder = conversationNameFormatting;

        } else {

            // With no members the header holds only the plain message in the medium typeface.
            com.callevik.android.widgets.SpannedTextBuilder conversationNameFormatting = new com.callevik.android.widgets.SpannedTextBuilder();

            conversationNameFormatting
                    .pushSpan(new com.callevik.android.widgets.spans.CustomTypefaceSpan
                            (Typeface.create("sans-serif-medium", Typeface.NORMAL)));

            conversationNameFormatting.append(getString(R.string.no_one_else_in_this_conversation));

            conversationNameFormatting.popSpan();

            conversationBuilder = conversationNameFormatting;

        }


    }

    public void setChat(ModelChat chat) {
        this.chat = chat;
    }

    /**
     * Refills the existing list instead of replacing it, so any holder of the list sees the new
     * contents. The recycler view is hidden only when the new list is empty, and emptyTextView is
     * hidden in both branches.
     */
    public void updateComments(List<ModelComment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        if (ObjectUtils.isNotEmpty(comments)) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    public void loadCurrentMember() {
        // Returns null when the logged-in user has no membership in group, which later disables
        // sending.
        this.groupMember = dataManager.getModelGroupMemberRepository().findGroupMember(group, userSession.getLoggedInUserUuid());
    }

    public void setGroup(ModelGroup group) {
        this.group = group;
    }


    public void setCaseListener(CaseSelectionListener listener) {
        this.caseListener = listener;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getSearchQuerySubject() {
        // A new subject is created on every call, so emissions on one returned subject never reach
        // another caller.
        return io.reactivex.subjects.PublishSubject.create();
    }

    @Override
    public io.reactivex.Observable<Integer> observeChatPosition(UUID fromUserId) {
        // Always emits the single position 0 and completes.
        return io.reactivex.Observable.just(0);
    }

    private void setupBackButton() {
        // When the preview is hidden, the back icon is removed; otherwise clicks go to the host
        // set in onAttach.
        if (ObjectUtils.isFalse(hidePreview)) {
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClicked();
                }
            });
        } else {
            backImageView.setVisibility(View.GONE);
        }
    }

    private void loadConversation() {
        // isChatComments comes from the arguments and picks whether the thread belongs to a chat
        // or to a feed post.
        if (ObjectUtils.isTrue(isChatComments))
            loadChatConversation();
        else
            loadPostConversation();
    }

    private void loadChatConversation() {
        // Everything below depends on this lookup. If no chat is found, group, groupMember and
        // members stay at their initial values, and setupSendButton then locks the composer.
        setChat(dataManager.getModelChatRepository().findById(chatId));
        // A second lookup is tried when the first one returned null for a non-null id.
        if (chatId != null && chat == null)
            chat = dataManager.getModelChatRepository().findById(chatId);
        // The group, the current member and the member list all need the chat's group id, so they
        // are loaded only when it exists.
        if (ObjectUtils.isNotNull(chat) && ObjectUtils.isNotNull(chat.getGroupId())) {
            setGroup(dataManager.getModelGroupRepository().findById(chat.getGroupId()));
            loadCurrentMember();
            loadGroupMembers(chat.getGroupId());
        }
    }

    private void loadPostConversation() {
        // If the lookup throws, the stack trace is printed and newsFeedPost keeps its previous
        // value, which is null on first load.
        try {
            setNewsFeedPost(dataManager.getModelFeedAndPostRepository().findPost(nodeId, postId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Post threads always use one fixed header string, with no member count.
        com.callevik.android.widgets.SpannedTextBuilder nameFormatting = new com.callevik.android.widgets.SpannedTextBuilder();
        nameFormatting
                .pushSpan(new com.callevik.android.widgets.spans.CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
        // getResources() is called on this fragment; it is only used here to get a resources object for
        // string and colour lookups.
        nameFormatting.append(this.getResources().getString(R.string.conversation_with_all_company_employees));
        nameFormatting
                .popSpan();
        conversationBuilder = nameFormatting;
    }

    private void setupReplyListener() {
        // position is the swiped row's adapter position and is used directly as an index into
        // getComments(), so the list and the adapter must stay in step.
        SwipeActionListener swipeActionListener = new SwipeActionListener() {
            @Override
            public void onReply(int position) {

                replyComment = getComments().get(position);

                String senderName = ChatSender
                        .getSenderDisplayName(replyComment.getFromUserId(), replyComment.getFromPhone(), replyComment.getName());

                userNameTextView.setText(senderName);

                // The comment text is parsed as HTML before it is shown in the reply banner.
                repliedCommentMessageTxt.setText(Html.fromHtml(replyComment.getCommentText()));
                colorUserName(replyComment.getGroupId(), senderName, userNameTextView);

                repliedCommentLinearLayout.setVisibility(View.VISIBLE);

                // The keyboard is opened only when the layout listener has not already detected
                // it.
                if (!isKeyboardVisible()) {
                    new ToastUtils(getContext())
                            .toggleKeyboard();
                }

                commentEditText.requestFocus();

                // The cancel handler is set again on each swipe, replacing the previous one; it
                // clears the reply target and hides the banner.
                cancelReplyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        replyComment = null;

                        repliedCommentLinearLayout.setVisibility(View.GONE);
                    }
                });

            }

        };

        SwipeActionCallback swipeActionCallbackReply = new SwipeActionCallback(getContext(), swipeActionListener);
        // Swipe handling is attached to the comments list only, not to the preview list above it.
        new ItemTouchHelper(swipeActionCallbackReply).attachToRecyclerView(commentsRecyclerView);
    }


    /**
     * Adds the group id to the name before hashing, so the same sender name can get a different
     * colour in different groups. Each entry of nameColors must be a string that Color.parseColor
     * accepts, or this throws IllegalArgumentException.
     */
    private void colorUserName(UUID groupID, String senderName, TextView userNameTextView) {
        String peerName;

        if (ObjectUtils.isNotNull(groupID))
            peerName = pickNameColor(senderName + groupID.toString());
        else
            peerName = pickNameColor(senderName);

        userNameTextView.setTextColor(Color.parseColor(peerName));
    }

    private void setupChatMessages() {
        // The preview is a one-row list wrapping the chat loaded by loadConversation;
        // onChatUpdated later replaces that row.
        chatList = new ArrayList<>();
        chatList.add(chat);
        chatMessagesAdapter = new ChatAdapter(userSession.getLoggedInUserUuid(),
                userSession.getLoggedInUserName(), chatList, this, true);
        messageViewRecyclerView.setAdapter(chatMessagesAdapter);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        messageViewRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupCommentsList() {

        // The adapter reaches back into the fragment through these callbacks for colours, lookups,
        // scrolling and counts.
        commentsAdapter = new CommentsAdapter(getContext(), getComments(), new CommentsAdapterListener() {
            @Override
            public void onCommentAction(UUID commentId) {
                presenter.loadCommentDetails(commentId);
            }

            @Override
            public String[] getNameColors() {
                return nameColors;
            }

            @Override
            public ModelComment getComment(UUID replyCommentId) {
                return commentsAdapter.findComment(replyCommentId);
            }

            @Override
            public void scrollToComment(UUID replyCommentId) {
                // getChildAt indexes the RecyclerView's current child views, so it matches the
                // adapter position only when rows are laid out from the first one onward; if no
                // child exists at that index, nothing scrolls or highlights.
                int position = commentsAdapter.indexOfComment(replyCommentId);
                if (position > -1 && commentsRecyclerView.getChildAt(position) != null) {
                    int top = commentsRecyclerView.getChildAt(position).getTop();
                    // The outer NestedScrollView does the scrolling, so it is animated to the
                    // row's top instead of scrolling the RecyclerView.
                    ObjectAnimator.ofInt(nestedScrollView, "scrollY", top).start();
                    commentsAdapter.highlightComment(position);
                }
            }

            @Override
            public Long getConversationId() {
                return commentId;
            }

            @Override
            public ModelComment getCommentAt(int position) {
                // Reads from the fragment's list after checking the position against the adapter,
                // and returns null when the position is out of range.
                if (commentsAdapter.isValidPosition(position))
                    return comments.get(position);
                return null;
            }

            @Override
            public UUID getCurrentUserId() {
                return userSession.getLoggedInUserUuid();
            }

            @Override
            public Long getUnreadCount() {
                // Recounted on each call: with 5 comments of which 2 are unseen, this returns 2.
                long unread = 0;
                for (ModelComment comment : comments) {
                    if (comment.isUnseen()) {
                        unread++;
                    }
                }
                return unread;
            }

        });
        commentsRecyclerView.setAdapter(commentsAdapter);
        if (ObjectUtils.isNotNull(commentsRecyclerView.getItemAnimator()))
            commentsRecyclerView.getItemAnimator().setChangeDuration(0);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        // Rows are laid out from the bottom, so a short list sits next to the composer.
        layoutManager.setStackFromEnd(true);
        commentsRecyclerView.setLayoutManager(layoutManager);
        // 4 dp is converted to pixels for the current screen density before it is used as the gap
        // between rows.
        commentsRecyclerView.addItemDecoration(new SpacingItemDecoration(ToastUtils.dpToPx(4, getContext())));
        commentsRecyclerView.setEmptyViewWithSubtext(R.string.text_start_conversation, R.drawable.empty_recycler_view_image, R.string.empty_string);
    }

    private void setupConversationHeader() {

        // Reads conversationBuilder once, so this must run after loadConversation or the header
        // stays empty.
        conversationTextView.setText(getConversationText());
        conversationCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The member dialog opens only when there is at least one member.
                if (ObjectUtils.isNotEmpty(members))
                    SelectionFragment.showSimpleDialog(members, "", "", true);

            }

        });

    }

    /**
     * Returns the index of the first entry that matches comment, or -1 if none does. An entry
     * matches when its id equals the comment's id, or when its id converted to a string equals the
     * comment's hash. With the list [A, B, C] and an incoming copy of B, the result is 1.
     */
    public int indexOfComment(ModelComment comment, List<ModelComment> comments) {
        int counter = 0;
        for (ModelComment messageComment : comments) {
            if ((ObjectUtils.isEqual(messageComment.getCommentId(), comment.getCommentId()))
                    || (ObjectUtils.isEqual(String.valueOf(messageComment.getCommentId()), comment.getHash()))) {
                return counter;
            }
            counter++;
        }
        return -1;
    }

    private void setupEmojiPopup(View commentsRootView) {

        // Built once per view; onCreateView clears it so each new view gets its own popup.
        if (emojiPopup == null) {
            // The popup is built against the fragment's root view and sends its input into
            // commentEditText.
            EmojiPopup.Builder launchPopup
                    = EmojiPopup.Builder.fromRootView(commentsRootView);
            launchPopup.setSelectedIconColor(ContextCompat.getColor(getContext(), R.color.Grey));
            launchPopup.setIconColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70));
            launchPopup.setDividerColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70));
            launchPopup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            // The emoji icon switches to a keyboard icon while the popup is open and switches back
            // when it closes.
            launchPopup.setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                @Override
                public void onEmojiPopupShown() {
                    emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                }

            });

            launchPopup.setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                @Override
                public void onEmojiPopupDismiss() {
                    emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);

                }

            });
            launchPopup.setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                @Override
                public void onKeyboardClose() {
                    // Closing the soft keyboard also closes the emoji panel, so the panel is never
                    // left open on its own.
                    if (ObjectUtils.isNotNull(emojiPopup))
                        emojiPopup.dismiss();
                }
            });

            emojiPopup = launchPopup
                    .build(commentEditText);
        }
    }

    private void setupPostPreview() {

        // Wraps newsFeedPost in a one-row list; refreshFeedPost redraws that row 0.
        feedPostList = new ArrayList<>();
        feedPostList.add(newsFeedPost);
        feedPostAdapter = new com.callevik.android.ui.feedPost.FeedPostAdapter(this, feedPostList, true);
        messageViewRecyclerView.setAdapter(feedPostAdapter);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        messageViewRecyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Picks one of three send behaviours from state that loadConversation prepared, so it must run
     * after that call. A chat thread with a current member sends with the chat and the mention
     * list. A chat thread without one locks the composer. A post thread sends with the post as it
     * is at this moment.
     */
    private void setupSendButton() {

        if (ObjectUtils.isTrue(isChatComments) && ObjectUtils.isNotNull(groupMember)) {
            // The callbacks let the click listener read the current reply target, switch the
            // progress state, and clear the reply banner after sending.
            sendCommentImageButton.setOnClickListener(new com.callevik.android.onClicks.CommentSendListener(
                    getContext(), chat, userSession, analyticsTracker, new CommentSendListener() {
                @Override
                public ModelComment getReplyComment() {
                    return replyComment;
                }

                @Override
                public void onSendStarted() {
                    showSendProgress();
                }

                @Override
                public void clearReply() {
                    replyComment = null;
                    repliedCommentLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSendFinished() {
                    hideSendProgress();
                }
            }, commentEditText,
                    isChatComments, selectedMembers
            ));
            // Cleared immediately after the list is handed to the listener.
            selectedMembers.clear();

        } else if (ObjectUtils.isTrue(isChatComments) && ObjectUtils.isNull(groupMember)) {

            // if the user is no longer part of the group, we disable the send comment listener and change the comment edit text action.

            sendCommentImageButton.setOnClickListener(null);
            // The edit text is turned into a centred, red, disabled notice. The send button is
            // hidden, so no input path is left.
            commentEditText.setText(R.string.no_longer_part_group);
            commentEditText.setTextColor(getResources().getColor(R.color.red));
            commentEditText.setClickable(false);
            commentEditText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            commentEditText.setGravity(Gravity.CENTER);
            commentEditText.setOnClickListener(null);
            commentEditText.setEnabled(false);
            commentEditText.setInputType(InputType.TYPE_NULL);
            sendCommentImageButton.setVisibility(View.GONE);
        } else if (ObjectUtils.isFalse(isChatComments)) {
            sendCommentImageButton.setOnClickListener(new com.callevik.android.onClicks.CommentSendListener(
                    getContext(), userSession, analyticsTracker, new CommentSendListener() {
                @Override
                public ModelComment getReplyComment() {
                    return replyComment;
                }

                @Override
                public void onSendStarted() {
                    showSendProgress();
                }

                @Override
                public void clearReply() {
                    replyComment = null;
                    repliedCommentLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSendFinished() {
                    hideSendProgress();
                }
            }, commentEditText,
                    isChatComments, getNewsFeedPostValue()
            ));
        }


    }

    public SPNewsFeedModel getNewsFeedPostValue() {
        return newsFeedPost;
    }

    public void setNewsFeedPost(SPNewsFeedModel newsFeedPost) {
        this.newsFeedPost = newsFeedPost;
    }

    /**
     * Redraws the post preview at row 0 only when the id matches the post on display. Nothing is
     * redrawn when setupPostPreview has not run, since feedPostAdapter is then null.
     */
    public void refreshFeedPost(UUID postId) {
        if (ObjectUtils.isNotNull(feedPostAdapter) && ObjectUtils.isNotNull(newsFeedPost) && ObjectUtils.isNotNull(postId) && ObjectUtils.isEqual(newsFeedPost.getPostId(), postId.toString())) {
            feedPostAdapter.notifyItemChanged(0);
        }
    }

    private void setupMessageList() {
        // When the preview is hidden, the row above the comments is removed; otherwise it shows
        // either the chat or the post.
        if (ObjectUtils.isFalse(hidePreview)) {
            if (ObjectUtils.isTrue(isChatComments)) {
                setupChatMessages();
            } else {
                setupPostPreview();
            }
        } else {
            messageViewRecyclerView.setVisibility(View.GONE);
        }
    }

    private void updateScrollFab() {
        // isAtBottom uses a 400 px margin; near the bottom both the jump button and its indicator
        // are hidden.
        if (isAtBottom()) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else if (downFabFrameLayout.getVisibility() != View.VISIBLE) {
            downFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNotificationIndicator(boolean scrollFab) {
        // The new-comment dot shows only when the jump button is visible, that is, when the user
        // has scrolled away from the bottom.
        if (scrollFab && downFabFrameLayout.getVisibility() == View.VISIBLE)
            notificationImageView.setVisibility(View.VISIBLE);
    }

    private void scrollToBottomDelayed(boolean smooth) {
        // The bottom position is measured when the runnable runs, 500 ms later, instead of now.
        nestedScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                final ValueAnimator valueAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY",
                        nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1)
                                .getBottom());
                // A smooth scroll accelerates over SCROLL_TIME_MS; otherwise a zero-length
                // animation jumps straight to the bottom.
                if (smooth) {
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.setDuration(getAnimationDuration()).start();
                } else {
                    valueAnimator.setDuration(0).start();
                }
            }
        }, SCROLL_TIME_MS);

    }

    private void showSendProgress() {

        commentEditText.setFocusable(false);
        commentEditText.setCursorVisible(false);
        commentEditText.setText("");
        sendCommentImageButton.setEnabled(false);
        sendCommentImageButton.setVisibility(View.GONE);
        sendButtonProgressBar.setVisibility(View.VISIBLE);

    }

    private void hideSendProgress() {

        commentEditText.setFocusable(true);
        // setFocusable(false) in showSendProgress also cleared touch-mode focusability, so it is
        // restored here or the field could not be tapped into focus.
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.setCursorVisible(true);
        // Focus is taken back only when the keyboard is still open, so the keyboard does not pop
        // up again by itself.
        if (isKeyboardVisible())
            commentEditText.requestFocus();
        sendCommentImageButton.setEnabled(true);
        sendCommentImageButton.setVisibility(View.VISIBLE);
        sendButtonProgressBar.setVisibility(View.GONE);

    }

    private void setupLayoutListener() {
        // Runs on every layout pass of the root layout. It loads the background once and tracks
        // whether the soft keyboard is open.
        modelBackgroundRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (ObjectUtils.isFalse(hidePreview)) {
                    if (!backgroundLoaded) {
                        backgroundLoaded = true;
                        // The image is sized to the view's measured size, which is only known
                        // after layout; this is why the load happens here.
                        int width = chatBackground.getMeasuredWidth();
                        int height = chatBackground.getMeasuredHeight();
                        GlideLoader.with(chatBackground.getContext())
                                .asDrawable()
                                .load(R.drawable.layer_list_chat)
                                .override(width, height)
                                .centerCrop()
                                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                                        chatBackground.setBackground(resource);
                                    }
                                });
                    }
                } else
                    chatBackground.setVisibility(View.GONE);
                // keeps the scroll view in step with the soft keyboard
                Rect r = new Rect();
                modelBackgroundRelativeLayout.getWindowVisibleDisplayFrame(r);
                //r will be populated with the coordinates of your view that area still visible.
                int heightDiff = modelBackgroundRelativeLayout.getRootView().getHeight() - (r.bottom);

                int rootHeight = modelBackgroundRelativeLayout.getRootView().getHeight();
                if (heightDiff > rootHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        if (keyboardVisible && isNearBottom()) {
                            // Moves down by the hidden height, less the composer's height. With
                            // heightDiff 800, scrollY 1000 and an edit text 120 px tall, the
                            // target is 1680.
                            ObjectAnimator.ofInt(nestedScrollView, "scrollY",
                                    heightDiff +
                                            nestedScrollView.getScrollY() -
                                            commentEditText.getHeight()).start();
                        }
                    }
                } else {
                    // keyboard is closed
                    keyboardVisible = false;
                }

            }
        });
    }

    /**
     * Sums the character codes and takes the remainder by the number of colours, so the same
     * string always gets the same colour. For "Ab" with 8 colours: 65 + 98 = 163, and 163 % 8 = 3.
     * An empty string maps to index 0.
     */
    private String pickNameColor(String name) {
        int sum = 0;
        for (int i = 0, n = name.length(); i < n; i++) {
            sum += (int) name.charAt(i);
        }
        int index = sum % nameColors.length;
        return nameColors[index];
    }

    private void loadCommentsForTarget() {
        // A chat thread loads replies by chatId. A post thread parses postId, which must be a UUID
        // string here, because UUID.fromString throws on null or malformed input.
        if (ObjectUtils.isTrue(isChatComments)) {
            presenter.loadReplyCount(chatId);
            presenter.loadReplies(chatId);
        } else {
            presenter.loadCommentCount(UUID.fromString(postId));
            presenter.loadComments(UUID.fromString(postId));
        }
    }

    private void readArguments(Bundle args) {
        // Without arguments every field keeps its default, which means post mode with a visible
        // preview.
        if (args == null)
            return;
        String chatHash = (String) args.get("CHAT_ID");
        // chatId is parsed only from a non-blank value; a malformed value makes UUID.fromString
        // throw IllegalArgumentException.
        if(ObjectUtils.isNotBlank(chatHash))
            chatId = UUID.fromString(chatHash);
        postId = (String) args.get("POST_ID");
        nodeId = (String) args.get("NODE_ID");
        // Missing boolean keys read as false, so the absence of isChatComments selects post mode.
        isChatComments = args.getBoolean("isChatComments");
        hidePreview = args.getBoolean("HIDE_PREVIEW", false);
    }

    private boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Implemented inline in setupSendButton; the send click listener uses it to read the reply
     * target and to update the composer around a send.
     */
    public interface CommentSendListener {
        ModelComment getReplyComment();
        void onSendStarted();
        void clearReply();
        void onSendFinished();
    }

    private boolean isNearBottom() {
        boolean result = false;
        try {
            // The space left below the view is the child's bottom plus the bottom padding, minus
            // the view height and minus scrollY. With a bottom of 3000, padding 0, a height of
            // 1500 and scrollY 900, it is 600, which is under 800, so the result is true. Any
            // exception, for example when there is no child, gives false.
            result = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1)
                    .getBottom() + nestedScrollView.getPaddingBottom() - nestedScrollView.getHeight() - nestedScrollView
                    .getScrollY() < 800;
        } catch (Exception ignored) {
        }
        return result;
    }
    private boolean isAtBottom() {
        boolean result = false;
        try {
            // Same measurement as isNearBottom with a tighter 400 px margin; it drives the
            // jump-to-bottom button.
            result = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1)
                    .getBottom() + nestedScrollView.getPaddingBottom() - nestedScrollView.getHeight() - nestedScrollView
                    .getScrollY() < 400;
        } catch (Exception ignored) {
        }
        return result;
    }
    private long getAnimationDuration() {
        return SCROLL_TIME_MS;
    }

    private boolean belongsToConversation(ModelComment comment) {
        // Chat comments must carry this chatId. Post comments must match the post id, the node id
        // and the post entity type; all three are required.
        if (ObjectUtils.isTrue(isChatComments))
            return ObjectUtils.isEqual(comment.getChatId(), getChatId());
        else
            return ObjectUtils.isEqual(comment.getEntityId(), postId)
                    && ObjectUtils.isEqual(comment.getNodeId(), nodeId)
                    && ObjectUtils.isEqual(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST);
    }

    @Override
    public ModelGroup getSelectedGroup() {
        return this.group;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement BackNavigationListener fails at once instead
        // of at the first back click.
        if (context instanceof BackNavigationListener) {
            listener = (BackNavigationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RelatedLinksFragmentInterface");
        }
    }


    public interface BackNavigationListener {
        void onBackClicked();
    }


    /**
     * result.second is the new comment list and result.first is its precomputed diff. The list must be
     * replaced before the diff is applied, so the adapter reads the new data.
     */
    @Override
    public void showComments(androidx.core.util.Pair<DiffUtil.DiffResult, List<ModelComment>> result) {
        // Each of the two branches below marks the comments seen through the presenter, but only
        // when its id exists.
        updateComments(result.second);
        commentsAdapter.dispatchDiffUpdates(result.first);

        if (isChatComments) {
            if (chatId != null) {
                presenter.markCommentsSeen(chatId);
            }
        } else {
            if (postId != null) {
                presenter.markRepliesSeen(UUID.fromString(postId));
            }
        }

        // The composer was disabled in onCreateView and is enabled only once the first result
        // arrives.
        commentLoadingProgressBar.setVisibility(View.GONE);
        sendCommentImageButton.setEnabled(true);
        commentEditText.setEnabled(true);

        // The view scrolls only when there are more than two comments: 3 comments scroll, 2 do
        // not.
        if (ObjectUtils.isNotEmpty(comments) && comments.size() > 2)
            scrollToBottomDelayed(true);
    }

    public CharSequence getConversationText() {
        // The spans are built again from the stored builder on each call.
        if (ObjectUtils.isNotNull(conversationBuilder))
            return this.conversationBuilder.build();
        return "";
    }

    @Override
    public String[] getChatBubbleColors() {
        return nameColors;
    }

    /**
     * Chat list changes have no effect on this screen.
     */
    public void onChatChanged(ModelChat chat) {

    }

    public void onChatRemoved(ModelChat chat) {

    }

    @Override
    public ChatListener getChatListener() {
        return null;
    }

    /** The id is the comment author's user id; their profile is opened. */
    @Override
    public void openComment(UUID commentId) {
        openUserProfile(commentId);
    }

    /** Scrolls the comment list so that the row at the given position is at the top. */
    @Override
    public void scrollToPosition(Long lastReadComment) {
        // intValue narrows the position, and getChildAt looks at laid-out child views, so a
        // position with no child view is ignored.
        View row = commentsRecyclerView.getChildAt(lastReadComment.intValue());
        if (row != null) {
            nestedScrollView.scrollTo(0, row.getTop());
        }
    }

    @Override
    public RepositoryHolder getDatabaseHelper() {
        return dataManager;
    }

    // The chat shown above the comments is read-only here: replying to it, resending it,
    // deleting its form answer, removing members and opening other chats are done on the chat
    // screen.
    @Override
    public void replyToChat(ModelChat chat) {
    }

    @Override
    public void resendChat(ModelChat chat) {
    }

    @Override
    public void onFormAnswerDeleteRequested(ModelChat chat) {
    }

    @Override
    public void onRemoveMember(UUID userId, UUID groupId, UUID groupMemberId) {
    }

    @Override
    public void loadChatById(UUID chatId) {
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Reads the fragment arguments; the bundle passed to this method is saved state and goes
        // only to super.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls below run in a required order: views are bound, the conversation state is
        // loaded, and only then are the lists, the send button and the header built from that
        // state.
        View commentsView = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, commentsView);
        // Clearing the popup makes setupEmojiPopup build a new one tied to this newly inflated
        // view.
        emojiPopup = null;
        setupEmojiPopup(commentsView);
        // The provider returns the field at the moment it is called, so the edit text always gets
        // the current popup.
        commentEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupProvider() {
            @Override
            public EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });
        // With nested scrolling off in both lists, the outer NestedScrollView scrolls them
        // together as one page.
        commentsRecyclerView.setNestedScrollingEnabled(false);
         messageViewRecyclerView.setNestedScrollingEnabled(false);

        // Input stays disabled until showComments reports the first load.
        commentEditText.setEnabled(false);
        downFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });
        // Loaded before the list and the reply handlers are built, because pickNameColor needs it.
        nameColors = getResources().getStringArray(R.array.name_colors_array);
        // The list is replaced here, before setupCommentsList passes it to the adapter; later code
        // only changes it in place.
        comments = new ArrayList<>();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                updateScrollFab();
            }
        });
        setupBackButton();
        // Must precede setupSendButton, setupConversationHeader and the mention setup, which read
        // chat, groupMember, members and the header text.
        loadConversation();
        setupCommentsList();
        setupMessageList();
        setupSendButton();
        // The presenter's answer comes back through showComments.
        loadCommentsForTarget();
        setupConversationHeader();
        setupReplyListener();
        setupLayoutListener();


        if (ObjectUtils.isNotNull(members)) {
            // The mention adapter gets the member list that loadConversation produced.
            modelAdapter = new RecipientAdapter(getContext(), members);
            ChatTextFormatter.setupMentions(getContext(), modelAdapter, commentEditText, selectedMembers);
        }
        // Records this chat or post as open so other parts of the app can tell it is on screen; onDestroy
        // clears both entries.
        activeCommentsId = null;
        if(ObjectUtils.isTrue(isChatComments)){
            // A chat thread registers its chat id and a post thread registers its post id; either
            // one is skipped when the id is missing.
            if(ObjectUtils.isNotNull(chatId))
                ChatScreenHelper.getInstance().setOpenChat(chatId.toString());
        } else {
            if (ObjectUtils.isNotNull(postId))
                ChatScreenHelper.getInstance().setOpenPost(postId);
        }
        return commentsView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both entries are cleared whatever the mode, so leaving this screen always resets the
        // open chat and the open post.
        ChatScreenHelper.getInstance().clearOpenChat();
        ChatScreenHelper.getInstance().clearOpenPost();
    }

    public void onCaseIdChanged(Long commentId) {
        // Stores the id that the comments adapter reads through getConversationId, and tells the
        // case listener if one is set.
        this.commentId = commentId;
        if(caseListener != null){
            caseListener.onCaseSelected(commentId);
        }
    }

    @Override
    public void openUserProfile(UUID userId) {
        // The id is passed on as a string; a null id throws here.
        UserProfileActivity.launch(getContext(), userId.toString(), false);
    }

    public void onChatSelected(ModelChat chat) {

    }

    public void onChatOpened(UUID chatId) {

    }

    public void onMessageMarked(UUID input, UUID otherUserId, UUID inputFrom) {

    }

    @Override
    public RepositoryHolder getDataManager() {
        return dataManager;
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        // Scheduling and disposables come from the presenter, so it must exist before these
        // methods are called.
        return presenter.getSchedulerProvider();
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return presenter.getDisposables();
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getCompositeDisposable() {
        // Returns the same presenter container as getDisposables.
        return presenter.getDisposables();
    }

    public UUID getChatId() {
        return chatId;
    }

    @Override
    public void onPause() {
        // Bus registration is paired with onResume, so events only arrive while the fragment is started.
        super.onPause();

        // dismiss the emoticon pad if it is open
        if (ObjectUtils.isNotNull(emojiPopup) && emojiPopup.isShowing())
            emojiPopup.dismiss();

        // stop listening to chat updates

        ChatEventBus.getInstance().unregister(this);

        // stop listening to comment events

        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus delivers events to this method by name on the main thread while the fragment is
     * registered. An incoming comment replaces the matching entry or is appended. For example,
     * with 4 comments and no match, it is added at index 4 and notifyItemInserted(4) is called.
     */
    public void onEventMainThread(ModelComment postComment) {
        if (belongsToConversation(postComment)) {
            // The match is found by id or hash through indexOfComment, so a comment already in the
            // list is updated rather than added again.
            int commentIndex = indexOfComment(postComment, getComments());
            if (ObjectUtils.isNotEqual(commentIndex, -1)) {
                getComments().set(commentIndex, postComment);
                commentsAdapter.notifyItemChanged(commentIndex);
            } else {
                getComments().add(postComment);
                int collectionCount = getComments().size() - 1;
                commentsAdapter.notifyItemInserted(collectionCount);
            }
            if (ObjectUtils.isNotEmpty(getComments())) {
                commentsRecyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }

            // Comments arriving while the screen is open are marked seen at once. Post threads
            // also redraw the preview row, for example to update its count.
            if (isChatComments) {
                if (chatId != null) {
                    presenter.markCommentsSeen(chatId);
                }
            } else {
                if (postId != null) {
                    refreshFeedPost(UUID.fromString(postId));
                    presenter.markRepliesSeen(UUID.fromString(postId));
                }
            }

            // The view follows new comments only when the user is already within 800 px of the
            // bottom.
            if (isNearBottom()) {
                scrollToBottom();
            }
            // If the user has scrolled away, the jump button is already visible and now also shows
            // the new-comment dot.
            showNotificationIndicator(true);
        }

    }

    public void onChatUpdated(ChatUpdatedEvent event) {
        final ModelChat updated = event.getChat();
        // Only an update to the chat on display is applied, and only when the preview list and its
        // adapter exist, which is not the case for post threads or when the preview is hidden.
        if (ObjectUtils.isNotNull(updated) && ObjectUtils.isNotNull(chat) && ObjectUtils.isEqual(updated.getChatId(), chat.getChatId()) && ObjectUtils.isNotEmpty(chatList) && ObjectUtils.isNotNull(chatMessagesAdapter)) {

            // The preview list has exactly one row, so the updated chat replaces index 0.
            chatList.set(0, updated);

            chatMessagesAdapter.notifyItemChanged(0);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Chat bus events are observed on the main thread; the subscription is added to what
        // register returns, and onPause unregisters this fragment.
        ChatEventBus.getInstance().register(this)
                .add(ChatEventBus.getInstance().observe()

                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                        .subscribe(event -> dispatchChatEvent(event)));

        // Registration enables onEventMainThread; onPause removes it, so each resume registers
        // only once.
        EventBus.getDefault().register(this);

    }

    private void dispatchChatEvent(Object event) {

        // Only chat updates are handled; every other event type from the chat bus is ignored.
        if (event instanceof ChatUpdatedEvent) {
            onChatUpdated((ChatUpdatedEvent) event);
        }

    }

    @Override
    public List<ModelComment> getComments() {
        // Returns the live list that the adapter callbacks, the swipe handler and the event
        // handler all index into.
        return comments;
    }


}
