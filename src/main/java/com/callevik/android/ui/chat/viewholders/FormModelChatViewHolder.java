/*
 * Binds one form-submission chat message to a bubble in the chat list and wires every interaction
 * on it. bindView is the entry point. It parses the chat's JSON text into a ModelFormAnswerSummary
 * and looks up the form locally. It then styles the bubble by send status, fills the preview
 * fields, the status and priority pills, the action buttons and the comment preview, and attaches
 * click, long-click and retry handlers. Long clicks and the options icon open an options dialog;
 * the chosen entry's title is matched against localized strings to start activities, network calls
 * or clipboard copies. Background work runs on RxJava io schedulers and is added to the
 * presenter's CompositeDisposable. The static ChatListFragment.pendingChatId is shared by all
 * holders so that only one unread divider is placed.
 */
package com.callevik.android.ui.chat.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.JobStatus;
import com.birbit.android.jobqueue.TagConstraint;
import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.ActivityShowAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.adapters.LongPressListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PreviewFieldConfigs;
import com.callevik.android.models.PriorityPreviewConfig;
import com.callevik.android.models.StatusPreviewConfig;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.ShowResultActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.action.ActionButtons;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.utils.AppUtils.ErrorMessages;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.FormatUtils.DateFormatUtils;
import com.callevik.android.utils.forms.FormFieldViews;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * View holder for FORM-type ModelChat rows. The constructor injects all layout views through
 * ButterKnife, so every bind method assumes they are present. Because holders are reused for
 * different chats, most bind steps set both the shown and the hidden state of the views they touch
 * instead of relying on layout defaults.
 */
public class FormModelChatViewHolder extends BaseChatViewHolder<ModelChat> {
    /**
     * Palette for pill backgrounds. getStatusPillBackgroundColor indexes it by the length of the
     * status or priority text modulo its size, so the array must not be empty.
     */
    @BindArray(R.array.form_status_pill_background_colors_array)
    String[] formStatusPillBackgroundColorCodes;

    /**
     * Palette for pill text colors, indexed the same way as the background palette by
     * getStatusPillColor. The two arrays are indexed independently, so they do not need the same
     * length.
     */
    @BindArray(R.array.form_status_pill_colors_array)
    String[] formStatusPillColorCodes;

    /**
     * Localized option titles. showOptionsDialog builds ChatBubbleOption entries from these texts,
     * and its click handler compares the chosen title back against them in a fixed order. If two
     * resources resolve to the same text, the first matching branch wins.
     */
    @BindString(R.string.show_all_recipients)
    String SHOW_ALL_RECIPIENTS;
    @BindString(R.string.current_assignees)
    String CURRENT_ASSIGNEES;
    @BindString(R.string.chat_status)
    String ENTITY_STATUS;
    @BindString(R.string.delete)
    String DELETE;
    @BindString(R.string.comment)
    String COMMENT;
    @BindString(R.string.call)
    String CALL;
    @BindString(R.string.show_all_votes)
    String SHOW_ALL_VOTES;
    @BindString(R.string.stop)
    String STOP;
    @BindString(R.string.add_to_ledger)
    String ADD_LEDGER;
    @BindString(R.string.add_people)
    String ADD_PEOPLE;
    @BindString(R.string.copy)
    String COPY;
    @BindString(R.string.copy_answer)
    String COPY_ANSWER;
    @BindString(R.string.view_submission_details)
    String VIEW_SUBMISSION_DETAILS;
    @BindString(R.string.forward)
    String FORWARD;
    @BindString(R.string.choose_preview_fields)
    String CHOOSE_PREVIEW_FIELDS;
    @BindString(R.string.copy_answer_to_clipboard)
    String COPY_ANSWER_TO_CLIPBOARD;
    @BindString(R.string.view_as_pdf)
    String VIEW_AS_PDF;
    @BindString(R.string.reply)
    String REPLY;
    @BindString(R.string.retry)
    String RETRY;


    /**
     * Sender palette, supplied by the presenter in the constructor. getColorCodeForString picks an
     * entry from it by a character sum, so it must not be empty.
     */
    String[] colorCodes;

    /**
     * Display names of the chat's current assignees. The background lookup in bindView fills it,
     * and showOptionsDialog reads it. Until that lookup delivers, it holds the list from this
     * holder's previous bind, or the initial empty list.
     */
    private ArrayList currentAssignees = new ArrayList();

    /**
     * Context the holder was created with. Several paths cast it to Activity, to open forms or to
     * start an activity for a result, and onFormBubbleClicked checks whether it is an
     * ActivityChatScreen.
     */
    protected final Context context;
    /**
     * Adapter-side callbacks: repositories, disposables, group and current member, selection and
     * form-picker modes, and access to neighbouring chats by position.
     */
    protected final ChatListAdapterInterface chatPresenter;

    @BindView(R.id.formTitleTextView2)
    TextView formTitleTextView;
    @BindView(R.id.optionsImageView2)
    ImageView optionImageView;
    @BindView(R.id.layout_form_comment)
    RelativeLayout layoutFormComment;
    @BindView(R.id.comment_text_view)
    TextView commentTextView;
    @BindView(R.id.no_comments_arrow)
    ImageView noCommentsArrowImageView;
    @BindView(R.id.total_comments)
    TextView totalComments;
    @BindView(R.id.comments_count_layout)
    LinearLayout commentsCountLayout;
    @BindView(R.id.performingTextView)
    TextView performingTextView;
    @BindView(R.id.performingActionLayout)
    RelativeLayout performingActionLayout;
    @BindView(R.id.performingLoaderAnimation)
    LottieAnimationView performingLoaderAnimation;
    @BindView(R.id.imgVwStatusForm)
    ImageView imgVwStatus;
    @BindView(R.id.submittedByTextView)
    TextView submittedByTextView;
    /**
     * Shown together with mediaFormProgressConstraintLayout2 while the chat's media is still
     * uploading; bindUploadProgress drives both.
     */
    @BindView(R.id.media_progress_count_text_view)
    public TextView mediaProgressCountTextView;
    @BindView(R.id.media_form_progress_constraint_layout2)
    public View mediaFormProgressConstraintLayout2;
    @BindView(R.id.unreadText)
    public TextView mUnreadTextView;
    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;
    @BindView(R.id.action_button_horizontal_view)
    LinearLayout actionButtonHorizontalView;
    @BindView(R.id.parent_layout)
    FrameLayout parentLayout;
    @BindView(R.id.date_divider_container)
    public LinearLayout mDateDividerContainerLinearLayout;
    @BindView(R.id.dateText)
    public TextView mDateTextView;
    @BindView(R.id.unread_divider_container)
    public LinearLayout mUnreadDividerContainerLinearLayout;
    @BindView(R.id.common_btn_status)
    TextView statusButton;
    @BindView(R.id.common_btn_priority)
    TextView priorityButton;
    /**
     * Container for the draft marker and the submission error text. applyStatusStyle shows it only
     * for DRAFT and SUBMISSION_FAILED.
     */
    @BindView(R.id.errorDraftLayout)
    FrameLayout errorDraftLayout;
    @BindView(R.id.errorTextView)
    TextView errorTextView;
    @BindView(R.id.draftIconImageViewForm)
    ImageView draftIconImageView;
    @BindView(R.id.draft_view)
    View draftView;
    /**
     * Bubble whose background tint encodes the send status. The pill layout listeners also shift
     * its top margin after measuring.
     */
    @BindView(R.id.bubble_background)
    RelativeLayout bubbleBackgroundRelativeLayout;
    @BindView(R.id.progressImageViewForm)
    ImageView progressImageView;
    @BindView(R.id.retryImageView)
    ImageView retryImageView;
    @BindView(R.id.errorIconImageViewForm)
    ImageView errorIconImageView;
    @BindView(R.id.unread_message_count)
    TextView unreadMessageCount;
    @BindView(R.id.relative_layout_container)
    RelativeLayout relativeLayoutConatiner;
    /**
     * First of seven fixed action-button slots. setActionButtonVisibility and
     * buildActionButtonList address them by a 1-based index.
     */
    @BindView(R.id.action_button_1)
    TextView actionButton1;
    @BindView(R.id.action_button_2)
    TextView actionButton2;
    @BindView(R.id.action_button_3)
    TextView actionButton3;
    @BindView(R.id.action_button_4)
    TextView actionButton4;
    @BindView(R.id.action_button_5)
    TextView actionButton5;
    @BindView(R.id.action_button_6)
    TextView actionButton6;
    @BindView(R.id.action_button_7)
    TextView actionButton7;

    @BindView(R.id.formDetailsDivider)
    View formDetailsDivider;

    @BindView(R.id.actionButtonDivider)
    View actionButtonDivider;

    @BindView(R.id.commentsDivider)
    View commentsDivider;

    public FormModelChatViewHolder(View view, Context context, ChatListAdapterInterface presenter) {
        super(view);
        ButterKnife.bind(this, view);

        this.context = context;
        this.chatPresenter = presenter;
        this.colorCodes = presenter.getChatBubbleColorCodes();
    }

    /**
     * Resolves a sender's color. With a group id, the palette slot comes from the name plus the
     * group id text, so the same name can get different colors in different groups. Without a
     * group id it comes from the name alone, and an empty name gives black. A null name with a
     * group id still hashes, because string concatenation renders it as "null".
     */
    private int getSenderColor(String senderName, UUID senderGroupId) {
        return Color.parseColor(
                ObjectUtils.isNotNull(senderGroupId) ?
                        getColorCodeForString(senderName + senderGroupId.toString())
                        : ObjectUtils.isNotEmpty(senderName) ?
                        getColorCodeForString(senderName) :
                        "#000000"
        );
    }

    /**
     * Sets the bubble tint, the error and draft markers, the comment row, the options icon and the
     * progress icons from the chat's status string. modelChat.getStatus() must not be null;
     * bindView returns early before reaching here if it is.
     */
    private void applyStatusStyle(ModelChat modelChat) {
        boolean isFromSelf = modelChat.fromSelf();

        String userName = getUserName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName(), context);
        getSenderColor(userName, modelChat.getGroupId());

