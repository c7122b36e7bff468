/*
 * Shows one alert as a row in a list: each call to bindView converts the alert's raw content map
 * with Jackson, then fills the title and message, the day header, the sent time, the read-state
 * styling and the read-more toggle, in that order. The holder keeps the adapter's alert list so it
 * can compare a row with the row before it and find the tapped alert. Taps on the "view" label
 * open the alert's target screen, while taps on the mark-as-read label go to a listener supplied
 * by the caller.
 */
package com.callevik.android.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.AlertResourceReference;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Content;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.AlertConfig;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.NavigationUtils;
import com.callevik.android.utils.date.DateFormatUtils;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Row holder whose view fields are filled by ButterKnife in the constructor, so every method below
 * assumes they are already bound.
 */
class NotificationHolder extends BaseViewHolder<ModelAlert> implements
        View.OnClickListener {

    @BindView(R.id.relative_layout_notification_view)
    RelativeLayout relativeViewNotificationView;

    @BindView(R.id.tv_notification_title)
    TextView titleTextView;

    @BindView(R.id.tv_notification_message)
    TextView messageTextView;

    @BindView(R.id.tv_sent_on)
    TextView sentOnTextView;

    /**
     * Label that toggles read state; its clicks are handled by the listener passed to the
     * constructor, not by this holder.
     */
    @BindView(R.id.markAsReadTextView)
    TextView markAsReadTextView;

    @BindView(R.id.view_text_view)
    TextView viewTextView;

    @BindView(R.id.text_view_date)
    TextView textViewDate;

    /**
     * Priority badge, styled either from a server-supplied color or from the read and unread
     * drawables.
     */
    @BindView(R.id.priorityTxtView)
    TextView priorityTxtView;

    @BindView(R.id.mark_as_read_progress_bar)
    ProgressBar markAsReadProgressBar;

    /**
     * Same list object the caller passes in, not a copy, so positions here match adapter positions
     * and list changes show up here too.
     */
    private ArrayList<ModelAlert> alerts;

    /**
     * Used for resources and as the Activity when forms are opened, so it must be an Activity for
     * those taps to work.
     */
    private Context context;

    private ObjectMapper objectMapper;

    NotificationHolder(View itemView, ArrayList<ModelAlert> notifications, Context context,
                       ObjectMapper objectMapper, View.OnClickListener onClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.alerts = notifications;
        this.objectMapper = objectMapper;

        // Only the view label routes to this holder's onClick; the mark-as-read label uses the
        // caller's listener so read-state changes stay outside this class.
        viewTextView.setOnClickListener(this);
        markAsReadTextView.setOnClickListener(onClickListener);
    }

    private void resetTexts() {
        titleTextView.setText("");
        messageTextView.setText("");
        sentOnTextView.setText("");
        markAsReadTextView.setText("");
        viewTextView.setText("");
        textViewDate.setText("");
    }

    private void hideProgressBar() {
        markAsReadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void clearView() {
        resetTexts();
        hideProgressBar();
    }

    @Override
    public void bindView(ModelAlert notification, int position) {
        // With no creation time the row is left as it was, because the day header and the sent
        // time both need that timestamp.
        if (notification.getCreatedOn() == null) {
            return;
        }
        // Content arrives as a loose map and is converted on every bind; content that fails to
        // convert makes bindAlertContent return early.
        Content content = objectMapper.convertValue(notification.getcontent(), Content.class);
        bindAlertContent(notification, content);
        bindRelativeDate(notification, position);
        setFormattedDate(sentOnTextView, notification.getCreatedOn());
        applyStatusStyle(notification);
        setupReadMoreToggle(content);
    }

    /**
     * Picks title, message and label text by event type: APP_UPDATE uses fixed strings, the listed
     * form, miscellaneous and HTML types show the content with a visible view label, and any other
     * type hides both action labels.
     */
    private void bindAlertContent(ModelAlert notification, final Content content) {
        if (ValidationUtils.isNull(notification.getAlertEventType())
                || ValidationUtils.isNull(content)) {
            Log.d("", "");
            return;
        }
        switch (notification.getAlertEventType()) {
            case "APP_UPDATE":
                titleTextView.setText(R.string.tap_to_update_caps);
                messageTextView.setText(R.string.click_to_update_the_app);
                viewTextView.setText(R.string.update);
                break;
            case "FORM_SUBMITTED":
            case "FORM_SUBMISSION_REQUESTED":
            case "FORM_UPDATION_REQUESTED":
            case "MISCELLANEOUS":
            case "HTML_ALERT":
                titleTextView.setText(content.getTitle());
                // Bodies longer than 60 characters are cut to the first 60 and followed by a bold
                // white read-more suffix; the color int is placed straight into the font tag that
                // ChatTextFormatter turns into styled text.
                if (content.getBody().length() > 60) {
                    messageTextView.setText(ChatTextFormatter.toSpanned(
                            content.getBody().substring(0, 60) +
                                    "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + context.getString(R.string.read_more) + "</b></font>"));
                } else {
                    messageTextView.setText(ChatTextFormatter.toSpanned(
                            content.getBody()));
                }
                viewTextView.setText(R.string.view);
                viewTextView.setVisibility(View.VISIBLE);
                bindPriority(notification.getConfig());
                break;
            default:
                titleTextView.setText(content.getTitle());
                if (content.getBody().length() > 60) {
                    messageTextView.setText(ChatTextFormatter.toSpanned(
                            content.getBody().substring(0, 60) +
                                    "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + context.getString(R.string.read_more) + "</b></font>"));
                } else {
                    messageTextView.setText(ChatTextFormatter.toSpanned(
                            content.getBody()));
                }
                viewTextView.setVisibility(View.GONE);
                markAsReadTextView.setVisibility(View.GONE);
                bindPriority(notification.getConfig());
                break;
        }
    }

    /**
     * Each tap flips between the short and full body by checking whether the shown text ends with
     * the read-more string. For a 100-character body, the first tap shows all 100 characters plus
     * read-less, and the second tap returns to the first 60 plus read-more. A body of 60
     * characters or fewer is simply set again on each tap.
     */
    private void setupReadMoreToggle(final Content content) {
        messageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageTextView.getText().toString().endsWith(context.getString(R.string.read_more))) {
                    messageTextView.setText(ChatTextFormatter.toSpanned(content.getBody() +
                            "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + context.getString(R.string.read_less) + "</b></font>"));
                } else {
                    if (content.getBody().length() > 60) {
                        messageTextView.setText(ChatTextFormatter.toSpanned(
                                content.getBody().substring(0, 60) +
                                        "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + context.getString(R.string.read_more) + "</b></font>"));
                    } else {
                        messageTextView.setText(ChatTextFormatter.toSpanned(
                                content.getBody()));
                    }
                }
            }
        });
    }


    /**
     * alertTime is unboxed here, so callers must pass a non-null value; bindView checks this
     * before calling.
     */
    private void setFormattedDate(TextView textView, Long alertTime) {
        Date date = new Date(alertTime);
        String formattedDateTime = DateHelper.formatTime(date);
        textView.setText(formattedDateTime);
    }

    /**
     * Shows a relative day label such as today or yesterday above the row, but only when
     * shouldShowDate says this row starts a new day.
     */
    private void bindRelativeDate(ModelAlert alert, int position) {
        if (alert.getCreatedOn() == null) {
            return;
        }
        String formattedDate = (String) DateUtils
                .getRelativeTimeSpanString(alert.getCreatedOn(), System.currentTimeMillis(),
                        DateUtils.DAY_IN_MILLIS);
        try {
            boolean isShowDate = shouldShowDate(position, alert);
            if (isShowDate) {
                textViewDate.setVisibility(View.VISIBLE);
                textViewDate.setText(formattedDate);
            } else {
                textViewDate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            textViewDate.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the config map to AlertConfig with the application's mapper; REALTIME is shown as a
     * localized string, any other value is shown as received, and a missing config or empty
     * priority hides the badge.
     */
    private void bindPriority(HashMap alertConfigMap) {
        AlertConfig priority = null;
        if (ValidationUtils.isNotNull(alertConfigMap)) {
            priority = ApplicationFile.getInstance().getObjectMapper().convertValue(alertConfigMap, AlertConfig.class);
        }
        if (ValidationUtils.isNotNull(priority) && ValidationUtils.isNotEmpty(priority.getPriority())) {
            String alertPriority = priority.getPriority();
            priorityTxtView.setVisibility(View.VISIBLE);
            switch (alertPriority) {
                case "REALTIME":
                    priorityTxtView.setText(R.string.real_time);
                    break;
                default:
                    priorityTxtView.setText(priority.getPriority());
                    break;
            }
        } else {
            priorityTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 always starts a group. Other rows show the header only when both timestamps are
     * positive and fall on different days. For rows on Mon, Mon and Tue, this gives true, false
     * and true. A negative position, a null previous alert or a missing timestamp gives false.
     */
    private boolean shouldShowDate(int position, ModelAlert alert) {
        if (position == 0) {
            return true;
        } else {
            int previousPosition = (position < 0) ? -1 : (position - 1);
            if (previousPosition < 0) {
                return false;
            }
            ModelAlert previousAlert = alerts.get(previousPosition);
            if (previousAlert == null) {
                return false;
            }
            if (alert.getCreatedOn() != null && alert.getCreatedOn() > 0 && previousAlert
                    .getCreatedOn() != null && previousAlert.getCreatedOn() > 0) {
                boolean isSameDay =
                        DateFormatUtils.isSameDay(new Date(alert.getCreatedOn()),
                                new Date(previousAlert.getCreatedOn()));
                return ValidationUtils.not(isSameDay);
            }
            return false;
        }
    }

    /**
     * A status of READ gives a plain title and muted colors, UNREAD gives a bold title and
     * priority colors, and any other status is styled as unread but leaves the progress bar
     * visible.
     */
    private void applyStatusStyle(ModelAlert alert) {
        if (ValidationUtils.equalIgnoreCaseOrBothNull(alert.getStatus(), "READ")) {
            relativeViewNotificationView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            markAsReadTextView.setVisibility(View.VISIBLE);
            markAsReadTextView.setText(context.getString(R.string.alert_mark_as_unread));
            markAsReadTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            viewTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            titleTextView.setTypeface(null, Typeface.NORMAL);
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            priorityTxtView.setBackgroundResource(R.drawable.read_alert_priority);
            priorityTxtView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));

            markAsReadProgressBar.setVisibility(View.GONE);
        } else if (ValidationUtils.equalIgnoreCaseOrBothNull(alert.getStatus(), "UNREAD")) {
            relativeViewNotificationView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            markAsReadTextView.setVisibility(View.VISIBLE);
            markAsReadTextView.setText(context.getString(R.string.alert_mark_as_read));
            markAsReadTextView
                    .setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
            viewTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentDark));
            messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            applyPriorityStyle(alert.getConfig(), priorityTxtView);

            markAsReadProgressBar.setVisibility(View.GONE);
        } else {
            relativeViewNotificationView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            markAsReadTextView.setVisibility(View.VISIBLE);
            markAsReadTextView.setText(context.getString(R.string.alert_mark_as_read));
            markAsReadTextView
                    .setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
            viewTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentDark));
            messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
            applyPriorityStyle(alert.getConfig(), priorityTxtView);

            markAsReadProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a badge background from the config's color string; Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    private void applyPriorityStyle(HashMap alertConfig, TextView priorityTxtView) {
        AlertConfig config = null;
        if (ValidationUtils.isNotNull(alertConfig)) {
            config = ApplicationFile.getInstance().getObjectMapper().convertValue(alertConfig, AlertConfig.class);
        }
        if (ValidationUtils.isNotNull(config) && ValidationUtils.isNotEmpty(config.getPriorityColor())) {
            @ColorInt int priorityColor = Color.parseColor(config.getPriorityColor());
            // Alpha 20 out of 255 gives a faint tint of the same hue behind text drawn in the full
            // color.
            @ColorInt int priorityBgColor = ColorUtils.setAlphaComponent(priorityColor, 20);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(0);
            // Round only the left-hand corners
            ((GradientDrawable) shape.mutate()).setCornerRadii(new float[]{30, 30, 0, 0, 0, 0, 30, 30});
            shape.setColor(priorityBgColor);
            priorityTxtView.setTextColor(priorityColor);
            priorityTxtView.setBackground(shape);
        } else {
            // Without a usable priority color, the default unread drawable and yellow text are
            // used.
            priorityTxtView
                    .setBackgroundResource(R.drawable.unread_alert_priority);
            priorityTxtView
                    .setTextColor(ContextCompat.getColor(context, R.color.Yellow700));
        }
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can be negative when the row is not attached to a position;
        // openAlertTarget rejects negative values.
        int position = getAdapterPosition();
        if (ValidationUtils.isEmpty(alerts)) {
            return;
        }
        // Targets are opened only when online; offline, a toast is shown and nothing is opened.
        if (PhoneHelper.isNetworkConnected()) {
            openAlertTarget(position);
        } else {
            ToastUtils.showToastFromResource(R.string.no_internet_connection);
        }
        // White-label builds recolor both action labels after every tap, whether or not a target
        // was opened.
        if (FeatureFlags.isWhiteLabelBuild()) {
            viewTextView.setTextColor(context.getResources().getColor(R.color.q));
            markAsReadTextView.setTextColor(context.getResources().getColor(R.color.q));
        }

    }

    /**
     * Chooses a destination by event type using the resource reference converted from the alert.
     * Exceptions thrown while opening, including a null event type in the switch, are caught and
     * printed. MISCELLANEOUS and unknown types open nothing.
     */
    private void openAlertTarget(int position) {
        if (ValidationUtils.isEmpty(alerts) || position < 0) {
            return;
        }
        ModelAlert notification = alerts.get(position);
        AlertResourceReference resourceReference = objectMapper
                .convertValue(notification.getResourceReference(), AlertResourceReference.class);

        try {
            switch (notification.getAlertEventType()) {
                case "FORM_SUBMITTED":
                case "FORM_UPDATION_REQUESTED":
                    // Submitted or update-requested forms open an existing answer for reading,
                    // using the group, form and answer ids from the reference.
                    SubmitFormActivity.SubmitFormBuilder viewAnswerBuilder = new SubmitFormActivity.SubmitFormBuilder(
                            SubmitFormActivity.FormOpenMode.READING_ANSWER, (Activity) context,
                            resourceReference.getGroupId(), resourceReference.getFormId());

                    viewAnswerBuilder.setAnswerId(resourceReference.getAnswerId());

                    SubmitFormActivity.openForm(viewAnswerBuilder);
                    break;
                case "FORM_SUBMISSION_REQUESTED":
                    // A submission request opens the form in answer-creating mode with the same
                    // ids.
                    SubmitFormActivity.SubmitFormBuilder editAnswerBuilder = new SubmitFormActivity.SubmitFormBuilder(
                            SubmitFormActivity.FormOpenMode.CREATING_ANSWER, (Activity) context,
                            resourceReference.getGroupId(), resourceReference.getFormId());

                    editAnswerBuilder.setAnswerId(resourceReference.getAnswerId());

                    SubmitFormActivity.openForm(editAnswerBuilder);
                    break;
                case "APP_UPDATE":
                    NavigationUtils.openAppUpdate(context);
                    break;
                case "HTML_ALERT":
                    // HTML alerts read htmlBody and title straight from the raw content map and
                    // pass them to HTMLViewActivity as extras; fixed text is put in for either
                    // value when it is missing.
                    if (ValidationUtils.isNotNull(notification.getcontent())) {
                        Intent intent = new Intent(context, HTMLViewActivity.class);
                        Bundle bundle = new Bundle();
                        if (ValidationUtils.isNotEmpty((String) notification.getcontent().get("htmlBody"))) {
                            bundle.putString("HTML_CONTENT", (String) notification.getcontent().get("htmlBody"));
                        } else {
                            bundle.putString("HTML_CONTENT", "<h1>EMPTY htmlBody</h1>");
                        }
                        if (notification.getcontent().get("title") != null) {
                            bundle.putString("title", (String) notification.getcontent().get("title"));
                        } else {
                            bundle.putString("title", "EMPTY title");
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Content not found!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
