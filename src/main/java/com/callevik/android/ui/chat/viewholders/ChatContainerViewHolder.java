/*
 * Binds a chat row that shows a payment message and builds the option list shown when that row is
 * tapped. bindView parses the chat text as a payment, fills in the title and currency avatar, adds
 * a ledger hint for super admins, and wires the row's click to showLongPressOptions. That method
 * collects options from the hosting screen's group, the local repositories and the feature flags.
 * When a form answer is not stored locally, it hands off to fetchFormAnswer, which downloads and
 * stores the answer and then calls showLongPressOptions again. The context must be an
 * ActivityChatScreen, because both paths cast it.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.adapters.LongPressListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.linkable.LinkableForms;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatContainerViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    private View rootView;
    /**
     * Row container that receives the tap which opens the option list.
     */
    ConstraintLayout downloadFormAnswer;
    final ImageView imageView;
    final CircularProgressView progressView;
    TextView fileInfo;
    TextView topicTitle;

    public ChatContainerViewHolder(View itemView, Context context, ChatListAdapterInterface chatListInterface) {
        super(itemView, context, chatListInterface);
        rootView = itemView;
        downloadFormAnswer = rootView.findViewById(R.id.parent_layout);
        imageView = rootView.findViewById(R.id.image_view);
        ImageButton imageButton = rootView.findViewById(R.id.image_button_cancel_progress);
        topicTitle = rootView.findViewById(R.id.topicTitleTextView);
        fileInfo = rootView.findViewById(R.id.text_view_file_info);
        progressView = rootView.findViewById(R.id.circular_progress_view);
    }

    /**
     * Downloads one form answer by group, form and answer id behind a loading dialog. On failure
     * it shows a not-found toast and closes the dialog.
     */
    private void fetchFormAnswer(ModelFormAnswerSummary item, ModelChat chat) {
        ApiClient.enqueueWithLoader(ApiClient.getRetrofit().create(FormApi.class).getFormAnswer(item.getGroupId(), item.getFormId(), item.getAnswerId()), R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult result) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.formanswer_not_found));
                PhoneHelper.dismissProgressDialog();
            }

            @Override
            public void onSuccess(SPResult result) {
                PhoneHelper.dismissProgressDialog();
                ModelFormAnswer modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelFormAnswer.class);
                try {
                    // The answer is stored before the options are rebuilt so that
                    // showLongPressOptions finds it locally; without the store, it would start
                    // another download. If the insert throws, the options are not shown and
                    // indexing is skipped.
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().create(modelFormAnswer);
                    showLongPressOptions(item, chat);
                    LuceneJob.startIndexingFormAnswer(modelFormAnswer);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gathers the options in the order they are added and shows them in a dialog only when at
     * least one applies. The group-based options need the screen's group to be loaded, but the
     * image copy and forward options and the retry option do not.
     */
    private void showLongPressOptions(ModelFormAnswerSummary modelFormAnswerSummary, ModelChat chat) {

        ArrayList<Object> options = new ArrayList<>();
        ModelGroup groupDetails = ((ActivityChatScreen) mContext).group;
        if (groupDetails != null) {
            UUID groupId = ((ActivityChatScreen) mContext).group.getGroupId();
            //these are the linked forms options
            if (((ActivityChatScreen) mContext).group != null) {
                LinkableForms.collectLinkableForms(((ActivityChatScreen) mContext).group.getGroupId(), modelFormAnswerSummary, options);
            }

            List<UUID> recipients = chat.getRecipients();
            ModelGroupMember loggedInGroupMember = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findGroupMember(groupDetails, mChatListAdapterInterface.getSelfUserId());
            // Form options that depend on the answer need a summary. The row click passes null, so
            // from there only drafts and failed submissions get delete, plus forward when it is
            // enabled.
            if (chat.getType().equals("FORM")) {
                ModelFormAnswer modelFormAnswer = null;
                if (modelFormAnswerSummary != null) {
                    modelFormAnswer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelFormAnswerSummary.getAnswerId());
                    // An answer missing from the local store starts a download and ends this call;
                    // the options are shown once the download succeeds.
                    if (modelFormAnswer == null) {
                        fetchFormAnswer(modelFormAnswerSummary, chat);
                        return;
                    }
                    RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormByIdInGroup(modelFormAnswerSummary.getFormId(), modelFormAnswerSummary.getGroupId());
                    // View as PDF is offered only for sent answers, and only when the app is not
                    // restricted and forwarding is off.
                    if (ModelChat.isInSentState(chat) && !FeatureFlags.isRestricted() && !FeatureFlags.isForwardingEnabled()) {
                        options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.view_as_pdf)));
                    }

                }

                // Drafts and failed submissions can always be deleted. Otherwise deletion needs a
                // stored answer that allows it, together with either a super admin, or a single
                // recipient who is the answer's creator and is also the current user.
                if (ModelChat.isInDraftState(chat) || ModelChat.isInSubmissionFailedState(chat)) {
                    options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.delete)));
                } else {
                    if (modelFormAnswer != null && !modelFormAnswer.isDisableDelete()) {
                        if (loggedInGroupMember.isSuperAdmin()) {
                            options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.delete)));
                        } else if (recipients != null && recipients.size() == 1 && recipients.get(0).equals(modelFormAnswerSummary.getCreatedBy()) && modelFormAnswerSummary.getCreatedBy().equals(mChatListAdapterInterface.getSelfUserId())) {
                            options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.delete)));
                        }
                    }
                }

                if (FeatureFlags.isForwardingEnabled()) {
                    options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.forward)));
                }
            }

            //add_to_ledger option
            ModelGroupMember loggedInGroupMemberadmin = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
            // Add to ledger appears only for payment chats, only for a member whose role is
            // SUPERADMIN in any letter case, and only while the payment has no ledger entry. Chat
            // text that does not parse as a payment adds nothing.
            if (chat.getType().equals("PAYMENT") && loggedInGroupMemberadmin != null && loggedInGroupMemberadmin.getRole().equalsIgnoreCase("SUPERADMIN")) {
                // from here, payments related items
                try {
                    ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);
                    if (modelPayment.getLedgerEntryId() == null) {
                        options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.add_to_ledger)));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (chat.getType().equals("IMAGE")) {
            options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.copy)));
            options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.forward)));
        }

        if (ModelChat.isInSubmissionFailedState(chat)) {
            options.add(new ChatBubbleOption(chat.getChatId(), mContext.getString(R.string.retry)));
        }

        if (ListHelper.isNotEmpty(options)) {
            LongPressListAdapter adapter = new LongPressListAdapter(mContext, R.layout.tab_longpress_chatlist, options);
            SelectionFragment.showAdapterDialog(adapter, "Option list", null, null);
        }
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean reply) {

        super.bindView(chat, position, reply);
        // These values are reset on every bind, so a recycled row always starts from the same
        // progress, image and title-size state.
        progressView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        topicTitle.setTextSize(15);

        // A tap anywhere on the row opens the option list without a form summary.
        downloadFormAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLongPressOptions(null, chat);
            }
        });

        try {
            //get the payment modal from here
            ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);
            // Only a member whose role is exactly SUPERADMIN sees the info line: it reads already
            // added when the payment has a ledger entry id, and tap to add otherwise.
            if (((ActivityChatScreen) mContext).currentMember.getRole().equals("SUPERADMIN")) {
                fileInfo.setVisibility(View.VISIBLE);
                if (modelPayment.getLedgerEntryId() != null) {
                    fileInfo.setText(R.string.already_added_to_ledger);
                } else {
                    fileInfo.setText(R.string.tap_to_add_to_ledger);
                }
            } else {
                fileInfo.setVisibility(View.GONE);
            }
            topicTitle.setText(modelPayment.getMessage());
            // With no currency the avatar falls back to a dollar sign; otherwise it shows the
            // currency text as a letter avatar.
            if (modelPayment.getCurrency() == null) {
                ImageLoader.setLetterAvatar(imageView, "$");
            } else {
                ImageLoader.setLetterAvatar(imageView, modelPayment.getCurrency());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
