/*
 * Builds, filters and styles the action buttons shown for a chat's form answer. showActionButtons
 * runs an RxJava chain on the io scheduler: ActionListAppender gathers the chat's actions and may
 * put an update action first, VisibleActionMapper keeps those that isActionVisible accepts, and
 * the result reaches the main thread, where the host is told and up to seven supplied TextViews
 * are shown or hidden. bindActionButton gives each shown button its text, an ActionClickListener,
 * an id and a background and text size chosen from the action's color and display configuration.
 * submitAction is the shared path that puts an action on the chat, marks it QUEUED, saves it and
 * sends it.
 */
package com.callevik.android.ui.form.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.png.android.R;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionButtonDisplayConfiguration;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ActionButtons {

    /**
     * Callback contract used to receive the list of actions, to hide
     * loading and to access the repositories and disposables.
     */
    public interface ActionHost {
        /**
         * Receives the whole visible list before any button is bound, so it can hold more than the
         * seven actions that get buttons.
         */
        void onActionsLoaded(List<Action> data);

        void hideLoading();

        /**
         * showActionButtons adds its subscription here, so the host is the one that can dispose
         * it.
         */
        io.reactivex.disposables.CompositeDisposable getDisposables();

        /**
         * Supplies the form repository that ActionListAppender asks whether the summary's form is
         * updatable.
         */
        RepositoryHolder getAppContainer();
    }

    /**
     * Loads and binds actions for a chat into the supplied buttons.
     * <p>
     * It filters actions by visibility, injects the update-form action
     * (when applicable) and binds up to 7 buttons.
     */
    public static void showActionButtons(
            final ModelChat chat,
            final Context context,
            final ModelGroup groupObject,
            final ModelGroupMember member,
            final ModelFormAnswerSummary summary,
            final boolean selectionEnabled,
            final ArrayList<String> assignees,
            final ActionHost host,
            final List<TextView> arrayOfActionButtons,
            final boolean moveToChatOnActionSuccess
    ) {
        // The chain starts from a fresh empty list that ActionListAppender fills. subscribeOn
        // moves the repository lookups and filtering off the main thread, and observeOn brings the
        // result back so the views can be touched safely.
        host.getDisposables().add(
                Observable.just(new ArrayList<Action>())
                        .map(new ActionListAppender(chat, host, summary, member, context))
                        .flatMap(new VisibleActionMapper(summary, member))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Action>>() {
                            @Override
                            public void accept(List<Action> buttonList) throws Exception {
                                host.onActionsLoaded(buttonList);

                                // Slots run 1 to 7 and read index i - 1, so arrayOfActionButtons
                                // must hold at least seven views. With three visible actions,
                                // slots 1–3 are made visible and bound and slots 4–7 are set GONE,
                                // so buttons left from an earlier load don't remain. Actions past
                                // the seventh get no button.
                                for (int i = 1; i <= 7; i++) {
                                    if (buttonList.size() > i - 1 && buttonList.get(i - 1) != null) {
                                        arrayOfActionButtons.get(i - 1).setVisibility(View.VISIBLE);
                                        // The adapter argument is null here, so
                                        // ActionClickListener's DISCARD branch, which needs an
                                        // adapter, can't match for these buttons.
                                        bindActionButton(
                                                arrayOfActionButtons.get(i - 1),
                                                buttonList.get(i - 1),
                                                chat,
                                                groupObject,
                                                summary,
                                                selectionEnabled,
                                                assignees,
                                                null,
                                                moveToChatOnActionSuccess
                                        );
                                    } else {
                                        arrayOfActionButtons.get(i - 1).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure only the loading indicator is hidden. onActionsLoaded
                                // isn't called and button visibility stays as it was.
                                host.hideLoading();
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Queues the action on the chat, saves the chat and sends it via
     * ChatSender.
     * <p>
     * If the original context is a {@link SubmitFormActivity} we also
     * finish it after queuing the chat.
     */
    static void submitAction(
            final Context context,
            final Action action,
            final ModelChat modelChat,
            final String comments
    ) {
        // Builds the value sent with the action from its type and value. The remark is set only
        // when comments is non-null; a null leaves the remark unset.
        ActionValue requestValueActionType = new ActionValue();
        requestValueActionType.setActionType(action.getActionType());
        requestValueActionType.setValue(action.getValue());
        if (comments != null) {
            requestValueActionType.setRemark(comments);
        }
        modelChat.setActionValue(requestValueActionType);
        modelChat.setAction(action);
        // The chat gets its action, value and QUEUED status before it is saved and passed to
        // ChatSender.sendChat, so the saved copy already holds them when sending starts.
        modelChat.setStatus("QUEUED");

        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().save(modelChat);
        ChatSender.sendChat(modelChat, false);
        if (context instanceof SubmitFormActivity) {
            ((SubmitFormActivity) context).finish();
        }
    }

    /**
     * Determines whether the supplied action should be visible for the
     * current user and answer summary.
     * <p>
     * Handles TTL, explicit user ID lists and visibility flags (initiator,
     * admin, super admin, ad-hoc).
     */
    public static boolean isActionVisible(
            final Action this_action,
            final ModelFormAnswerSummary summary,
            final ModelGroupMember member
    ) {

        // A TTL of 0 means the action never expires. Any other TTL is compared as a millisecond
        // timestamp with the current clock. Because this check comes first, an expired action is
        // hidden even from users named in getUserIds.
        if (this_action.getTTL() != 0L && this_action.getTTL() < System.currentTimeMillis()) {
            return false;
        } else if (this_action.getUserIds() != null && this_action.getUserIds().contains(member.getUserId())) {
            return true;
        } else if (this_action.getVisibility() == null) {
            return false;
        } else if (this_action.getVisibility().contains("INITIATOR") && member.getUserId().equals(summary.getCreatedBy())) {
            return true;
        } else if (this_action.getVisibility().contains("ADMIN") && member.isAdmin()) {
            return true;
        } else if (this_action.getVisibility().contains("SUPERADMIN") && member.isSuperAdmin()) {
            return true;
        } else if (this_action.getVisibility().contains("AD_HOC")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds an action to a button: text, click handling, id and style.
     */
    public static void bindActionButton(
            final TextView thisButton,
            final Action thisAction,
            final ModelChat chat,
            final ModelGroup groupObject,
            final ModelFormAnswerSummary summary,
            final boolean selectionEnabled,
            final ArrayList<String> assignees,
            final ChatListAdapterInterface adapterFragment,
            final boolean moveToChatOnActionSuccess
    ) {
        // Resources, colors and the click listener all use the button's own context, not a context
        // passed in by the caller.
        Context context = thisButton.getContext();

        /* Set button text from locale */
        thisButton.setText(thisAction.getLocalisedActionText());

        /* Set on click event for the button */
        thisButton.setOnClickListener(
                new ActionClickListener(!selectionEnabled, adapterFragment, thisAction, chat, context, moveToChatOnActionSuccess, groupObject, summary, assignees)
        );

        /* Give an id to the button */
        thisButton.setId(PhoneHelper.sha256(thisAction.getLocalisedActionText()).intValue());

        // A new drawable with a 3dp corner radius is made on every bind. Every branch below sets
        // it as the button's background.
        GradientDrawable shape = new GradientDrawable();
        int radiusInDp = ToastUtils.dpToPx(3, context);
        shape.setCornerRadius(radiusInDp);
        // A null color gives a transparent, accent-outlined, medium button. A color with fill type
        // FILLED gives a solid fill with white text. Any other fill type, a blank fill type, or no
        // display configuration gives a transparent fill with stroke and text in the action color.
        // Color.parseColor throws IllegalArgumentException on a color string it can't parse.
        if (thisAction.getColor() != null) {
            if (ObjectUtils.isNotNull(thisAction.getActionButtonDisplayConfiguration())) {
                ActionButtonDisplayConfiguration actionButtonDisplayConfiguration = thisAction.getActionButtonDisplayConfiguration();
                if (ObjectUtils.isNotBlank(actionButtonDisplayConfiguration.getFillType())) {

                    switch (actionButtonDisplayConfiguration.getFillType()) {
                        case "FILLED":
                            shape.setColor(Color.parseColor(thisAction.getColor()));
                            thisButton.setBackground(shape);
                            thisButton.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case "UNFILLED":
                            applyOutlineStyle(context, thisButton, thisAction, shape);
                            break;
                        default:
                            applyOutlineStyle(context, thisButton, thisAction, shape);
                    }

                } else {
                    applyOutlineStyle(context, thisButton, thisAction, shape);
                }

                // SMALL maps to 12sp, REGULAR to 14sp and LARGE to 18sp. A blank or unknown size
                // falls back to 14sp.
                if (ObjectUtils.isNotBlank(actionButtonDisplayConfiguration.getSize())) {
                    switch (actionButtonDisplayConfiguration.getSize()) {
                        case "SMALL":
                            applySmallStyle(thisButton, context);
                            break;
                        case "REGULAR":
                            applyMediumStyle(thisButton, context);
                            break;
                        case "LARGE":
                            applyLargeStyle(thisButton, context);
                            break;
                        default:
                            applyMediumStyle(thisButton, context);
                            break;
                    }
                } else {
                    applyMediumStyle(thisButton, context);
                }

            } else {
                applyOutlineStyle(context, thisButton, thisAction, shape);
                applyMediumStyle(thisButton, context);
            }

        } else {
            shape.setColor(ContextCompat.getColor(context, R.color.transparent));
            shape.setStroke(ToastUtils.dpToPx(1, context), ContextCompat.getColor(context, R.color.colorAccent));
            thisButton.setBackground(shape);
            applyMediumStyle(thisButton, context);
            thisButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
    }

    /**
     * All three size helpers set the text size in sp. In a FlexboxLayout they also set a 15dp left
     * margin and 5dp top and bottom margins. In a LinearLayout the params are reapplied unchanged,
     * and any other or missing params leave the layout as it is.
     */
    private static void applySmallStyle(TextView thisButton, Context context) {
        int textSize = 12;
        thisButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (thisButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) thisButton.getLayoutParams();
            layoutParams.leftMargin = ToastUtils.dpToPx(15, context);
            layoutParams.topMargin = ToastUtils.dpToPx(5, context);
            layoutParams.bottomMargin = ToastUtils.dpToPx(5, context);
            thisButton.setLayoutParams(layoutParams);
        } else if (thisButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thisButton.getLayoutParams();
            thisButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Medium style at 14sp. It is also the default for a missing or unknown size and for buttons
     * without a display configuration.
     */
    private static void applyMediumStyle(TextView thisButton, Context context) {
        int textSize = 14;
        thisButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (thisButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) thisButton.getLayoutParams();
            layoutParams.leftMargin = ToastUtils.dpToPx(15, context);
            layoutParams.topMargin = ToastUtils.dpToPx(5, context);
            layoutParams.bottomMargin = ToastUtils.dpToPx(5, context);
            thisButton.setLayoutParams(layoutParams);
        } else if (thisButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thisButton.getLayoutParams();
            thisButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Large style at 18sp. Apart from the text size it is the same as the other size helpers.
     */
    private static void applyLargeStyle(TextView thisButton, Context context) {
        int textSize;
        textSize = 18;
        thisButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (thisButton.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) thisButton.getLayoutParams();
            layoutParams.leftMargin = ToastUtils.dpToPx(15, context);
            layoutParams.topMargin = ToastUtils.dpToPx(5, context);
            layoutParams.bottomMargin = ToastUtils.dpToPx(5, context);
            thisButton.setLayoutParams(layoutParams);
        } else if (thisButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thisButton.getLayoutParams();
            thisButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets a transparent fill, a 1dp stroke and text in the action's own color. It is only reached
     * when getColor is non-null.
     */
    private static void applyOutlineStyle(Context context, TextView thisButton, Action thisAction, GradientDrawable shape) {
        shape.setColor(ContextCompat.getColor(context, R.color.transparent));
        shape.setStroke(ToastUtils.dpToPx(1, context), Color.parseColor(thisAction.getColor()));
        thisButton.setBackground(shape);
        thisButton.setTextColor(Color.parseColor(thisAction.getColor()));
    }
}
