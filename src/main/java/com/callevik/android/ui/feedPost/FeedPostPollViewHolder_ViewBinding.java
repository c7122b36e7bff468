/*
 * Binds the views of a poll feed-post item layout to the fields of a FeedPostPollViewHolder, and
 * clears them again. The constructor first builds the parent binding, then looks up each view by
 * resource id with Butter Knife's findRequiredViewAsType and stores it in the matching holder
 * field. unbind nulls those same fields and then calls the parent's unbind. The binding keeps its
 * own reference to the holder and uses it to tell whether it is still bound, so unbind works once
 * and a second call throws.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

/**
 * The parent binding covers whatever it binds itself; this subclass adds the poll fields and also
 * binds the header and action views below.
 */
public class FeedPostPollViewHolder_ViewBinding extends FeedPostViewHolder_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind checks it to refuse a second call.
   */
  private FeedPostPollViewHolder holder;

  public FeedPostPollViewHolder_ViewBinding(FeedPostPollViewHolder holder, View view) {
    // The parent is built before any lookup here, from the same holder and the view's Context
    // rather than the view itself.
    super(holder, view.getContext());
    this.holder = holder;
    // findRequiredViewAsType finds the child with this id inside view and casts it to the given
    // class. It throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error. A layout that lacks any of these ids therefore fails while
    // the holder is being bound, not later when the field is used.
    holder.questionTxt = Utils.findRequiredViewAsType(view, R.id.question_text, "field 'questionTxt'", TextView.class);
    holder.radioGroup = Utils.findRequiredViewAsType(view, R.id.fieldRadioGroup, "field 'radioGroup'", RadioGroup.class);
    holder.mMultiSelectLinearLayout = Utils.findRequiredViewAsType(view, R.id.recycler_view_multi_select, "field 'mMultiSelectLinearLayout'", LinearLayout.class);
    holder.pollResultLayout = Utils.findRequiredViewAsType(view, R.id.poll_result_layout, "field 'pollResultLayout'", LinearLayout.class);
    holder.extraInfoTextView = Utils.findRequiredViewAsType(view, R.id.extra_info_text_view, "field 'extraInfoTextView'", TextView.class);
    holder.submitButton = Utils.findRequiredViewAsType(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    holder.updateButton = Utils.findRequiredViewAsType(view, R.id.update_button, "field 'updateButton'", TextView.class);
    holder.anonymousImage = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'anonymousImage'", ImageView.class);
    // From here the layout is bound as fixed sets of five: radio buttons, text and checkbox pairs,
    // question rows and result bars.
    holder.radioBtn1 = Utils.findRequiredViewAsType(view, R.id.radioBtn_1, "field 'radioBtn1'", RadioButton.class);
    holder.radioBtn2 = Utils.findRequiredViewAsType(view, R.id.radioBtn_2, "field 'radioBtn2'", RadioButton.class);
    holder.radioBtn3 = Utils.findRequiredViewAsType(view, R.id.radioBtn_3, "field 'radioBtn3'", RadioButton.class);
    holder.radioBtn4 = Utils.findRequiredViewAsType(view, R.id.radioBtn_4, "field 'radioBtn4'", RadioButton.class);
    holder.radioBtn5 = Utils.findRequiredViewAsType(view, R.id.radioBtn_5, "field 'radioBtn5'", RadioButton.class);
    holder.textViewItem1 = Utils.findRequiredViewAsType(view, R.id.textViewItem1, "field 'textViewItem1'", TextView.class);
    holder.checkBoxSelection1 = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection1, "field 'checkBoxSelection1'", CheckBox.class);
    holder.textViewItem2 = Utils.findRequiredViewAsType(view, R.id.textViewItem2, "field 'textViewItem2'", TextView.class);
    holder.checkBoxSelection2 = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection2, "field 'checkBoxSelection2'", CheckBox.class);
    holder.textViewItem3 = Utils.findRequiredViewAsType(view, R.id.textViewItem3, "field 'textViewItem3'", TextView.class);
    holder.checkBoxSelection3 = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection3, "field 'checkBoxSelection3'", CheckBox.class);
    holder.textViewItem4 = Utils.findRequiredViewAsType(view, R.id.textViewItem4, "field 'textViewItem4'", TextView.class);
    holder.checkBoxSelection4 = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection4, "field 'checkBoxSelection4'", CheckBox.class);
    holder.textViewItem5 = Utils.findRequiredViewAsType(view, R.id.textViewItem5, "field 'textViewItem5'", TextView.class);
    holder.checkBoxSelection5 = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection5, "field 'checkBoxSelection5'", CheckBox.class);
    holder.questionLayout1 = Utils.findRequiredViewAsType(view, R.id.question_layout_1, "field 'questionLayout1'", RelativeLayout.class);
    holder.questionLayout2 = Utils.findRequiredViewAsType(view, R.id.question_layout_2, "field 'questionLayout2'", RelativeLayout.class);
    holder.questionLayout3 = Utils.findRequiredViewAsType(view, R.id.question_layout_3, "field 'questionLayout3'", RelativeLayout.class);
    holder.questionLayout4 = Utils.findRequiredViewAsType(view, R.id.question_layout_4, "field 'questionLayout4'", RelativeLayout.class);
    holder.questionLayout5 = Utils.findRequiredViewAsType(view, R.id.question_layout_5, "field 'questionLayout5'", RelativeLayout.class);
    holder.propertyLayout = Utils.findRequiredViewAsType(view, R.id.property_layout, "field 'propertyLayout'", LinearLayout.class);
    // The first result bar's id has no numeric suffix, unlike bars 2 to 5, so a renamed id must be
    // matched here by hand.
    holder.pollBarLayout_1 = Utils.findRequiredViewAsType(view, R.id.poll_result_bar_layout, "field 'pollBarLayout_1'", RelativeLayout.class);
    holder.pollBarLayout_2 = Utils.findRequiredViewAsType(view, R.id.poll_result_bar_layout_2, "field 'pollBarLayout_2'", RelativeLayout.class);
    holder.pollBarLayout_3 = Utils.findRequiredViewAsType(view, R.id.poll_result_bar_layout_3, "field 'pollBarLayout_3'", RelativeLayout.class);
    holder.pollBarLayout_4 = Utils.findRequiredViewAsType(view, R.id.poll_result_bar_layout_4, "field 'pollBarLayout_4'", RelativeLayout.class);
    holder.pollBarLayout_5 = Utils.findRequiredViewAsType(view, R.id.poll_result_bar_layout_5, "field 'pollBarLayout_5'", RelativeLayout.class);
    // The author image, name, time, option menu, like and comments views are bound here as well,
    // under the same required-lookup rule.
    holder.userProfileCircularImageView = Utils.findRequiredViewAsType(view, R.id.user_profile_circular_image_view, "field 'userProfileCircularImageView'", ImageView.class);
    holder.userNameTextView = Utils.findRequiredViewAsType(view, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    holder.dateTimeTextView = Utils.findRequiredViewAsType(view, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
    holder.optionMenuImageView = Utils.findRequiredViewAsType(view, R.id.option_menu_image_view, "field 'optionMenuImageView'", ImageView.class);
    holder.actionLikeTextView = Utils.findRequiredViewAsType(view, R.id.action_like_text_view, "field 'actionLikeTextView'", TextView.class);
    holder.actionViewCommentsTextView = Utils.findRequiredViewAsType(view, R.id.action_view_comments_text_view, "field 'actionViewCommentsTextView'", TextView.class);
    holder.textTypeFeedPostParentRelativeLayout = Utils.findRequiredViewAsType(view, R.id.text_type_feed_post_parent_relative_layout, "field 'textTypeFeedPostParentRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Clears every field that the constructor set, then the parent's. It is valid only once per
   * binding.
   */
  @Override
  public void unbind() {
    // The field is read into a local so that the null check and the later clearing use one value.
    FeedPostPollViewHolder holder = this.holder;
    // A null holder means unbind has already run, so a repeated call throws IllegalStateException
    // rather than passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing the stored holder first is what makes any later unbind call fail the check above.
      this.holder = null;
      // Each field that the constructor filled is set to null so the holder no longer keeps the
      // views. Any field added to the constructor needs a matching line in this block.
      holder.questionTxt = null;
      holder.radioGroup = null;
      holder.mMultiSelectLinearLayout = null;
      holder.pollResultLayout = null;
      holder.extraInfoTextView = null;
      holder.submitButton = null;
      holder.updateButton = null;
      holder.anonymousImage = null;
      holder.radioBtn1 = null;
      holder.radioBtn2 = null;
      holder.radioBtn3 = null;
      holder.radioBtn4 = null;
      holder.radioBtn5 = null;
      holder.textViewItem1 = null;
      holder.checkBoxSelection1 = null;
      holder.textViewItem2 = null;
      holder.checkBoxSelection2 = null;
      holder.textViewItem3 = null;
      holder.checkBoxSelection3 = null;
      holder.textViewItem4 = null;
      holder.checkBoxSelection4 = null;
      holder.textViewItem5 = null;
      holder.checkBoxSelection5 = null;
      holder.questionLayout1 = null;
      holder.questionLayout2 = null;
      holder.questionLayout3 = null;
      holder.questionLayout4 = null;
      holder.questionLayout5 = null;
      holder.propertyLayout = null;
      holder.pollBarLayout_1 = null;
      holder.pollBarLayout_2 = null;
      holder.pollBarLayout_3 = null;
      holder.pollBarLayout_4 = null;
      holder.pollBarLayout_5 = null;
      holder.userProfileCircularImageView = null;
      holder.userNameTextView = null;
      holder.dateTimeTextView = null;
      holder.optionMenuImageView = null;
      holder.actionLikeTextView = null;
      holder.actionViewCommentsTextView = null;
      holder.textTypeFeedPostParentRelativeLayout = null;
      // The parent's unbind runs last, after this class's fields are cleared. This mirrors the
      // constructor, where the parent is built first.
      super.unbind();
    }
  }
}
