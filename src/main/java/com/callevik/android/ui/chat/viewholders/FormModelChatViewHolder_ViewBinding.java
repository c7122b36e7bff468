/*
 * Attaches FormModelChatViewHolder's fields to views in its item layout and loads the label and
 * colour resources the holder reads. The constructor finds each required view by id, casting it
 * when a type is given. It then reads two string arrays and a set of label strings from the
 * resources of the view's context. This binding implements Unbinder directly, so no parent binding
 * takes part, and the unread and date divider views are bound here too. unbind releases the view
 * references once; the strings and arrays taken from resources stay on the holder.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.png.android.R;

/**
 * No superclass binding exists here, so neither the constructor nor unbind delegates anywhere.
 */
public class FormModelChatViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private FormModelChatViewHolder formViewHolder;

  public FormModelChatViewHolder_ViewBinding(FormModelChatViewHolder formViewHolder, View view) {
    this.formViewHolder = formViewHolder;

    // Lookups run in this order; the first missing id or mismatched type throws and ends the
    // constructor, so the fields after it stay unset.
    formViewHolder.mUnreadTextView = Utils.findRequiredViewAsType(
        view, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    formViewHolder.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(
        view, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    formViewHolder.mediaProgressCountTextView = Utils.findRequiredViewAsType(
        view, R.id.media_progress_count_text_view, "field 'mediaProgressCountTextView'", TextView.class);
    // findRequiredView returns a plain View with no cast, as with draftView and the divider views
    // below; changing these to typed lookups would make the layout's class matter.
    formViewHolder.mediaFormProgressConstraintLayout2 = Utils.findRequiredView(
        view, R.id.media_form_progress_constraint_layout2, "field 'mediaFormProgressConstraintLayout2'");
    formViewHolder.mDateTextView = Utils.findRequiredViewAsType(
        view, R.id.dateText, "field 'mDateTextView'", TextView.class);
    formViewHolder.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(
        view, R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
    formViewHolder.parentLayout = Utils.findRequiredViewAsType(
        view, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    // Field and id names differ here and in several places below, for example formTitleTextView
    // from formTitleTextView2 and optionImageView from optionsImageView2, so search by id when
    // changing the layout.
    formViewHolder.formTitleTextView = Utils.findRequiredViewAsType(
        view, R.id.formTitleTextView2, "field 'formTitleTextView'", TextView.class);
    formViewHolder.submittedByTextView = Utils.findRequiredViewAsType(
        view, R.id.submittedByTextView, "field 'submittedByTextView'", TextView.class);
    formViewHolder.retryImageView = Utils.findRequiredViewAsType(
        view, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
    // The status, progress, error and draft icons use ids ending in Form, such as imgVwStatusForm,
    // while their field names drop that suffix.
    formViewHolder.imgVwStatus = Utils.findRequiredViewAsType(
        view, R.id.imgVwStatusForm, "field 'imgVwStatus'", ImageView.class);
    formViewHolder.progressImageView = Utils.findRequiredViewAsType(
        view, R.id.progressImageViewForm, "field 'progressImageView'", ImageView.class);
    formViewHolder.optionImageView = Utils.findRequiredViewAsType(
        view, R.id.optionsImageView2, "field 'optionImageView'", ImageView.class);
    formViewHolder.layoutFormComment = Utils.findRequiredViewAsType(
        view, R.id.layout_form_comment, "field 'layoutFormComment'", RelativeLayout.class);
    // Status and priority are bound as TextViews, so any TextView subclass in the layout satisfies
    // the typed lookup.
    formViewHolder.statusButton = Utils.findRequiredViewAsType(
        view, R.id.common_btn_status, "field 'statusButton'", TextView.class);
    formViewHolder.priorityButton = Utils.findRequiredViewAsType(
        view, R.id.common_btn_priority, "field 'priorityButton'", TextView.class);
    formViewHolder.draftView = Utils.findRequiredView(
        view, R.id.draft_view, "field 'draftView'");
    formViewHolder.errorTextView = Utils.findRequiredViewAsType(
        view, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    formViewHolder.formAnswerLinearLayout = Utils.findRequiredViewAsType(
        view, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    formViewHolder.formDetailsDivider = Utils.findRequiredView(
        view, R.id.formDetailsDivider, "field 'formDetailsDivider'");
    formViewHolder.actionButtonHorizontalView = Utils.findRequiredViewAsType(
        view, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", LinearLayout.class);
    // The seven action buttons are separate fields, action_button_1 through action_button_7;
    // another button would need its own field, lookup and unbind line.
    formViewHolder.actionButton1 = Utils.findRequiredViewAsType(
        view, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    formViewHolder.actionButton2 = Utils.findRequiredViewAsType(
        view, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    formViewHolder.actionButton3 = Utils.findRequiredViewAsType(
        view, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    formViewHolder.actionButton4 = Utils.findRequiredViewAsType(
        view, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    formViewHolder.actionButton5 = Utils.findRequiredViewAsType(
        view, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    formViewHolder.actionButton6 = Utils.findRequiredViewAsType(
        view, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    formViewHolder.actionButton7 = Utils.findRequiredViewAsType(
        view, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    formViewHolder.commentTextView = Utils.findRequiredViewAsType(
        view, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    formViewHolder.noCommentsArrowImageView = Utils.findRequiredViewAsType(
        view, R.id.no_comments_arrow, "field 'noCommentsArrowImageView'", ImageView.class);
    formViewHolder.commentsCountLayout = Utils.findRequiredViewAsType(
        view, R.id.comments_count_layout, "field 'commentsCountLayout'", LinearLayout.class);
    formViewHolder.bubbleBackgroundRelativeLayout = Utils.findRequiredViewAsType(
        view, R.id.bubble_background, "field 'bubbleBackgroundRelativeLayout'", RelativeLayout.class);
    formViewHolder.errorIconImageView = Utils.findRequiredViewAsType(
        view, R.id.errorIconImageViewForm, "field 'errorIconImageView'", ImageView.class);
    formViewHolder.performingTextView = Utils.findRequiredViewAsType(
        view, R.id.performingTextView, "field 'performingTextView'", TextView.class);
    // The typed lookup requires the layout to declare performingLoaderAnimation as a
    // LottieAnimationView from the Lottie library.
    formViewHolder.performingLoaderAnimation = Utils.findRequiredViewAsType(
        view, R.id.performingLoaderAnimation, "field 'performingLoaderAnimation'", LottieAnimationView.class);
    formViewHolder.performingActionLayout = Utils.findRequiredViewAsType(
        view, R.id.performingActionLayout, "field 'performingActionLayout'", RelativeLayout.class);
    formViewHolder.errorDraftLayout = Utils.findRequiredViewAsType(
        view, R.id.errorDraftLayout, "field 'errorDraftLayout'", FrameLayout.class);
    formViewHolder.actionButtonDivider = Utils.findRequiredView(
        view, R.id.actionButtonDivider, "field 'actionButtonDivider'");
    formViewHolder.commentsDivider = Utils.findRequiredView(
        view, R.id.commentsDivider, "field 'commentsDivider'");
    formViewHolder.totalComments = Utils.findRequiredViewAsType(
        view, R.id.total_comments, "field 'totalComments'", TextView.class);
    formViewHolder.unreadMessageCount = Utils.findRequiredViewAsType(
        view, R.id.unread_message_count, "field 'unreadMessageCount'", TextView.class);
    formViewHolder.draftIconImageView = Utils.findRequiredViewAsType(
        view, R.id.draftIconImageViewForm, "field 'draftIconImageView'", ImageView.class);
    formViewHolder.relativeLayoutConatiner = Utils.findRequiredViewAsType(
        view, R.id.relative_layout_container, "field 'relativeLayoutConatiner'", RelativeLayout.class);

    // Resources come from the inflated view's context, so the strings follow that context's locale
    // and configuration at the moment of binding.
    Resources res = view.getContext().getResources();
    // Both colour tables stay as raw string arrays; nothing here turns them into colour values.
    formViewHolder.formStatusPillColorCodes = res.getStringArray(R.array.form_status_pill_colors_array);
    formViewHolder.formStatusPillBackgroundColorCodes = res.getStringArray(R.array.form_status_pill_background_colors_array);
    // Each label is copied onto a holder field once here, so the holder can reuse it without
    // looking up resources again.
    formViewHolder.COPY_ANSWER = res.getString(R.string.copy_answer);
    formViewHolder.COPY_ANSWER_TO_CLIPBOARD = res.getString(R.string.copy_answer_to_clipboard);
    formViewHolder.VIEW_SUBMISSION_DETAILS = res.getString(R.string.view_submission_details);
    formViewHolder.RETRY = res.getString(R.string.retry);
    formViewHolder.FORWARD = res.getString(R.string.forward);
    formViewHolder.ADD_PEOPLE = res.getString(R.string.add_people);
    formViewHolder.COMMENT = res.getString(R.string.comment);
    formViewHolder.REPLY = res.getString(R.string.reply);
    formViewHolder.STOP = res.getString(R.string.stop);
    formViewHolder.CALL = res.getString(R.string.call);
    formViewHolder.COPY = res.getString(R.string.copy);
    formViewHolder.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    formViewHolder.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    formViewHolder.ENTITY_STATUS = res.getString(R.string.chat_status);
    formViewHolder.CHOOSE_PREVIEW_FIELDS = res.getString(R.string.choose_preview_fields);
    formViewHolder.ADD_LEDGER = res.getString(R.string.add_to_ledger);
    formViewHolder.VIEW_AS_PDF = res.getString(R.string.view_as_pdf);
    formViewHolder.DELETE = res.getString(R.string.delete);
    formViewHolder.CURRENT_ASSIGNEES = res.getString(R.string.current_assignees);
  }

  /**
   * Clears each view reference so the holder no longer keeps the view tree reachable; the resource
   * strings and arrays set in the constructor are not cleared.
   */
  @Override
  public void unbind() {
    FormModelChatViewHolder viewHolder = this.formViewHolder;
    if (viewHolder == null) {
      // The holder reference is dropped before the fields, so calling unbind again throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.formViewHolder = null;

    viewHolder.mUnreadTextView = null;
    viewHolder.mUnreadDividerContainerLinearLayout = null;
    viewHolder.mediaProgressCountTextView = null;
    viewHolder.mediaFormProgressConstraintLayout2 = null;
    viewHolder.mDateTextView = null;
    viewHolder.mDateDividerContainerLinearLayout = null;
    viewHolder.parentLayout = null;
    viewHolder.formTitleTextView = null;
    viewHolder.submittedByTextView = null;
    viewHolder.retryImageView = null;
    viewHolder.imgVwStatus = null;
    viewHolder.progressImageView = null;
    viewHolder.optionImageView = null;
    viewHolder.layoutFormComment = null;
    viewHolder.statusButton = null;
    viewHolder.priorityButton = null;
    viewHolder.draftView = null;
    viewHolder.errorTextView = null;
    viewHolder.formAnswerLinearLayout = null;
    viewHolder.formDetailsDivider = null;
    viewHolder.actionButtonHorizontalView = null;
    viewHolder.actionButton1 = null;
    viewHolder.actionButton2 = null;
    viewHolder.actionButton3 = null;
    viewHolder.actionButton4 = null;
    viewHolder.actionButton5 = null;
    viewHolder.actionButton6 = null;
    viewHolder.actionButton7 = null;
    viewHolder.commentTextView = null;
    viewHolder.noCommentsArrowImageView = null;
    viewHolder.commentsCountLayout = null;
    viewHolder.bubbleBackgroundRelativeLayout = null;
    viewHolder.errorIconImageView = null;
    viewHolder.performingTextView = null;
    viewHolder.performingLoaderAnimation = null;
    viewHolder.performingActionLayout = null;
    viewHolder.errorDraftLayout = null;
    viewHolder.actionButtonDivider = null;
    viewHolder.commentsDivider = null;
    viewHolder.totalComments = null;
    viewHolder.unreadMessageCount = null;
    viewHolder.draftIconImageView = null;
    viewHolder.relativeLayoutConatiner = null;
  }
}
