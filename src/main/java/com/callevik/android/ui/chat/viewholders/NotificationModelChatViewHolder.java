package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.date.DateFormatUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.Date;

/**
 * Notification row with optional unread and date dividers above it, both inflated lazily from one
 * stub.
 */
public class NotificationModelChatViewHolder extends BaseChatViewHolder<ModelChat> {

    @BindView(R.id.divider_stub) public ViewStub mUnreadAndDateDividerViewStub;
    @BindView(R.id.notification_text_view) TextView mNotificationTextView;


    public LinearLayout unreadDividerContainer;
    public TextView unreadTextView;
    public View dividerView;
    public LinearLayout dateDividerContainer;
    public TextView dateTextView;

    private final Context context;
    private final ChatListAdapterInterface chatListAdapter;

    public NotificationModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapter ) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.chatListAdapter = chatListAdapter;
    }

    /**
     * The stub is inflated only when some divider is needed. Rows needing neither never inflate it
     * and just hide whatever an earlier bind showed.
     */
    private void updateDividers(ModelChat model, int position) {
        boolean showUnread = showUnreadDivider(position, model);
        boolean showDate = showDateDivider(position, model);
        if (showUnread && showDate) {
            inflateDividerStub();
            showUnreadDividerView();
            showDateDividerView(model);
        } else if (showUnread) {
            inflateDividerStub();
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDate) {
            inflateDividerStub();
            hideUnreadDividerView();
            showDateDividerView(model);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }

    /**
     * The listener captures the inflated views before inflate returns. A ViewStub inflates only
     * once and a repeat call throws, which the catch swallows, so the guard and the catch keep
     * recycled rows from inflating twice.
     */
    private void inflateDividerStub() {
        if ((unreadDividerContainer == null && dateDividerContainer == null) || dividerView == null) {
            mUnreadAndDateDividerViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    dividerView = inflated;
                    unreadDividerContainer = dividerView.findViewById(R.id.unread_divider_container);
                    unreadTextView = dividerView.findViewById(R.id.unreadText);
                    unreadTextView.setText("");
                    dateDividerContainer = dividerView.findViewById(R.id.date_divider_container);
                    dateTextView = dividerView.findViewById(R.id.dateText);
                }
            });
            try {
                mUnreadAndDateDividerViewStub.inflate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideUnreadDividerView() {
        if (dividerView != null && unreadDividerContainer != null) {
            unreadDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * pendingChatId is static, so one row in the whole list holds the unread divider. The first
     * unseen chat directly after a seen one claims it, and later binds of that same chat match the
     * first check.
     */
    private boolean showUnreadDivider(int position, ModelChat model) {
        if (ChatListFragment.pendingChatId != null
                && ChatListFragment.pendingChatId == model.getChatId()) {
            return true;
        }
        // The first row has no predecessor to compare with.
        if (position == 0) {
            return false;
        }
        if (position < 0) {
            return false;
        }
        ModelChat prev = chatListAdapter.getChatAt(position - 1);
        if (prev == null) return false;

        boolean showSeenDividerView = model.isUnseen() && ValidationUtils.not(prev.isUnseen());
        if (showSeenDividerView && ChatListFragment.pendingChatId == null) {
            ChatListFragment.pendingChatId = model.getChatId();
            return true;
        } else
            return false;
    }

    /**
     * The first row always gets a date. Other rows get one only when both they and the previous
     * row have positive timestamps on different days.
     */
    private boolean showDateDivider(int position, ModelChat chat) {
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        ModelChat prev = chatListAdapter.getChatAt(position - 1);
        if (prev == null) return false;
        if ((chat.getLocalTimestamp() != null && chat.getLocalTimestamp() > 0)
                && (prev.getLocalTimestamp() != null && prev.getLocalTimestamp() > 0))
            return ValidationUtils.not(DateFormatUtils.isSameDay(new Date(chat.getLocalTimestamp()),
                    new Date(prev.getLocalTimestamp())));
        else
            return false;
    }

    /**
     * The divider views exist only after the stub has inflated; before that, this does nothing.
     */
    private void showUnreadDividerView() {
        if (unreadDividerContainer != null && unreadTextView != null) {
            unreadDividerContainer.setVisibility(View.VISIBLE);
            unreadTextView.setText(context.getString(R.string.text_unread_message));
        }
    }

    private void showDateDividerView(ModelChat model) {
        Date date = new Date(model.getLocalTimestamp());
        if (dateDividerContainer != null && dateTextView != null) {
            dateTextView.setText(DateFormatUtils.relativeDayLabel(date.getTime(), context));
            dateDividerContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideDateDividerView() {
        if (dividerView != null && dateDividerContainer != null) {
            dateDividerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearView() {
        if (dateTextView != null) {
            dateTextView.setText("");
        }
        mNotificationTextView.setText("");
    }

    /**
     * Dividers are updated first, since they depend on the position and the previous row.
     */
    @Override
    public void bindView(ModelChat model, final int position, boolean showAvatar) {
        updateDividers(model, position);
        try {
            // Falls back to the raw text when formatting yields nothing. An exception leaves the
            // text as clearView set it.
            if (ValidationUtils.isNotEmpty(ChatTextFormatter.formatNotificationText(ApplicationFile.getInstance().getSessionManager(), model.getGroupId(), model.getText()))) {
                mNotificationTextView.setText(ChatTextFormatter.formatNotificationText(ApplicationFile.getInstance().getSessionManager(), model.getGroupId(), model.getText()));
            } else {
                mNotificationTextView.setText(model.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