        // SENT shows comments and options on a white bubble. QUEUED hides options and comments and
        // shows the progress icon only on the sender's own chats. DRAFT shows the draft marker.
        // SUBMISSION_FAILED shows the error text, error icon and retry icon. Any other value falls
        // back to a white bubble without comments.
        switch (modelChat.getStatus()) {
            case "SENT":
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                if (isFromSelf) {
                    formTitleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay));
                    optionImageView.setColorFilter(ContextCompat.getColor(context,R.color.GreyAlpha80), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                } else {
                    formTitleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay));
                    optionImageView.setColorFilter(ContextCompat.getColor(context,R.color.GreyAlpha80), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);
                layoutFormComment.setVisibility(View.VISIBLE);
                commentsDivider.setVisibility(View.VISIBLE);
                optionImageView.setVisibility(View.VISIBLE);
                if (isFromSelf) {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                } else {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                }
                break;
            case "QUEUED":
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                // Background tint lists need API 21 (Lollipop), hence the version guard around
                // these tint calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.formUploadingColor));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);
                optionImageView.setVisibility(View.GONE);
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);
                if (isFromSelf) {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.VISIBLE);
                } else {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                }
                break;
            case "DRAFT":
                actionButtonDivider.setVisibility(View.VISIBLE);
                errorDraftLayout.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.VISIBLE);
                draftIconImageView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.draftColor));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);
                optionImageView.setVisibility(View.VISIBLE);
                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                break;
            case "SUBMISSION_FAILED":
                actionButtonDivider.setVisibility(View.VISIBLE);
                errorDraftLayout.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                // The error text is replaced only when the chat carries a non-empty message;
                // otherwise the view's current text is left in place.
                String errorText = modelChat.getFormSubmissionErrorMessage();
                if (ObjectUtils.isNotEmpty(errorText)) {
                    errorTextView.setText(errorText);
                }
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.errorColor));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                retryImageView.setVisibility(View.VISIBLE);
                errorIconImageView.setVisibility(View.VISIBLE);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);
                optionImageView.setVisibility(View.VISIBLE);
                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                break;
            default:
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);
                optionImageView.setVisibility(View.VISIBLE);
                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                break;
        }

    }

    private void hideOptionButton() {
        optionImageView.setVisibility(View.GONE);
    }

    /**
     * Chooses one of four divider combinations from the same two predicates. Both texts are
     * cleared first, then showUnreadDividerView and showDateDividerView write the real text.
     * showUnreadDivider can claim the shared pendingChatId as a side effect. A later call for the
     * same chat, from setParentLayoutPadding, returns true through the early pendingChatId check,
     * so the two callers agree.
     */
    private void updateDividers(ModelChat modelChat, int position) {
        boolean showUnreadDivider = showUnreadDivider(position, modelChat);
        boolean showDateDivider = showDateDivider(position, modelChat);

        if (showUnreadDivider && showDateDivider) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            showDateDividerView(modelChat);
        } else if (showUnreadDivider) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDateDivider) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            hideUnreadDividerView();
            showDateDividerView(modelChat);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }

    /**
     * Fades the bubble tint from transparent blue to white, then persists highlight=false so that
     * later binds of the same chat skip the effect. The ColorStateList holds the same animated
     * color for both the checked and unchecked states, so the tint applies whatever the view's
     * checked state is.
     */
    private void animateHighlight(ModelChat chat) {
        final ViewGroup backgroundView = this.bubbleBackgroundRelativeLayout;
        int transparentBlueColor = this.context.getResources().getColor(R.color.transparent_blue);
        int whiteColor = this.context.getResources().getColor(R.color.white);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), transparentBlueColor, whiteColor);

        // ValueAnimator durations are in milliseconds, so the fade lasts 2.6 seconds.
        colorAnimation.setDuration(2600);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    backgroundView.setBackgroundTintList(new ColorStateList(new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                            new int[]{
                                    (int) animator.getAnimatedValue(),
                                    (int) animator.getAnimatedValue()
                            }
                    ));
                    backgroundView.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        colorAnimation.start();

        // When the fade ends, the highlight flag is cleared through the chat repository on the io
        // scheduler, off the main thread. The emitted chat is ignored and errors are only printed.
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                io.reactivex.Observable.just(chat)
                        .map(this::clearHighlightAndReturn)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(clearedChat -> {
                        }, error -> {
                            error.printStackTrace();
                        });
            }

            private ModelChat clearHighlight(ModelChat chat) {
                chat.setHighlight(false);
                chatPresenter.getDatabaseManager().getModelChatRepository().saveChat(chat);
                return chat;
            }

            // Used by the map step through a method reference; it returns the same chat so the
            // stream emits it after the save.
            public ModelChat clearHighlightAndReturn(ModelChat chat) {
                clearHighlight(chat);
                return chat;
            }
        });
    }

    /**
     * Handles a debounced tap on the bubble. Outside selection mode it first resets the chat
     * screen's pendingBubbleClick flag. In form-picker mode the tap moves the chat to the
     * summary's group, form and answer. During selection mode it only warns. Otherwise it opens
     * the submission. The Void parameter is the click event emitted by RxView.
     */
    private void onFormBubbleClicked(boolean selectionEnabled, ModelFormAnswerSummary formAnswerSummary, ModelChat modelChat, Void ignored) {
        if (ObjectUtils.isFalse(selectionEnabled)) {
            if (this.context instanceof ActivityChatScreen) {
                ActivityChatScreen activityChatScreen = (ActivityChatScreen) this.context;
                activityChatScreen.pendingBubbleClick = false;
            }
        }

        if (this.chatPresenter.isFormPickerMode()) {
            this.chatPresenter.moveChat(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId());
        } else if (this.chatPresenter.isSelectionModeActive()) {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
        } else {
            // The form is read from the local repository. If it is missing, the case-management
            // branch is skipped and the submission opens through the payment or SubmitFormActivity
            // route.
            ModelForm formOnBubbleClick = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getForm(formAnswerSummary.getFormId(), formAnswerSummary.getGroupId());

            try {
                String actionStringSend = "";
                // The answer's action is serialized to JSON so it can travel as a string extra;
                // when there is no action, an empty string is passed.
                if (ObjectUtils.isNotNull(formAnswerSummary.getAction())) {
                    actionStringSend = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswerSummary.getAction());
                }

                // Only SENT submissions of forms linked to a parent schema or to child schemas
                // open in CaseManagementActivity, keyed by the group, form and answer ids as
                // strings.
                if (modelChat.getStatus().equals("SENT") && formOnBubbleClick != null && (formOnBubbleClick.getParentSchemaIdentifier() != null || formOnBubbleClick.getChildSchemaIdentifiers() != null)) {
                    // disableViewSubmissionOnTap is a nullable Boolean, so each link of the chain
                    // is null-checked before unboxing. When it is set, the tap does nothing, and
                    // the options dialog offers View submission details instead.
                    if (formOnBubbleClick != null && formOnBubbleClick.getFormSetting() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                        //if item is disabled to view submission
                        return;
                    }

                    Intent intent = new Intent(this.context, CaseManagementActivity.class);
                    Bundle bundle = new Bundle();

                    intent.putExtra("group_id", formAnswerSummary.getGroupId().toString());
                    intent.putExtra("form_id", formAnswerSummary.getFormId().toString());
                    intent.putExtra("answer_id", formAnswerSummary.getAnswerId().toString());
                    intent.putExtra("action_string", actionStringSend);

                    intent.putExtras(bundle);
                    this.context.startActivity(intent);
                } else {
                    if (formOnBubbleClick != null && formOnBubbleClick.getFormSetting() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null && formOnBubbleClick.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                        return;
                    }
                    // a bill (its first field a debit) opens on ActivityShowAnswer, whose pay buttons pay it
                    if (ModelForm.FIELD_TYPE_PAYMENT.equals(formAnswerSummary.getFirstFieldType())) {
                        this.context.startActivity(new Intent(this.context, ActivityShowAnswer.class)
                                .putExtra("modelFormAnswerSummary", modelChat.getText())
                                .putExtra("receivedModelChat", modelChat.getChatId().toString()));
                        return;
                    }

                    // Opens the stored answer in READING_ANSWER mode with the serialized action.
                    // The cast requires the holder's context to be an Activity.
                    SubmitFormActivity.SubmitFormBuilder submitFormBuilder = new SubmitFormActivity.SubmitFormBuilder(
                            SubmitFormActivity.FormOpenMode.READING_ANSWER,
                            (Activity) this.context,
                            formAnswerSummary.getGroupId(),
                            formAnswerSummary.getFormId()
                    );

                    submitFormBuilder.setAnswerId(formAnswerSummary.getAnswerId());
                    submitFormBuilder.setActionString(actionStringSend);
                    SubmitFormActivity.openForm(submitFormBuilder);
                }
            } catch (Exception e) {
                // Any failure, such as action serialization or a missing id, ends in a long toast.
                // The toast uses ErrorMessages.fromException when the exception has a message, and
                // a generic error string otherwise.
                e.printStackTrace();
                if (ObjectUtils.isNotEmpty(e.getMessage())) {
                    Toast.makeText(this.context, ErrorMessages.fromException(e), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.context, R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Marks a queued submission as failed once its jobs are no longer known to the job manager.
    private void checkSubmissionJobStatus(ModelChat modelChat, ModelFormAnswerSummary formAnswerSummary) {
        // The check runs on the io scheduler and is added to the presenter's disposables. It
        // returns early, emitting the chat unchanged, when the form is not stored locally, when
        // the answer is not stored locally, or when DateFormatUtils.isOlderThan does not yet
        // report the chat's local timestamp as older than the 4.0 threshold.
        this.chatPresenter.getDisposables().add(
                io.reactivex.Observable.just(modelChat)
                        .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                            @Override
                            public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                                ModelForm formOfConfirmedChat = RepositoryHolder.Companion
                                        .getOrCreate()
                                        .getModelFormRepository()
                                        .getForm(formAnswerSummary.getFormId(), formAnswerSummary.getGroupId());

                                if (ObjectUtils.isNull(formOfConfirmedChat)) {
                                    return io.reactivex.Observable.just(modelChat);
                                }

                                ModelFormAnswer formAnswerFromRepository = RepositoryHolder.Companion
                                        .getOrCreate()
                                        .getModelFormAnswerRepository()
                                        .findById(formAnswerSummary.getAnswerId());

                                if (ObjectUtils.isNull(formAnswerFromRepository)) {
                                    return io.reactivex.Observable.just(modelChat);
                                }

                                if (ObjectUtils.isFalse(DateFormatUtils.isOlderThan(modelChat.getLocalTimestamp(), 4.0f))) {
                                    return io.reactivex.Observable.just(modelChat);
                                }

                                // Only chats that are queued and not drafts are examined, and only
                                // when a job manager exists and the chat has a job id.
                                if (ModelChat.isInQueuedState(modelChat) && ObjectUtils.isFalse(ModelChat.isInDraftState(modelChat))) {
                                    JobManager jobManager = ApplicationFile.getInstance().getJobManager();

                                    if (ObjectUtils.isNotNull(jobManager) && ObjectUtils.isNotEmpty(modelChat.getJobId())) {
                                        JobStatus jobStatus = jobManager.getJobStatus(modelChat.getJobId());
                                        // With a media job, the media job is cancelled, and the
                                        // chat is marked failed only when both the main job and
                                        // the media job report UNKNOWN. Without one, the main job
                                        // is cancelled and its UNKNOWN status alone marks the chat
                                        // failed. Both statuses are read before any cancel call.
                                        if (ObjectUtils.isNotNull(modelChat.getMediaJobId())) {
                                            JobStatus mediaJobStatus = jobManager.getJobStatus(modelChat.getMediaJobId());
                                            jobManager.cancelJobsInBackground(null, TagConstraint.ANY, modelChat.getMediaJobId());
                                            if (ObjectUtils.isNotNull(jobStatus) && jobStatus == JobStatus.UNKNOWN) {
                                                if (ObjectUtils.isNotNull(mediaJobStatus) && mediaJobStatus == JobStatus.UNKNOWN) {
                                                    String formSubmissionErrorMessage = ApplicationFile.getInstance()
                                                            .getAppContext()
                                                            .getString(R.string.submission_failed);

                                                    // The failure is saved with a localized message, so
                                                    // applyStatusStyle shows that text in the error view
                                                    // on the next bind.
                                                    modelChat.setFormSubmissionErrorMessage(formSubmissionErrorMessage);
                                                    modelChat.setStatus("SUBMISSION_FAILED");
                                                    chatPresenter.getDatabaseManager().getModelChatRepository().saveChat(modelChat);
                                                }
                                            }
                                        } else {
                                            jobManager.cancelJobsInBackground(null, TagConstraint.ANY, modelChat.getJobId());
                                            if (ObjectUtils.isNotNull(jobStatus) && jobStatus == JobStatus.UNKNOWN) {
                                                String formSubmissionErrorMessage = ApplicationFile.getInstance()
                                                        .getAppContext()
                                                        .getString(R.string.submission_failed);

                                                modelChat.setFormSubmissionErrorMessage(formSubmissionErrorMessage);
                                                modelChat.setStatus("SUBMISSION_FAILED");
                                                chatPresenter.getDatabaseManager().getModelChatRepository().saveChat(modelChat);
                                            }
                                        }
                                    }
                                }
                                // Every path emits the chat. The subscriber on the main thread
                                // ignores it and only prints errors, so the repository write is
                                // the only lasting effect.
                                return io.reactivex.Observable.just(modelChat);
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(validatedModelChat -> {
                        }, exception -> {
                            exception.printStackTrace();
                        })
        );
    }

    private void openEntityStatus(Context context1, UUID groupId, UUID modelChatId) {
        ScreenNavigator.openEntityStatus(context1, groupId, modelChatId);
    }

    /**
     * Re-queues a chat. When the summary has an answer id and the answer is stored locally, the
     * answer and its form are attached to the chat. The status is then set to QUEUED and the chat
     * is passed to ChatSender.sendChat. When the summary or answer is missing, the chat is still
     * re-queued with whatever it already carries. The method is synchronized on the holder, so
     * overlapping calls on one holder run one after another.
     */
    private synchronized void retrySubmission(ModelChat modelChat, ModelFormAnswerSummary formAnswerSummary) {
        ModelFormAnswer formAnswerFromRepository = null;
        if (ObjectUtils.isNotNull(formAnswerSummary) && ObjectUtils.isNotNull(formAnswerSummary.getAnswerId())) {
            formAnswerFromRepository = RepositoryHolder.Companion
                    .getOrCreate()
                    .getModelFormAnswerRepository()
                    .findById(formAnswerSummary.getAnswerId());
        }

        if (ObjectUtils.isNotNull(formAnswerFromRepository)) {
            modelChat.setModelFormAnswer(formAnswerFromRepository);
            if (ObjectUtils.isNotNull(formAnswerFromRepository.getFormId())) {
                ModelForm modelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(formAnswerFromRepository.getFormId());
                modelChat.setModelForm(modelForm);
            }
        }
        modelChat.setStatus("QUEUED");
        ChatSender.sendChat(modelChat, true);
    }

    /**
     * Maps a 1-based slot number to one of the seven buttons; any other number is ignored. For
     * example, setActionButtonVisibility(8, View.GONE) changes nothing.
     */
    private void setActionButtonVisibility(int count, int visibility) {
        switch (count) {
            case 1:
                actionButton1.setVisibility(visibility);
                break;
            case 2:
                actionButton2.setVisibility(visibility);
                break;
            case 3:
                actionButton3.setVisibility(visibility);
                break;
            case 4:
                actionButton4.setVisibility(visibility);
                break;
            case 5:
                actionButton5.setVisibility(visibility);
                break;
            case 6:
                actionButton6.setVisibility(visibility);
                break;
            case 7:
                actionButton7.setVisibility(visibility);
                break;
            default:
                return;
        }
    }

    /**
     * Colors start from the palettes, indexed by the length of the priority text, and the size and
     * weight start at Medium and Regular. Any non-empty field of the form's per-priority preview
     * config then overrides its default. For example, with a three-entry palette, the priority
     * "HIGH" (length 4) takes entry 4 % 3 = 1.
     */
    private void bindPriorityPill(ModelFormAnswerSummary formAnswerSummary, ModelForm modelForm) {
        String resolvedFontColor = getStatusPillColor(formAnswerSummary.getPriority());
        String resolvedBgColor = getStatusPillBackgroundColor(formAnswerSummary.getPriority());
        String resolvedFontSize = "Medium";
        String resolvedFontWeight = "Regular";

        if (ObjectUtils.isNotNull(modelForm) && ObjectUtils.isNotNull(modelForm.getFormSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting().getPriorityPreviewConfig(formAnswerSummary.getPriority()))) {
            PriorityPreviewConfig priorityPreviewConfigs = modelForm.getFormSetting().getFormBubbleSetting().getPriorityPreviewConfig(formAnswerSummary.getPriority());
            if (ObjectUtils.isNotEmpty(priorityPreviewConfigs.getFontSize())) {
                resolvedFontSize = priorityPreviewConfigs.getFontSize();
            }
            if (ObjectUtils.isNotEmpty(priorityPreviewConfigs.getFontWeight())) {
                resolvedFontWeight = priorityPreviewConfigs.getFontWeight();
            }
            if (ObjectUtils.isNotEmpty(priorityPreviewConfigs.getFontColor())) {
                resolvedFontColor = priorityPreviewConfigs.getFontColor();
            }
            if (ObjectUtils.isNotEmpty(priorityPreviewConfigs.getBackgroundColor())) {
                resolvedBgColor = priorityPreviewConfigs.getBackgroundColor();
            }
        }

        // A throwaway string-enum schema property is built only to reuse its lookup from enum
        // value to localized name. Without a form, localisedName stays null and the raw priority
        // text is shown.
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setDescription("string_list");
        modelSchemaProperty.setType("string");
        modelSchemaProperty.setRequiredField(true);
        String localisedName = null;
        if (ObjectUtils.isNotNull(modelForm)) {
            modelSchemaProperty.setEnumList(modelForm.getPriorities());
            modelSchemaProperty.setLocalisedPriorities(modelForm.getLocalisedPriorities());
            modelSchemaProperty.setFieldCompositeKey("priority" + "*");
            localisedName = modelSchemaProperty.getLocalisedFromOriginalEnumValue(formAnswerSummary.getPriority());
        }

        com.fueled.snippety.core.Truss snippetyMessageBuilder = new com.fueled.snippety.core.Truss();

        // The weight label is turned into a font family by ChatTextFormatter, and the size label
        // into sp by getFontSizeForLabel. The text is wrapped in a typeface span carrying the
        // resolved color.
        String resolvedFontWeight1 = ChatTextFormatter.getFontFamily(resolvedFontWeight);
        int fontSize = getFontSizeForLabel(resolvedFontSize);

        snippetyMessageBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(resolvedFontWeight1, Typeface.NORMAL)));
        String priorityStatusText = ObjectUtils.isNotEmpty(localisedName) ? localisedName : formAnswerSummary.getPriority();
        Snippety snippet2 = new Snippety();
        snippet2.textColor(Color.parseColor(resolvedFontColor));
        snippetyMessageBuilder.append(priorityStatusText, snippet2);
        snippetyMessageBuilder.popSpan();

        priorityButton.setVisibility(View.VISIBLE);
        priorityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priorityButton.setText(snippetyMessageBuilder.build());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ToastUtils.dpToPx(24f, context));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for both
        // the palette entries and any configured color.
        gradientDrawable.setColor(Color.parseColor(resolvedBgColor));
        priorityButton.setBackground(gradientDrawable);
        // The pill's height is known only after layout. The listener removes itself first so it
        // runs once per registration. It then sets the bubble's top margin to half the pill's
        // height and the inner container's top margin to half plus 8. For a 40 px pill this gives
        // a bubble margin of 20 and a container margin of 28.
        priorityButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                priorityButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleBackgroundRelativeLayout.getLayoutParams();

                params.setMargins(10, priorityButton.getMeasuredHeight() / 2, 10, 3);

                bubbleBackgroundRelativeLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayoutConatiner.getLayoutParams();

                layoutParams.setMargins(0, priorityButton.getMeasuredHeight() / 2 + 8, 0, 0);

                relativeLayoutConatiner.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Each pill is shown only when its value is non-empty. An absent priority also removes the
     * status pill's maximum width. When both pills are present, both layout listeners set the same
     * margins, each from its own pill's height.
     */
    private void bindPills(ModelFormAnswerSummary formAnswerSummary, ModelForm modelForm) {
        if (ObjectUtils.isNotEmpty(formAnswerSummary.getPriority())) {
            bindPriorityPill(formAnswerSummary, modelForm);
        } else {
            statusButton.setMaxWidth(Integer.MAX_VALUE);
            priorityButton.setVisibility(View.GONE);
        }

        if (ObjectUtils.isNotEmpty(formAnswerSummary.getStatus())) {
            bindStatusPill(formAnswerSummary, modelForm);
        } else {
            statusButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves colors, size and weight the same way as the priority pill, but keyed by the status
     * and the form's per-status preview config. The localized label comes from the form's
     * statuses.
     */
    private void bindStatusPill(ModelFormAnswerSummary formAnswerSummary, ModelForm modelForm) {
        String resolvedFontColor = getStatusPillColor(formAnswerSummary.getStatus());
        String resolvedBgColor = getStatusPillBackgroundColor(formAnswerSummary.getStatus());
        String resolvedFontSize = "Medium";
        String resolvedFontWeight = "Regular";

        if (ObjectUtils.isNotNull(modelForm) && ObjectUtils.isNotNull(modelForm.getFormSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting().getStatusPreviewConfig(formAnswerSummary.getStatus()))) {
            StatusPreviewConfig statusPreviewConfig = modelForm.getFormSetting().getFormBubbleSetting().getStatusPreviewConfig(formAnswerSummary.getStatus());
            if (ObjectUtils.isNotEmpty(statusPreviewConfig.getFontSize())) {
                resolvedFontSize = statusPreviewConfig.getFontSize();
            }
            if (ObjectUtils.isNotEmpty(statusPreviewConfig.getFontWeight())) {
                resolvedFontWeight = statusPreviewConfig.getFontWeight();
            }
            if (ObjectUtils.isNotEmpty(statusPreviewConfig.getFontColor())) {
                resolvedFontColor = statusPreviewConfig.getFontColor();
            }
            if (ObjectUtils.isNotEmpty(statusPreviewConfig.getBackgroundColor())) {
                resolvedBgColor = statusPreviewConfig.getBackgroundColor();
            }
        }

        // The same enum-localisation helper is built here, with the form's statuses and the
        // composite key "status*". An empty localized name falls back to the raw status text.
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setDescription("string_list");
        modelSchemaProperty.setType("string");
        modelSchemaProperty.setRequiredField(true);
        modelSchemaProperty.setEnumList(modelForm.getStatuses());
        modelSchemaProperty.setLocalisedStatuses(modelForm.getLocalisedStatuses());
        modelSchemaProperty.setFieldCompositeKey("status" + "*");
        String localisedName = modelSchemaProperty.getLocalisedFromOriginalEnumValue(formAnswerSummary.getStatus());

        com.fueled.snippety.core.Truss snippetyMessageBuilder = new com.fueled.snippety.core.Truss();

        String resolvedFontWeight1 = ChatTextFormatter.getFontFamily(resolvedFontWeight);
        int fontSize = getFontSizeForLabel(resolvedFontSize);

        snippetyMessageBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(resolvedFontWeight1, Typeface.NORMAL)));

        String priorityStatusText = ObjectUtils.isNotEmpty(localisedName) ? localisedName : formAnswerSummary.getStatus();
        Snippety snippet2 = new Snippety();
        snippet2.textColor(Color.parseColor(resolvedFontColor));
        snippetyMessageBuilder.append(priorityStatusText, snippet2);
        snippetyMessageBuilder.popSpan();

        statusButton.setText(snippetyMessageBuilder.build());
        statusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        statusButton.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ToastUtils.dpToPx(24f, context));
        gradientDrawable.setColor(Color.parseColor(resolvedBgColor));
        statusButton.setBackground(gradientDrawable);
        statusButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                statusButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleBackgroundRelativeLayout.getLayoutParams();

                params.setMargins(10, statusButton.getMeasuredHeight() / 2, 10, 3);

                bubbleBackgroundRelativeLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayoutConatiner.getLayoutParams();

                layoutParams.setMargins(0, statusButton.getMeasuredHeight() / 2 + 8, 0, 0);

                relativeLayoutConatiner.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Lays out the action area by status. answerIds is passed straight through to ActionButtons.
     */
    private void bindActionButtons(ModelChat modelChat, ModelFormAnswerSummary formAnswerSummary, boolean selectionEnabled, ArrayList<String> answerIds) {
        switch (modelChat.getStatus()) {
            case "SENT":
                formDetailsDivider.setVisibility(View.GONE);
                actionButtonHorizontalView.setVisibility(View.GONE);
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                // For SENT the row starts hidden. bindFormActions' onActionsLoaded callback
                // reveals the divider and the row only when actions exist.
                bindFormActions(modelChat, formAnswerSummary, selectionEnabled, answerIds,false);
                break;
            case "DRAFT":
            case "SUBMISSION_FAILED":
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                // A draft or failed submission that never reached the server gets local Edit and
                // Discard buttons. One that already exists on the server gets the regular server
                // actions.
                if (ObjectUtils.isFalse(ModelChat.isChatExistOnServer(modelChat))) {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    actionButtonHorizontalView.setVisibility(View.VISIBLE);
                    bindDraftActions(modelChat, formAnswerSummary, selectionEnabled);
                } else {
                    bindFormActions(modelChat, formAnswerSummary, selectionEnabled, answerIds,false);
                }
                break;
            case "QUEUED":
                // A queued chat carrying an action value is shown as that action being performed,
                // with the three-dot Lottie animation. The action row stays hidden while the chat
                // is QUEUED.
                if (ObjectUtils.isNotNull(modelChat.getActionValue())) {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    performingActionLayout.setVisibility(View.VISIBLE);
                    performingLoaderAnimation.setVisibility(View.VISIBLE);
                    performingLoaderAnimation.setAnimation("three_dot_loader.json");
                    performingLoaderAnimation.playAnimation();
                    performingTextView.setText(context.getString(R.string.performing_action, modelChat.getActionValue().getValue()));
                } else {
                    formDetailsDivider.setVisibility(View.GONE);
                    performingActionLayout.setVisibility(View.GONE);
                    performingLoaderAnimation.setVisibility(View.GONE);
                }
                actionButtonHorizontalView.setVisibility(View.GONE);
                break;
            default:
                formDetailsDivider.setVisibility(View.GONE);
                actionButtonHorizontalView.setVisibility(View.GONE);
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the comment preview and the unread badge. With a positive comment count it shows the
     * latest comment as the commenter's name, the text and a state icon, plus the total count.
     * Otherwise it shows the "no comments yet" text with its arrow.
     */
    private void bindComments(ModelChat modelChat, ModelForm modelForm, int unreadCount) {
        com.fueled.snippety.core.Truss snippetyMessageBuilder = new com.fueled.snippety.core.Truss();
        if (ObjectUtils.isPositive(modelChat.getCommentCount())) {
            ModelComment modelComment = getModelComment(modelChat.getLatestComment());
            if (ObjectUtils.isNotNull(modelComment) && ObjectUtils.isNotEmpty(modelComment.getCommentText())) {
                String commenter = getUserName(modelComment.getFromUserId(), modelComment.getFromPhone(), modelComment.getName(), context);
                commenter = commenter == null ? "" : commenter;

                // Comment text is stored as HTML. It is parsed and then flattened with toString(),
                // so the preview keeps only plain text, without spans.
                CharSequence commentText = Html.fromHtml(modelComment.getCommentText());

                snippetyMessageBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                Snippety snippet1 = new Snippety();
                // The commenter's color comes from the name plus the group id, the same formula
                // getSenderColor uses when a group id is present.
                snippet1.textColor(Color.parseColor(getColorCodeForString(commenter + modelChat.getGroupId().toString())));
                snippetyMessageBuilder.append(commenter, snippet1);
                snippetyMessageBuilder.popSpan();

                snippetyMessageBuilder.append(" ");

                Snippety snippet2 = new Snippety();
                snippet2.textColor(ContextCompat.getColor(context, R.color.colorTextPrimary));
                snippetyMessageBuilder.append(commentText.toString(), snippet2);

                // An error icon is shown when any comment on the chat is unsent or this comment
                // needs a retry. Otherwise a progress icon is shown while this comment's own
                // status is not SENT.
                if (ObjectUtils.isFalse(modelChat.isAllCommentsSent()) || modelComment.getRetry()) {
                    snippetyMessageBuilder.append(" ");
                    Snippety snippet4 = new Snippety();
                    snippet4.image(ContextCompat.getDrawable(context, R.drawable.ic_error_16dp));
                    snippetyMessageBuilder.append(snippet4);
                } else if (ObjectUtils.isFalse(modelComment.getStatus().equals("SENT"))) {
                    snippetyMessageBuilder.append(" ");
                    Snippety snippet4 = new Snippety();
                    snippet4.image(ContextCompat.getDrawable(context, R.drawable.ic_progress_24dp));
                    snippetyMessageBuilder.append(snippet4);
                }
            }

            CharSequence lastComment = snippetyMessageBuilder.build();

            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(lastComment);

            commentsCountLayout.setVisibility(View.VISIBLE);
            totalComments.setText(context.getString(R.string.total_comments, String.valueOf(modelChat.getCommentCount())));
            noCommentsArrowImageView.setVisibility(View.GONE);

            // hideComments hides only the preview text; the count row stays visible.
            if (ObjectUtils.isNotNull(modelForm) && ObjectUtils.isNotNull(modelForm.getFormSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting().isHideComments()) && ObjectUtils.isTrue(modelForm.getFormSetting().getFormBubbleSetting().isHideComments())) {
                commentTextView.setVisibility(View.GONE);
            }
        } else {
            commentsCountLayout.setVisibility(View.GONE);
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(R.string.no_comments_yet);
            noCommentsArrowImageView.setVisibility(View.VISIBLE);
        }
        // bindView first passes 0 here, which hides the badge. loadCommentCount later rebinds with
        // the real count when it is positive, so a badge shows "3 new" for three unread comments.
        if (ObjectUtils.isPositive(unreadCount)) {
            unreadMessageCount.setText(String.valueOf(unreadCount) + " " + context.getString(R.string.text_new));
            unreadMessageCount.setVisibility(View.VISIBLE);

        } else {
            unreadMessageCount.setVisibility(View.GONE);
        }
    }

    /**
     * The container is cleared first, because the holder is reused and rows from a previous chat
     * would otherwise remain.
     */
    private void bindFormFields(ModelFormAnswerSummary formAnswerSummary, ModelChat modelChat, ModelForm modelForm, Context context) {
        formAnswerLinearLayout.removeAllViews();
        if (formAnswerSummary != null) {
            // A summary with no selection data shows its single first field, built from the
            // summary's own key, type and value. Otherwise one row is added per preview field
            // object, and an empty list adds no rows.
            if (formAnswerSummary.getSelected() == null) {
                addFieldView(context, modelChat, modelForm, createFirstFieldObject(formAnswerSummary.getFirstField(), formAnswerSummary.getFirstFieldType(), formAnswerSummary.getFirstFieldValue()));
            } else if (ObjectUtils.hasItems(formAnswerSummary.getFirstFieldObjectArrayList())) {
                for (FirstFieldObject firstFieldObject : formAnswerSummary.getFirstFieldObjectArrayList()) {
                    addFieldView(context, modelChat, modelForm, firstFieldObject);
                }
            }
        }
    }

    /**
     * Fills one inflated field row. The label shows the localized field name unless the name is
     * empty or the preview config's showTitle is false; a null showTitle counts as true.
     */
    private void bindFieldView(View view, FirstFieldObject firstFieldObject, Context context, ModelChat modelChat, ModelForm modelForm) {
        TextView labelText = view.findViewById(R.id.textFieldName);
        TextView valueText = view.findViewById(R.id.textField);

        boolean isShowTitle = true;
        PreviewFieldConfigs previewFieldConfigs = null;
        if (ObjectUtils.isNotNull(firstFieldObject.getPreviewFieldConfigs())) {
            previewFieldConfigs = firstFieldObject.getPreviewFieldConfigs();
            if (ObjectUtils.isNotNull(previewFieldConfigs.isShowTitle())) {
                isShowTitle = previewFieldConfigs.isShowTitle();
            }
        }

        if (ObjectUtils.isNotEmpty(firstFieldObject.getFirstFieldLocalisedName())) {
            if (isShowTitle)
                labelText.setText(firstFieldObject.getFirstFieldLocalisedName());
            else
                labelText.setVisibility(View.GONE);
        } else {
            labelText.setVisibility(View.GONE);
        }

        // renderFieldValue may return a CharSequence or another object, and its toString() decides
        // whether the value is empty. Multimedia values returned as a CharSequence are set as-is
        // so their spans survive. Everything else is restyled from its string form.
        Object formFieldObjectViews = FormFieldViews.renderFieldValue(null, context, firstFieldObject.getFirstFieldValue(), firstFieldObject, modelChat, this.chatPresenter, valueText);
        String contentValue = formFieldObjectViews.toString();

        if (ObjectUtils.isNotEmpty(contentValue)) {
            if (ObjectUtils.isEqual(firstFieldObject.getFirstFieldDescription(), "multimedia") && formFieldObjectViews instanceof CharSequence) {
                valueText.setText((CharSequence) formFieldObjectViews);
            } else {
                valueText.setText(styleFieldValue(contentValue, firstFieldObject, context, valueText));
            }
        } else {
            // Empty values show a "----" placeholder unless the form's hideEmptyFields is true, in
            // which case the label and value are both hidden. addFieldView inflates a fresh row
            // for every field, so hiding here needs no matching reset.
            if (ObjectUtils.isNotNull(modelForm) && ObjectUtils.isNotNull(modelForm.getFormSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting()) && ObjectUtils.isNotNull(modelForm.getFormSetting().getFormBubbleSetting().isHideEmptyFields()) && ObjectUtils.isTrue(modelForm.getFormSetting().getFormBubbleSetting().isHideEmptyFields())) {
                labelText.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);
            } else {
                valueText.setText("----");
            }
        }
    }

    /**
     * debounce emits a click only after 400 ms without another click. A rapid double tap therefore
     * opens the submission once, 400 ms after the last tap.
     */
    private void bindBubbleClick(ModelChat modelChat, ModelFormAnswerSummary formAnswerSummary, boolean selectionEnabled) {
        com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                .debounce(400, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(__ -> onFormBubbleClicked(selectionEnabled, formAnswerSummary, modelChat, __));
    }

    /**
     * A long press passes isRetryRequired=true, so a QUEUED chat gets a Retry entry from a long
     * press but not from the options icon. During selection mode it only warns.
     */
    private void bindLongClick(ModelForm formOfChat, View bubble, ModelFormAnswerSummary summary, ModelChat chat, boolean selectionEnabled) {
        com.jakewharton.rxbinding.view.RxView.longClicks(bubble).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (chatPresenter.isSelectionModeActive()) {
                    Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                } else {
                    showOptionsDialog(formOfChat, summary, chat, selectionEnabled, true);
                }
            }
        });
    }

    /**
     * Shows the upload progress while media remain and the chat is neither sent nor failed. The
     * number shown is the item currently uploading: with 2 of 5 uploaded, the text reads 3 of 5. A
     * total of zero hides the row.
     */
    private void bindUploadProgress(ModelChat chat, TextView mediaFormProgressTextView) {
        if (chat.getTotalMediaCount() != 0 && chat.getUploadedMediaCount() != chat.getTotalMediaCount() && !ModelChat.isInSentState(chat) && !ModelChat.isInSubmissionFailedState(chat)) {
            mediaFormProgressTextView.setVisibility(View.VISIBLE);
            mediaFormProgressConstraintLayout2.setVisibility(View.VISIBLE);
            // uploadedMediaCount + 1 makes the count 1-based for the item in flight.
            mediaFormProgressTextView.setText(context.getString(R.string.uploading_media_out_of, String.valueOf(chat.getUploadedMediaCount() + 1), String.valueOf(chat.getTotalMediaCount())));
        } else {
            mediaFormProgressTextView.setVisibility(View.GONE);
            mediaFormProgressConstraintLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the "submitted by" or "drafted by" line, with the time when one is available. A null
     * display name hides the line.
     */
    private void bindSubmittedBy(ModelChat modelChat) {
        String submittedBySenderName = getUserName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName(), context);
        String timeToDisplay = "";

        // Own chats use the local timestamp and others use the server timestamp. A null or
        // non-positive timestamp leaves the time empty, and the string variant without a time is
        // used.
        if (modelChat.fromSelf()) {
            if (modelChat.getLocalTimestamp() != null && modelChat.getLocalTimestamp() > 0) {
                this.chatPresenter.getDateHelper();
                timeToDisplay = DateHelper.formatTime(new Date(modelChat.getLocalTimestamp()));
            }
        } else {
            if (modelChat.getServerTimestamp() != null && modelChat.getServerTimestamp() > 0) {
                this.chatPresenter.getDateHelper();
                timeToDisplay = DateHelper.formatTime(new Date(modelChat.getServerTimestamp()));
            }
        }

        // DRAFT chats use the drafted-by strings and every other status the submitted-by strings,
        // each with or without the time part.
        if (ObjectUtils.isNotNull(submittedBySenderName)) {
            submittedByTextView.setVisibility(View.VISIBLE);

            if (ObjectUtils.isNotEmpty(timeToDisplay)) {
                if (modelChat.getStatus().equals("DRAFT")) {
                    submittedByTextView.setText(context.getString(R.string.drafted_by_at, submittedBySenderName, timeToDisplay));
                } else {
                    submittedByTextView.setText(context.getString(R.string.submitted_by_at, submittedBySenderName, timeToDisplay));
                }

            } else {
                if (modelChat.getStatus().equals("DRAFT")) {
                    submittedByTextView.setText(context.getString(R.string.drafted_by, submittedBySenderName));
                } else {
                    submittedByTextView.setText(context.getString(R.string.submitted_by, submittedBySenderName));
                }
            }
        } else {
            submittedByTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the poll's votes with a progress message, converts the response to a List through
     * the shared ObjectMapper, and opens ShowResultActivity with it as the votersList extra.
     */
    public static void showVotesDetails(Context context, ModelChat modelChat) {
        ApiClient.enqueueWithProgress(
                ApiClient.getRetrofit().create(ChatApi2.class).getPollVotes(modelChat.getPoll().getPollId().toString()),
                ApplicationFile.getInstance().getAppContext().getString(R.string.text_loading_votes_details),
                new ResponseCallback() {
                    @Override
                    public void execute(SPResult res) {
                        Object votesList = res.getResponse();
                        List arrayList = ApplicationFile.getInstance().getObjectMapper().convertValue(votesList, List.class);
                        Intent intent = new Intent(context, ShowResultActivity.class);
                        intent.putStringArrayListExtra("votersList", (ArrayList) arrayList);
                        context.startActivity(intent);
                    }
                }
        );
    }

    /**
     * Slot 1 gets Edit and slot 2 gets Discard, both built for the current member's user id and
     * bound with a null answer id list.
     */
    private void bindDraftActions(ModelChat chat, ModelFormAnswerSummary modelFormAnswerSummary, boolean selectionEnabled) {
        setActionButtonVisibility(1, View.VISIBLE);
        setActionButtonVisibility(2, View.VISIBLE);
        Action editActionAudioRecording = Action.getEditActionButton(this.chatPresenter.getCurrentMember().getUserId(), this.context);
        ActionButtons.bindActionButton(actionButton1, editActionAudioRecording, chat, this.chatPresenter.getGroup(), modelFormAnswerSummary, selectionEnabled, null, this.chatPresenter, false);
        Action discardActionButton = Action.getDiscardActionButton(this.chatPresenter.getCurrentMember().getUserId(), this.context);
        ActionButtons.bindActionButton(actionButton2, discardActionButton, chat, this.chatPresenter.getGroup(), modelFormAnswerSummary, selectionEnabled, null, this.chatPresenter, false);
        // Hides slots 3 through 7; the bound of 8 is exclusive.
        for (int i = 3; i < 8; i++) {
            setActionButtonVisibility(i, View.GONE);
        }
    }

    /** The names of the chat's recipients who are USER members of its group, other than the signed-in user and the sender. */
    public static ArrayList<String> recipientNames(ModelChat modelChat) {
        // Recipients with no member record in the chat's group are skipped. The names follow the
        // recipient order, so a recipient listed twice appears twice.
        ArrayList<String> optionsHr = new ArrayList<>();
        for (UUID recipientsItem : modelChat.getRecipients()) {
            ModelGroupMember groupMember = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().findMember(modelChat.getGroupId(), recipientsItem);
            if (groupMember != null) {
                // Excludes the signed-in user and the chat's sender, and keeps only members whose
                // role is exactly USER, so members with any other role are left out.
                if (!groupMember.getUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserUuid()) && groupMember.getRole().equals("USER") && !groupMember.getUserId().equals(modelChat.getFromUserId())) {
                    optionsHr.add(groupMember.getUserName());
                }
            }
        }
        return optionsHr;
    }

    /**
     * Ends the poll on the server, then replaces the local poll with the server response, marks it
     * stopped and saves the chat. The chat is then handed to
     * NotificationHelper.handleGroupChatMessage. A failure there is printed and does not undo the
     * save. The empty string is the progress text passed to enqueueWithProgress.
     */
    public static void stopPoll(ModelChat modelChat) {
        ApiClient.enqueueWithProgress(
                ApiClient.getRetrofit().create(ChatApi2.class).stopPoll(modelChat.getPoll().getPollId().toString()),
                "",
                new ResponseCallback() {
                    @Override
                    public void execute(SPResult res) {
                        modelChat.setPoll(ApplicationFile.getInstance().getObjectMapper().convertValue(res.getResponse(), ModelPoll.class));
                        modelChat.getPoll().setStopPoll(true);
                        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChat(modelChat);
                        try {
                            NotificationHelper.handleGroupChatMessage(null, modelChat, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Runs the highlight only when the chat asks for it. The animation is posted on a Handler for
     * the current thread's looper and starts 250 ms later.
     */
    private void displayHighlight(ModelChat modelChat) {
        if (modelChat.showHighlight()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> animateHighlight(modelChat), 250);
        }
    }

    /**
     * Returns null for empty JSON or when parsing fails; bindComments then shows only the count,
     * without a preview line.
     */
    private ModelComment getModelComment(String json) {
        ModelComment modelComment = null;
        if (ObjectUtils.isNotEmpty(json)) {
            try {
                modelComment = ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelComment.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelComment;
    }

    private void hideDateDividerView() {
        mDateDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Delegates to ActionButtons.showActionButtons with the seven slots and a host that exposes
     * the presenter's repository holder and disposables. onActionsLoaded reveals the divider and
     * row when actions exist, and hides the divider and loader when none exist. hideLoading hides
     * the divider and row.
     */
    private void bindFormActions(ModelChat modelChat, ModelFormAnswerSummary formAnswerSummary, boolean selectionEnabled, ArrayList<String> answerIds,boolean bindAllActions) {
        ActionButtons.showActionButtons(modelChat, this.context, this.chatPresenter.getGroup(), this.chatPresenter.getCurrentMember(), formAnswerSummary, selectionEnabled, answerIds, new ActionButtons.ActionHost() {
            @Override
            public RepositoryHolder getAppContainer() {
                return chatPresenter.getDatabaseManager();
            }

            @Override
            public void onActionsLoaded(List<Action> availableActions) {
                if (ObjectUtils.isEmpty(availableActions)) {
                    formDetailsDivider.setVisibility(View.GONE);
                    performingActionLayout.setVisibility(View.GONE);
                    performingLoaderAnimation.setVisibility(View.GONE);
                } else {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    actionButtonHorizontalView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideLoading() {
                formDetailsDivider.setVisibility(View.GONE);
                actionButtonHorizontalView.setVisibility(View.GONE);
            }

            @Override
            public io.reactivex.disposables.CompositeDisposable getDisposables() {
                return chatPresenter.getDisposables();
            }
        }, this.buildActionButtonList(),bindAllActions);
    }

    /**
     * Each field gets a freshly inflated row, which is attached to the container before its
     * content is bound.
     */
    private void addFieldView(Context context, ModelChat modelChat, ModelForm modelForm, FirstFieldObject firstFieldObject) {
        View newView = LayoutInflater.from(context).inflate(R.layout.form_dashboard_info_layout, null, false);
        formAnswerLinearLayout.addView(newView);
        bindFieldView(newView, firstFieldObject, context, modelChat, modelForm);
    }

    /**
     * Adds 25 dp of top padding only between two consecutive FORM bubbles with no divider between
     * them. On the first row, with a missing neighbour, after a non-form neighbour, or when a
     * divider is shown, the top padding is zero.
     */
    private void setParentLayoutPadding(ModelChat modelChat, int position) {
        if (position > 0) {
            ModelChat previousChat = this.chatPresenter.getChatAt((position - 1));
            if (previousChat != null && modelChat != null) {
                if (ObjectUtils.isEqual(previousChat.getType(), "FORM")) {
                    boolean showDateDivider = showDateDivider(position, modelChat);
                    boolean showUnreadDivider = showUnreadDivider(position, modelChat);
                    if (showDateDivider || showUnreadDivider) {
                        ToastUtils.setPadding(this.parentLayout, 0, 0, 0, 0);
                    } else {
                        ToastUtils.setPadding(this.parentLayout, 0, ToastUtils.dpToPx(25f, this.context), 0, 0);
                    }
                } else {
                    ToastUtils.setPadding(this.parentLayout, 0, 0, 0, 0);
                }
            } else {
                ToastUtils.setPadding(this.parentLayout, 0, 0, 0, 0);
            }
        } else {
            ToastUtils.setPadding(this.parentLayout, 0, 0, 0, 0);
        }
    }

    /**
     * Wraps the summary's single first field, its key, type description and value, so
     * bindFieldView can render it like any other preview field.
     */
    private FirstFieldObject createFirstFieldObject(String firstFieldKey, String firstFieldDescription, Object firstFieldValue) {
        FirstFieldObject firstFieldObject = new FirstFieldObject();
        firstFieldObject.setFirstFieldKey(firstFieldKey);
        firstFieldObject.setFirstFieldDescription(firstFieldDescription);
        firstFieldObject.setFirstFieldValue(firstFieldValue);
        return firstFieldObject;
    }

    private void deleteChat(ModelChat modelChat) {
        this.chatPresenter.addChat(modelChat);
    }

    /**
     * Asks the presenter for the chat's unread count off the main thread and rebinds the comment
     * block only when the count is positive. A null or zero count leaves the output of the first
     * pass in place.
     */
    private void loadCommentCount(ModelChat modelChat, ModelForm modelForm) {
        this.chatPresenter.getDisposables().add(
                this.chatPresenter.getUnreadCount(modelChat.getChatId())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(commentCount -> {
                            if (commentCount != null && commentCount > 0) {
                                bindComments(modelChat, modelForm, commentCount);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        })
        );
    }

    /**
     * Returns the slots in order 1 to 7, so index 0 holds actionButton1.
     */
    private List<TextView> buildActionButtonList() {
        List<TextView> actionButtons = new ArrayList<>();

        for (int i = 1; i <= 7; i++) {
            switch (i) {
                case 1:
                    actionButtons.add(actionButton1);
                    break;
                case 2:
                    actionButtons.add(actionButton2);
                    break;
                case 3:
                    actionButtons.add(actionButton3);
                    break;
                case 4:
                    actionButtons.add(actionButton4);
                    break;
                case 5:
                    actionButtons.add(actionButton5);
                    break;
                case 6:
                    actionButtons.add(actionButton6);
                    break;
                case 7:
                    actionButtons.add(actionButton7);
                    break;
                default:
                    break;
            }
        }

        return actionButtons;
    }

    /**
     * The row at position 0 always gets a date divider. Any other row gets one when it and the
     * chat at position - 1 both have positive local timestamps that fall on different days. For
     * example, a chat at 09:00 after one from the previous evening shows a divider. A missing
     * timestamp on either side, or a negative position, suppresses it.
     */
    private boolean showDateDivider(int position, ModelChat modelChat) {
        boolean showDividerForChat = false;

        if (position == 0) {
            showDividerForChat = true;
        } else if (position < 0) {
            showDividerForChat = false;
        } else {
            ModelChat nextChat = this.chatPresenter.getChatAt((position - 1));

            if (nextChat == null) {
                showDividerForChat = false;
            } else {
                if (modelChat.getLocalTimestamp() != null && modelChat.getLocalTimestamp() > 0 && nextChat.getLocalTimestamp() != null && nextChat.getLocalTimestamp() > 0) {
                    if (ObjectUtils.isFalse(DateFormatUtils.isSameDay(new Date(modelChat.getLocalTimestamp()), new Date(nextChat.getLocalTimestamp())))) {
                        showDividerForChat = true;
                    }
                } else {
                    showDividerForChat = false;
                }
            }
        }
        return showDividerForChat;
    }

    private void showDateDividerView(ModelChat modelChat) {
        if (modelChat.getLocalTimestamp() == null) {
            hideDateDividerView();
            return;
        }
        Date date = new Date(modelChat.getLocalTimestamp());
        mDateTextView.setText(DateFormatUtils.formatDividerDate(date.getTime(), this.context));
        mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the static ChatListFragment.pendingChatId so that only one unread divider appears
     * across all holders. A chat that already holds the id always shows the divider, which keeps
     * rebinds and repeated calls consistent. Position 0 never shows it.
     */
    private boolean showUnreadDivider(int position, ModelChat modelChat) {
        if (ChatListFragment.pendingChatId != null && ChatListFragment.pendingChatId.equals(modelChat.getChatId())) {
            return true;
        }
        boolean showDividerForChat = false;
        if (position == 0) {
            showDividerForChat = false;
        } else if (position < 0) {
            showDividerForChat = false;
        } else {
            ModelChat nextChat = this.chatPresenter.getChatAt((position - 1));
            if (nextChat == null) {
                showDividerForChat = false;
            } else {
                showDividerForChat = (modelChat.isUnseen() && ObjectUtils.isFalse(nextChat.isUnseen()));
                // Otherwise the divider goes on an unseen chat whose predecessor at position - 1
                // has been seen, and only if no chat has claimed the id yet. That chat then claims
                // it.
                if (showDividerForChat && ChatListFragment.pendingChatId == null) {
                    ChatListFragment.pendingChatId = modelChat.getChatId();
                } else {
                    showDividerForChat = false;
                }
            }
        }
        return showDividerForChat;
    }

    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(this.context.getString(R.string.text_unread_message));
    }

    /**
     * Used when the answer behind a summary is not stored locally. It downloads the answer with a
     * loader, and on failure shows a not-found toast and dismisses the progress dialog.
     */
    private void downloadFormAndRetry(ModelForm modelForm, ModelFormAnswerSummary formAnswerSummary, ModelChat modelChat, boolean selectionEnabled, boolean isRetryRequired) {
        ApiClient.enqueueWithLoader(
                ApiClient.getRetrofit().create(FormApi.class).getFormAnswer(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId()),
                R.string.downloading_form_details,
                new ResponseCallback2() {
                    @Override
                    public void onError(SPResult res) {
                        ToastUtils.showLongToast(context.getString(R.string.formanswer_not_found));
                        PhoneHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(SPResult res) {
                        PhoneHelper.dismissProgressDialog();
                        Object formAnswerObject = res.getResponse();
                        ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswerObject, ModelFormAnswer.class);

                        try {
                            // The answer is stored before the dialog is reopened, so
                            // showOptionsDialog finds it locally and does not download again. A
                            // SQLException skips both the reopening and the indexing by LuceneJob.
                            RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().getDao().create(formAnswer);
                            showOptionsDialog(modelForm, formAnswerSummary, modelChat, selectionEnabled, isRetryRequired);
                            LuceneJob.startIndexingFormAnswer(formAnswer);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
    }

    /**
     * Builds the long-press or options-icon menu from the chat's type, mode, status, the member's
     * role and feature flags, then shows it and dispatches the chosen entry. It can return early
     * to download a missing answer and is then called again from the download callback.
     */
    private void showOptionsDialog(ModelForm formOfChat, ModelFormAnswerSummary formAnswerSummary, ModelChat modelChat, boolean selectionEnabled, boolean isRetryRequired) {
        ArrayList options = new ArrayList();
        // Outside selection mode the full list is built. In selection mode the dialog offers only
        // View as PDF.
        if (ObjectUtils.isFalse(selectionEnabled)) {
            if (ObjectUtils.isNotNull(modelChat.getGroupId())) {
                List recipients = modelChat.getRecipients();
                ModelGroupMember member = this.chatPresenter.getCurrentMember();
                if (modelChat.getType().equals("FORM")) {
                    //For disabling View Submission on tap
                    if (formOfChat != null && formOfChat.getFormSetting() != null && formOfChat.getFormSetting().getFormBubbleSetting() != null && formOfChat.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null && formOfChat.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                        options.add(new ChatBubbleOption(modelChat.getChatId(), VIEW_SUBMISSION_DETAILS));
                    }
                    options.add(new ChatBubbleOption(modelChat.getChatId(), COPY_ANSWER_TO_CLIPBOARD));
                    options.add(new ChatBubbleOption(modelChat.getChatId(), COPY_ANSWER));
                    if (modelChat.getMode() != null && modelChat.getMode().equals("BROADCAST")) {
                        options.add(new ChatBubbleOption(modelChat.getChatId(), ENTITY_STATUS));
                    }
                    // When the summary's answer is not stored locally, the method downloads it and
                    // returns, and the dialog is rebuilt after the download. Otherwise View as PDF
                    // is added only for SENT chats, and only when the app is neither restricted
                    // nor forwarding-enabled.
                    if (formAnswerSummary != null) {
                        ModelFormAnswer formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(formAnswerSummary.getAnswerId());
                        if (formAnswer == null) {
                            downloadFormAndRetry(formOfChat, formAnswerSummary, modelChat, selectionEnabled, isRetryRequired);
                            return;
                        } else {
                            //Add view PDF option only in SENT state
                            if (ModelChat.isInSentState(modelChat) && !FeatureFlags.isRestricted() && !FeatureFlags.isForwardingEnabled()) {
                                options.add(new ChatBubbleOption(modelChat.getChatId(), VIEW_AS_PDF));
                            }
                        }
                    }
                    // Current Assignees appears only after the assignee lookup in bindView has
                    // produced a non-empty list.
                    if (ObjectUtils.hasItems(currentAssignees)) {
                        options.add(new ChatBubbleOption(modelChat.getChatId(), CURRENT_ASSIGNEES));
                    }

                    //delete follows the form's disable_delete setting
                    if (ModelChat.isChatExistOnServer(modelChat)) {
                        if (formOfChat != null && !formOfChat.getDisableDelete()) {
                            // Super admins can always delete. Anyone else can delete only when the
                            // chat's single recipient is the answer's creator and that creator is
                            // the signed-in user. Both cases also require a stored form whose
                            // disableDelete is false.
                            if (member.isSuperAdmin()) {
                                options.add(new ChatBubbleOption(modelChat.getChatId(), DELETE));
                            } else if (recipients != null && recipients.size() == 1 && recipients.get(0).equals(formAnswerSummary.getCreatedBy()) && formAnswerSummary.getCreatedBy().equals(this.chatPresenter.getSelfUserId())) {
                                options.add(new ChatBubbleOption(modelChat.getChatId(), DELETE));
                            }
                        }
                    } else if (ModelChat.isInDraftState(modelChat)) {
                    } else if (ModelChat.isInSubmissionFailedState(modelChat)) {
                    }

                    if (FeatureFlags.isForwardingEnabled())
                        options.add(new ChatBubbleOption(modelChat.getChatId(), FORWARD));
                }
                ModelGroupMember currentMember = this.chatPresenter.getCurrentMember();
                // Only SUPERADMIN members (compared ignoring case) get Add to ledger, and only for
                // payments not yet linked to a ledger entry. A payment text that cannot be parsed
                // adds nothing.
                if (modelChat.getType().equals("PAYMENT") && currentMember != null && currentMember.getRole().equalsIgnoreCase("SUPERADMIN")) {
                    try {
                        ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelPayment.class);
                        if (modelPayment.getLedgerEntryId() == null) {
                            options.add(new ChatBubbleOption(modelChat.getChatId(), ADD_LEDGER));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Image chats get Copy and Forward regardless of their status.
            if (modelChat.getType().equals("IMAGE")) {
                options.add(new ChatBubbleOption(modelChat.getChatId(), COPY));
                options.add(new ChatBubbleOption(modelChat.getChatId(), FORWARD));

            }

            // Failed submissions always get Retry. Queued ones get it only from a long press,
            // through isRetryRequired. Both lead to retrySubmission.
            if (ModelChat.isInSubmissionFailedState(modelChat)) {
                options.add(new ChatBubbleOption(modelChat.getChatId(), RETRY));
            }

            // Topic-mode chats get Comment and chat-mode ones get Reply, in both cases only once
            // sent.
            if (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "TOPIC") && ModelChat.isInSentState(modelChat)) {
                options.add(new ChatBubbleOption(modelChat.getChatId(), COMMENT));
            } else if (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "CHAT") && ModelChat.isInSentState(modelChat)) {
                options.add(new ChatBubbleOption(modelChat.getChatId(), REPLY));
            }

            if (ModelChat.isInQueuedState(modelChat) && isRetryRequired) {
                options.add(new ChatBubbleOption(modelChat.getChatId(), RETRY));
            }

            // Add people is offered on sent chats to admins, unless the app is restricted.
            if (ObjectUtils.isNotNull(this.chatPresenter.getCurrentMember()) && (this.chatPresenter.getCurrentMember().isAdmin() || this.chatPresenter.getCurrentMember().isAdmin()) && ModelChat.isInSentState(modelChat)) {
                if (!FeatureFlags.isRestricted()) {
                    options.add(new ChatBubbleOption(modelChat.getChatId(), ADD_PEOPLE));
                }
            }

            // Added to every dialog built outside selection mode.
            options.add(new ChatBubbleOption(modelChat.getChatId(), CHOOSE_PREVIEW_FIELDS));
        } else {
            //for case when selection mode is ON
            options.add(new ChatBubbleOption(modelChat.getChatId(), VIEW_AS_PDF));
        }

        if (ListHelper.isNotEmpty(options)) {
            // The chosen entry is recovered from the list adapter, and its title is compared with
            // the localized option strings in order. Only the first matching branch runs.
            SelectionFragment.showAdapterDialog(
                    new LongPressListAdapter(this.context, R.layout.tab_longpress_chatlist, options),
                    "Option list",
                    null,
                    new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object o) {
                            ChatBubbleOption option = (ChatBubbleOption) ((ListView) parent).getAdapter().getItem(position);
                            String actionString = "";

                            // Shows the assignee names in a filtered list dialog.
                            if (CURRENT_ASSIGNEES.equals(option.getOptionTitle())) {
                                ArrayList<String> optionsHr = currentAssignees;
                                SelectionFragment.showFilteredDialog(
                                        optionsHr,
                                        context.getResources().getString(R.string.Users_on_whom_action),
                                        true,
                                        null
                                );
                            } else if (DELETE.equals(option.getOptionTitle())) {
                                deleteChat(modelChat);
                            } else if (COPY.equals(option.getOptionTitle())) {
                                // The copied text depends on the chat type: a form summary is
                                // formatted by ChatTextFormatter, a payment gives its message, and
                                // other types give their raw text. A parse failure copies an empty
                                // string.
                                String text = "";
                                if (modelChat.getType().equals("FORM")) {
                                    try {
                                        ModelFormAnswerSummary chatBubbleFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                                        text = ChatTextFormatter.formatFormSummary(chatBubbleFormAnswerSummary);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (modelChat.getType().equals("PAYMENT")) {
                                    try {
                                        ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelPayment.class);
                                        text = modelPayment.getMessage();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    text = modelChat.getText();
                                }
                                // The same text is used as both the clip label and the content.
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData data = ClipData.newPlainText(text, text);
                                clipboard.setPrimaryClip(data);
                            } else if (CALL.equals(option.getOptionTitle())) {
                                ScreenNavigator.callPhone(context, modelChat.getSenderPhone());
                            } else if (ENTITY_STATUS.equals(option.getOptionTitle())) {
                                openEntityStatus(context, modelChat.getGroupId(), modelChat.getChatId());
                            } else if (RETRY.equals(option.getOptionTitle())) {
                                if (ObjectUtils.isNotNull(modelChat)) {
                                    retrySubmission(modelChat, formAnswerSummary);
                                }
                            } else if (SHOW_ALL_RECIPIENTS.equals(option.getOptionTitle())) {
                                SelectionFragment.showSimpleDialogWithOptions(
                                        recipientNames(modelChat),
                                        "Select form",
                                        "Select form",
                                        true,
                                        new ItemSelectListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object o) {

                                            }
                                        },
                                        false
                                );
                            } else if (COMMENT.equals(option.getOptionTitle())) {
                                // Comments open only for topic-mode chats that are sent or already
                                // exist on the server.
                                if ((ModelChat.isInSentState(modelChat) || ModelChat.isChatExistOnServer(modelChat)) && ObjectUtils.isEqual(modelChat.getMode(), "TOPIC")) {
                                    CommentsActivity.startChatComments(context, modelChat.getChatId());
                                }
                            } else if (REPLY.equals(option.getOptionTitle())) {
                                chatPresenter.openReply(modelChat);
                            } else if (STOP.equals(option.getOptionTitle())) {
                                stopPoll(modelChat);
                            } else if (SHOW_ALL_VOTES.equals(option.getOptionTitle())) {
                                showVotesDetails(context, modelChat);
                            } else if (VIEW_AS_PDF.equals(option.getOptionTitle())) {
                                // Parses the summary from the chat text, fetches the answer's HTML
                                // from the server, and opens HTMLViewActivity with the summary's
                                // name as title and the raw chat text under
                                // modelFormAnswerSummary. A parse failure is only printed.
                                FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);

                                try {
                                    ModelFormAnswerSummary modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);

                                    ApiClient.enqueueWithProgress(
                                            formApi.getAnswerHtml(modelFormAnswerSummary.getGroupId(), modelFormAnswerSummary.getFormId(), modelFormAnswerSummary.getAnswerId()),
                                            R.string.loading_content,
                                            new ResponseCallback() {
                                                @Override
                                                public void execute(SPResult res) {
                                                    String htmlContent = (String) res.getResponse();
                                                    Intent intent = new Intent(context, HTMLViewActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("HTML_CONTENT", htmlContent);
                                                    bundle.putString("title", modelFormAnswerSummary.getName());
                                                    bundle.putString("modelFormAnswerSummary", modelChat.getText());

                                                    intent.putExtras(bundle);
                                                    context.startActivity(intent);
                                                }
                                            }
                                    );
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else if (ADD_PEOPLE.equals(option.getOptionTitle())) {
                                // Opens the member picker in SELECT_ASSIGNEE mode for this chat,
                                // through startActivityForResult with request code 1002, so the
                                // result reaches the hosting activity.
                                Intent intent = new Intent(context, ActivityForwardMessage.class);
                                intent.putExtra("groupId", chatPresenter.getGroup().getGroupId().toString());
                                intent.putExtra("MODE", "SELECT_ASSIGNEE");
                                intent.putExtra("CHAT_ID", modelChat.getChatId().toString());
                                ((Activity) context).startActivityForResult(intent, 1002);
                            } else if (CHOOSE_PREVIEW_FIELDS.equals(option.getOptionTitle())) {
                                ModelFormAnswerSummary modelFormAnswerSummary = null;
                                try {
                                    modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // The form for the picker comes from the summary parsed out of the
                                // chat text, not from the form passed into the dialog.
                                ModelForm modelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(modelFormAnswerSummary.getFormId());

                                showPreviewFieldPicker(modelForm);
                            } else if (COPY_ANSWER.equals(option.getOptionTitle())) {
                                // Duplicates the stored answer into a new answer with the same
                                // answer map, priority and status, saves it, and opens it in
                                // CREATING_ANSWER mode with the original action. The new answer is
                                // opened for editing, and any failure is only printed.
                                ModelFormAnswer formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                                if (ObjectUtils.isNotNull(formAnswer)) {
                                    try {
                                        if (ObjectUtils.isNotNull(formAnswer.getAction())) {
                                            actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswer.getAction());
                                        }

                                        ModelFormAnswer newFormAnswer = new ModelFormAnswer((LinkedHashMap) (formAnswer.getAnswer()), formAnswer.getFormId(), formAnswer.getFormId());
                                        newFormAnswer.setPriority(formAnswer.getPriority());
                                        newFormAnswer.setStatus(formAnswer.getStatus());

                                        RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().save(newFormAnswer);
                                        SubmitFormActivity.SubmitFormBuilder submitFormBuilder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER, (Activity) context, formAnswer.getGroupId(), formAnswer.getFormId());
                                        submitFormBuilder.setAnswerId(newFormAnswer.getAnswerId());
                                        submitFormBuilder.setActionString(actionString);
                                        SubmitFormActivity.openForm(submitFormBuilder);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            } else if (FORWARD.equals(option.getOptionTitle())) {
                                try {
                                    ModelFormAnswerSummary formAnswerSummaryChatContent = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                                    ActivityForwardMessage.start((Activity) context, "MODE_FORWARD_FORM_TO_GROUP", formAnswerSummaryChatContent);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (COPY_ANSWER_TO_CLIPBOARD.equals(option.getOptionTitle())) {
                                // Serializes a map with the keys answer and chat to JSON and
                                // copies it through ChatTextFormatter. A missing answer or a
                                // serialization error is reported in a toast.
                                ModelFormAnswer modelFormAnswerToBeCopied = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                                if (modelFormAnswerToBeCopied == null) {
                                    ToastUtils.showLongToast("Answer is null");
                                } else {
                                    try {
                                        HashMap<String, Object> clipboardMap = new HashMap<>();

                                        clipboardMap.put("answer", modelFormAnswerToBeCopied);
                                        clipboardMap.put("chat", modelChat);

                                        String jsonString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(clipboardMap);

                                        ChatTextFormatter.copyToClipboard(ApplicationFile.getInstance().getApplicationContext(), jsonString);
                                        ToastUtils.showLongToast("Copied!");
                                    } catch (Exception e) {
                                        ToastUtils.showLongToast(e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            } else if (VIEW_SUBMISSION_DETAILS.equals(option.getOptionTitle())) {
                                RepositoryHolder.InstanceProvider factory = RepositoryHolder.Companion;
                                // Looks up the answer by the summary's answer id, or by the chat
                                // id when there is no summary. The routing then matches
                                // onFormBubbleClicked, but without the disable-on-tap check.
                                ModelFormAnswer formAnswer = factory.getOrCreate().getModelFormAnswerRepository().findById(ObjectUtils.isNotNull(formAnswerSummary) ? formAnswerSummary.getAnswerId() : modelChat.getChatId());
                                ModelForm modelForm = factory.getOrCreate().getModelFormRepository().getForm(formAnswer.getFormId(), formAnswer.getGroupId());
                                try {
                                    if (ObjectUtils.isNotNull(formAnswer.getAction())) {
                                        actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswer.getAction());
                                    }
                                    // Case management applies only to SENT chats of forms with a
                                    // parent schema or child schemas. Everything else opens in
                                    // READING_ANSWER mode.
                                    if (modelChat.getStatus().equals("SENT") && modelForm != null && (modelForm.getParentSchemaIdentifier() != null || modelForm.getChildSchemaIdentifiers() != null)) {
                                        Intent intent = new Intent(context, CaseManagementActivity.class);
                                        Bundle bundle = new Bundle();

                                        intent.putExtra("group_id", formAnswer.getGroupId().toString());
                                        intent.putExtra("form_id", formAnswer.getFormId().toString());
                                        intent.putExtra("answer_id", formAnswer.getAnswerId().toString());
                                        intent.putExtra("action_string", actionString);

                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        SubmitFormActivity.SubmitFormBuilder submitFormBuilder = new SubmitFormActivity.SubmitFormBuilder(
                                                SubmitFormActivity.FormOpenMode.READING_ANSWER,
                                                (Activity) context,
                                                formAnswer.getGroupId(),
                                                formAnswer.getFormId()
                                        );

                                        submitFormBuilder.setAnswerId(formAnswer.getAnswerId());
                                        submitFormBuilder.setActionString(actionString);
                                        SubmitFormActivity.openForm(submitFormBuilder);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    if (ObjectUtils.isNotEmpty(e.getMessage())) {
                                        Toast.makeText(context, ErrorMessages.fromException(e), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns null when the text is null or when any parse failure occurs. bindView then sets the
     * title and stops.
     */
    private ModelFormAnswerSummary parseFormAnswerSummary(ModelChat modelChat) {
        ModelFormAnswerSummary modelFormAnswerSummary = null;
        try {
            if (modelChat.getText() != null) {
                modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
            }
        } catch (Exception ignore) {
        }
        return modelFormAnswerSummary;
    }

    /**
     * Defaults are Small, Regular and colorTextPrimary, and non-empty preview config values
     * override them. The size is set on the TextView itself as a side effect, so it applies to the
     * whole view. Weight and color go into spans on the returned text.
     */
    private CharSequence styleFieldValue(String contentValue, FirstFieldObject firstFieldObject, Context context, TextView valueTextView) {
        int fontColor = context.getResources().getColor(R.color.colorTextPrimary);
        String resolvedFontSize = "Small";
        String resolvedFontWeight = "Regular";
        String boldInputText;

        if (ObjectUtils.isNotNull(firstFieldObject.getPreviewFieldConfigs())) {
            PreviewFieldConfigs previewFieldConfigs = firstFieldObject.getPreviewFieldConfigs();
            if (ObjectUtils.isNotEmpty(previewFieldConfigs.getFontSize())) {
                resolvedFontSize = previewFieldConfigs.getFontSize();
            }
            if (ObjectUtils.isNotEmpty(previewFieldConfigs.getFontWeight())) {
                resolvedFontWeight = previewFieldConfigs.getFontWeight();
            }
            if (ObjectUtils.isNotEmpty(previewFieldConfigs.getFontColor())) {
                fontColor = Color.parseColor(previewFieldConfigs.getFontColor());
            }
        }

        com.fueled.snippety.core.Truss snippetyMessageBuilder = new com.fueled.snippety.core.Truss();

        boldInputText = ChatTextFormatter.getFontFamily(resolvedFontWeight);

        // ChatTextFormatter.getFontSize is used here, rather than getFontSizeForLabel, which the
        // pills use.
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ChatTextFormatter.getFontSize(resolvedFontSize));

        snippetyMessageBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(boldInputText, Typeface.NORMAL)));
        Snippety snippet2 = new Snippety();
        snippet2.textColor(fontColor);
        snippetyMessageBuilder.append(contentValue, snippet2);
        snippetyMessageBuilder.popSpan();

        return snippetyMessageBuilder.build();
    }

    /**
     * Small gives 13, Medium 15 and Large 18, all in sp as the pills apply them. Any other label
     * gives 15.
     */
    private int getFontSizeForLabel(String resolvedFontSize) {
        if (ObjectUtils.isEqual(resolvedFontSize, "Small")) {
            return 13;
        } else if (ObjectUtils.isEqual(resolvedFontSize, "Medium")) {
            return 15;
        } else if (ObjectUtils.isEqual(resolvedFontSize, "Large")) {
            return 18;
        }
        return 15;
    }

    // Picks a stable color from the palette using the sum of the string's characters.
    String getColorCodeForString(String color) {
        // Sums the UTF-16 code units and takes the sum modulo the palette size. For example, "ab"
        // gives 97 + 98 = 195, which selects index 3 of an 8-color palette. Anagrams therefore
        // share a color. The sum cannot overflow for strings under 32,768 characters, so the index
        // is never negative for them.
        int sum = 0;
        for (int i = 0, len = color.length(); i < len; i++) {
            sum += (int) color.charAt(i);
        }

        return (this.colorCodes[sum % this.colorCodes.length]);
    }

    public String getUserName(UUID userId, String senderPhone, String senderName, Context context) {
        return ChatSender.getSenderDisplayNameWithContext(userId, senderPhone, senderName, context);
    }

    /**
     * Shows every field that can be previewed, with the current preview fields preselected. The
     * listener validates the selection before anything is saved.
     */
    public void showPreviewFieldPicker(ModelForm modelForm) {
        SelectionFragment.showSelectionDialog(
                modelForm.getAllPreviewFieldOptionList(),
                modelForm.getPreviewFieldList(),
                this.context.getString(R.string.select_upto_5_fields_to_preview),
                "",
                false,
                new FieldSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList selectedFieldList) {
                        // More than five picks shows a toast and reopens the picker, discarding
                        // the picks. Five or fewer are saved on the form with createOrUpdate, and
                        // FirstFieldConfigurationJob is enqueued with the updated form. A save
                        // failure is printed, and the job is still enqueued.
                        if (selectedFieldList.size() > 5) {
                            ToastUtils.showLongToast(context.getString(R.string.cannot_select_more_than_5_fields));
                            showPreviewFieldPicker(modelForm);
                        } else {
                            modelForm.setPreviewFieldList(selectedFieldList);
                            modelForm.setSelectedForPreviewField(true);
                            try {
                                RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getDao().createOrUpdate(modelForm);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance().getApplicationContext(), modelForm, false);
                        }
                    }
                }
        );
    }

    /**
     * The index is the key's length modulo the palette size, so keys of equal length share colors.
     * With 4 colors, "OPEN" and "DONE" both take index 0 and "CLOSED" takes index 2.
     */
    String getStatusPillBackgroundColor(String statusKey) {
        return formStatusPillBackgroundColorCodes[statusKey.length() % formStatusPillBackgroundColorCodes.length];
    }

    /**
     * Uses the same length-based index as the background color, over the text-color palette.
     */
    String getStatusPillColor(String statusKey) {
        return formStatusPillColorCodes[statusKey.length() % formStatusPillColorCodes.length];
    }

    /**
     * Main entry, called for every bind of a FORM chat. The order matters. Dividers and padding
     * come first. Then the upload and sender lines. Then the summary and title, which can end the
     * bind early. Then status styling and click handlers. Then the assignee lookup and the action,
     * field, pill and comment content. The highlight and the queued-job check come last.
     */
    @Override
    public void bindView(final ModelChat modelChat, int position, boolean selectionEnabled) {
        // A chat without a status is left unbound, and the views keep their previous content.
        if (modelChat.getStatus() == null) {
            return;
        }

        /** Dividers **/
        if (ObjectUtils.isTrue(selectionEnabled)) {
            // In selection mode both dividers are hidden and the parent padding is not
            // recalculated.
            hideUnreadDividerView();
            hideDateDividerView();
        } else {
            updateDividers(modelChat, position);
            setParentLayoutPadding(modelChat, position);
        }

        bindUploadProgress(modelChat, mediaProgressCountTextView);
        bindSubmittedBy(modelChat);

        // The summary comes from the chat's JSON text and decides which local form is used for the
        // title, pills, fields and settings.
        final ModelFormAnswerSummary formAnswerSummary = parseFormAnswerSummary(modelChat);
        //Should be non-null

        ModelForm modelForm = formAnswerSummary != null ? RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getForm(formAnswerSummary.getFormId(), formAnswerSummary.getGroupId()) : null;
        // Without a stored form, or when its localized name is empty, the title is blank.
        if (modelForm != null) {
            formTitleTextView.setText(ObjectUtils.isNotEmpty(modelForm.getLocalisedName()) ? modelForm.getLocalisedName() : "");
        } else {
            formTitleTextView.setText("");
        }
        if (formAnswerSummary == null) {
            return;
        }
        // The unique sequence is appended after the form name; for example, the form name
        // "Inspection" and sequence 42 give "Inspection 42".
        if (formAnswerSummary.getUniqueSequence() != null) {
            formTitleTextView.setText(formTitleTextView.getText().toString() + " " + formAnswerSummary.getUniqueSequence());
        }

        /** Bubble colors by status **/
        applyStatusStyle(modelChat);

        // For chats that are not yet SENT, the summary's answer id is replaced by the chat id.
        // Every later lookup, retry and intent in this bind then uses the chat id.
        if (!ModelChat.isInSentState(modelChat)) {
            formAnswerSummary.setAnswerId(modelChat.getChatId());
        }

        if (ObjectUtils.isFalse(selectionEnabled)) {
            // The retry icon is wired only outside selection mode. Its click checks the selection
            // mode again, because the mode can change after binding.
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatPresenter.isSelectionModeActive()) {
                        Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                    } else {
                        retrySubmission(modelChat, formAnswerSummary);
                    }
                }
            });
        }

        // The options icon passes isRetryRequired=false, so it never offers Retry for queued
        // chats.
        optionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatPresenter.isSelectionModeActive()) {
                    Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                } else {
                    showOptionsDialog(modelForm, formAnswerSummary, modelChat, selectionEnabled, false);
                }
            }
        });

        ModelChat.isInDraftState(modelChat);
        modelChat.getChatId();

        // In selection mode, long press is not bound and the options icon is hidden.
        bindBubbleClick(modelChat, formAnswerSummary, selectionEnabled);
        if (ObjectUtils.isFalse(selectionEnabled)) {
            bindLongClick(modelForm, itemView, formAnswerSummary, modelChat, selectionEnabled);
        } else {
            hideOptionButton();
        }

        // Resolves the current assignee ids to member names off the main thread and stores them in
        // currentAssignees when the result arrives. Ids with no member, or with an empty member
        // name, are skipped. Errors leave the field unchanged.
        this.chatPresenter.getDisposables().add(
                new AsyncTaskRunner<String, ArrayList>()
                        .runUseCase(new AsyncTaskRunner.AsyncTask2<String, ArrayList>() {
                            @Override
                            public ArrayList transform(String input) {
                                ArrayList groupMemberArrayList = new ArrayList();
                                if (ObjectUtils.hasItems(modelChat.getCurrentAssignees())) {
                                    for (UUID userId : modelChat.getCurrentAssignees()) {
                                        ModelGroupMember groupMember = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().findMember(modelChat.getGroupId(), userId);
                                        if (ObjectUtils.isNotNull(groupMember) && ObjectUtils.isNotEmpty(groupMember.getGroupMemberName())) {
                                            groupMemberArrayList.add(groupMember.getGroupMemberName());
                                        }
                                    }
                                }
                                return groupMemberArrayList;
                            }

                            @Override
                            public void onResult(ArrayList result) {
                                super.onResult(result);
                                currentAssignees = result;
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        })
        );

        // Action buttons are bound with a null answer id list. The comment block is bound with an
        // unread count of 0 and refreshed when loadCommentCount delivers a positive count.
        bindActionButtons(modelChat, formAnswerSummary, selectionEnabled, null);
        bindFormFields(formAnswerSummary, modelChat, modelForm, context);
        bindPills(formAnswerSummary, modelForm);
        bindComments(modelChat, modelForm, 0);
        // A failure while starting the unread-count lookup is ignored, so the rest of the bind
        // still runs.
        try {
            loadCommentCount(modelChat, modelForm);
        } catch (Exception ignore) {
        }

        if (ObjectUtils.isFalse(selectionEnabled)) {
            // Tapping the comment row opens the chat's comments unless selection mode is active.
            layoutFormComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatPresenter.isSelectionModeActive()) {
                        Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                    } else {
                        // Failed submissions that never reached the server open nothing. The
                        // form's disableViewSubmissionOnTap setting also suppresses opening
                        // comments here.
                        if (ModelChat.isInSubmissionFailedState(modelChat) && ObjectUtils.isFalse(ModelChat.isChatExistOnServer(modelChat))) {
                            //Do nothing
                        } else {
                            //For disabling view comment on tap
                            if (modelForm.getFormSetting() != null && modelForm.getFormSetting().getFormBubbleSetting() != null && modelForm.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null && modelForm.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                                // do nothing
                            } else
                                CommentsActivity.startChatComments(context, modelChat.getChatId());
                        }
                    }
                }
            });
        } else {
            layoutFormComment.setBackground(null);
        }
        // The highlight and the job check run on every bind. Because of this, a submission stuck
        // in the queue is examined again whenever it is shown.
        displayHighlight(modelChat);

        checkSubmissionJobStatus(modelChat, formAnswerSummary);
    }

    @Override
    public void clearView() {

    }

    /**
     * Told of each form chat as it is bound to a bubble.
     */
    public interface FormBoundListener {
        void onFormChatBound(ModelChat chat);
    }
}
