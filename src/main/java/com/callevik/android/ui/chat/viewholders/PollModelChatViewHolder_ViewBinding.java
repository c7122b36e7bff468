/*
 * Connects the poll chat row's widgets to PollModelChatViewHolder and clears them again on unbind.
 * Each widget is looked up by id in the inflated row and written into a holder field. The row has
 * fixed ten-slot sets of radio buttons, label and checkbox pairs, question rows and result bars,
 * plus the question text, vote count, expiry, anonymity note and action buttons. The constructor
 * lets the parent binding fill the shared container fields before these, and unbind clears these
 * before handing off to the parent.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

/**
 * Extends the container binding, so one instance covers both the shared container fields and the
 * poll-specific ones.
 */
public class PollModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * The holder being bound; it is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private PollModelChatViewHolder target;

  /**
   * Expects source to be the root of a row inflated from a layout that contains every id below; if
   * any one is missing, construction stops with an exception.
   */
  public PollModelChatViewHolder_ViewBinding(PollModelChatViewHolder target, View source) {
    // Java requires this call to come first, so the parent fields are already set when the poll
    // lookups start. If a parent lookup throws, none of the poll fields are touched.
    super(target, source);

    // Kept so that unbind can reach the same holder later.
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException when the id is not found, and also
    // when the view found cannot be cast to the given class. Its message includes the quoted field
    // description, and that string is used for nothing else.
    target.questionTxt = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionTxt'", TextView.class);
    // The radio group and the multi-select LinearLayout are separate containers; their child slots
    // are bound one by one further down.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fieldRadioGroup, "field 'radioGroup'", RadioGroup.class);
    target.mMultiSelectLinearLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectLinearLayout'", LinearLayout.class);
    target.pollResultLayout = Utils.findRequiredViewAsType(source, R.id.poll_result_layout, "field 'pollResultLayout'", LinearLayout.class);
    target.totalVotesCastedCount = Utils.findRequiredViewAsType(source, R.id.total_votes_casted_count, "field 'totalVotesCastedCount'", TextView.class);
    target.expireTimePoll = Utils.findRequiredViewAsType(source, R.id.expire_time_poll, "field 'expireTimePoll'", TextView.class);
    target.anonymousPollText = Utils.findRequiredViewAsType(source, R.id.anonymous_poll_text, "field 'anonymousPollText'", TextView.class);
    // Some field names do not match their ids: castVoteButton uses submit_button and, two lines
    // down, latestResults uses show_result_immediately. These buttons are typed as TextView, so
    // the layout views need only be a TextView or a subclass.
    target.castVoteButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'castVoteButton'", TextView.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'updateButton'", TextView.class);
    target.latestResults = Utils.findRequiredViewAsType(source, R.id.show_result_immediately, "field 'latestResults'", TextView.class);
    // All ten radio buttons, slots 1 to 10, are required, so the layout must declare all ten even
    // for a poll with fewer options.
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn_1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn_2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn_3, "field 'radioBtn3'", RadioButton.class);
    target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn_4, "field 'radioBtn4'", RadioButton.class);
    target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radioBtn_5, "field 'radioBtn5'", RadioButton.class);
    target.radioBtn6 = Utils.findRequiredViewAsType(source, R.id.radioBtn_6, "field 'radioBtn6'", RadioButton.class);
    target.radioBtn7 = Utils.findRequiredViewAsType(source, R.id.radioBtn_7, "field 'radioBtn7'", RadioButton.class);
    target.radioBtn8 = Utils.findRequiredViewAsType(source, R.id.radioBtn_8, "field 'radioBtn8'", RadioButton.class);
    target.radioBtn9 = Utils.findRequiredViewAsType(source, R.id.radioBtn_9, "field 'radioBtn9'", RadioButton.class);
    target.radioBtn10 = Utils.findRequiredViewAsType(source, R.id.radioBtn_10, "field 'radioBtn10'", RadioButton.class);
    // Labels and checkboxes are bound as pairs in slot order, textViewItemN and then
    // checkBoxSelectionN, so slot N's label and box share the same number in both field and id.
    target.textViewItem1 = Utils.findRequiredViewAsType(source, R.id.textViewItem1, "field 'textViewItem1'", TextView.class);
    target.checkBoxSelection1 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection1, "field 'checkBoxSelection1'", CheckBox.class);
    target.textViewItem2 = Utils.findRequiredViewAsType(source, R.id.textViewItem2, "field 'textViewItem2'", TextView.class);
    target.checkBoxSelection2 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection2, "field 'checkBoxSelection2'", CheckBox.class);
    target.textViewItem3 = Utils.findRequiredViewAsType(source, R.id.textViewItem3, "field 'textViewItem3'", TextView.class);
    target.checkBoxSelection3 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection3, "field 'checkBoxSelection3'", CheckBox.class);
    target.textViewItem4 = Utils.findRequiredViewAsType(source, R.id.textViewItem4, "field 'textViewItem4'", TextView.class);
    target.checkBoxSelection4 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection4, "field 'checkBoxSelection4'", CheckBox.class);
    target.textViewItem5 = Utils.findRequiredViewAsType(source, R.id.textViewItem5, "field 'textViewItem5'", TextView.class);
    target.checkBoxSelection5 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection5, "field 'checkBoxSelection5'", CheckBox.class);
    target.textViewItem6 = Utils.findRequiredViewAsType(source, R.id.textViewItem6, "field 'textViewItem6'", TextView.class);
    target.checkBoxSelection6 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection6, "field 'checkBoxSelection6'", CheckBox.class);
    target.textViewItem7 = Utils.findRequiredViewAsType(source, R.id.textViewItem7, "field 'textViewItem7'", TextView.class);
    target.checkBoxSelection7 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection7, "field 'checkBoxSelection7'", CheckBox.class);
    target.textViewItem8 = Utils.findRequiredViewAsType(source, R.id.textViewItem8, "field 'textViewItem8'", TextView.class);
    target.checkBoxSelection8 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection8, "field 'checkBoxSelection8'", CheckBox.class);
    target.textViewItem9 = Utils.findRequiredViewAsType(source, R.id.textViewItem9, "field 'textViewItem9'", TextView.class);
    target.checkBoxSelection9 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection9, "field 'checkBoxSelection9'", CheckBox.class);
    target.textViewItem10 = Utils.findRequiredViewAsType(source, R.id.textViewItem10, "field 'textViewItem10'", TextView.class);
    target.checkBoxSelection10 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection10, "field 'checkBoxSelection10'", CheckBox.class);
    // questionLayout1 to questionLayout10 are RelativeLayouts bound from question_layout_1 to
    // question_layout_10, one per slot.
    target.questionLayout1 = Utils.findRequiredViewAsType(source, R.id.question_layout_1, "field 'questionLayout1'", RelativeLayout.class);
    target.questionLayout2 = Utils.findRequiredViewAsType(source, R.id.question_layout_2, "field 'questionLayout2'", RelativeLayout.class);
    target.questionLayout3 = Utils.findRequiredViewAsType(source, R.id.question_layout_3, "field 'questionLayout3'", RelativeLayout.class);
    target.questionLayout4 = Utils.findRequiredViewAsType(source, R.id.question_layout_4, "field 'questionLayout4'", RelativeLayout.class);
    target.questionLayout5 = Utils.findRequiredViewAsType(source, R.id.question_layout_5, "field 'questionLayout5'", RelativeLayout.class);
    target.questionLayout6 = Utils.findRequiredViewAsType(source, R.id.question_layout_6, "field 'questionLayout6'", RelativeLayout.class);
    target.questionLayout7 = Utils.findRequiredViewAsType(source, R.id.question_layout_7, "field 'questionLayout7'", RelativeLayout.class);
    target.questionLayout8 = Utils.findRequiredViewAsType(source, R.id.question_layout_8, "field 'questionLayout8'", RelativeLayout.class);
    target.questionLayout9 = Utils.findRequiredViewAsType(source, R.id.question_layout_9, "field 'questionLayout9'", RelativeLayout.class);
    target.questionLayout10 = Utils.findRequiredViewAsType(source, R.id.question_layout_10, "field 'questionLayout10'", RelativeLayout.class);
    // propertyLayout is a single LinearLayout for the whole poll rather than one per slot.
    target.propertyLayout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyLayout'", LinearLayout.class);
    // The first result bar uses the unsuffixed id poll_result_bar_layout, while bars 2 to 10 use
    // poll_result_bar_layout_2 to _10. Renaming the first id in the layout therefore needs this
    // line changed too.
    target.pollBarLayout_1 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout, "field 'pollBarLayout_1'", RelativeLayout.class);
    target.pollBarLayout_2 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_2, "field 'pollBarLayout_2'", RelativeLayout.class);
    target.pollBarLayout_3 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_3, "field 'pollBarLayout_3'", RelativeLayout.class);
    target.pollBarLayout_4 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_4, "field 'pollBarLayout_4'", RelativeLayout.class);
    target.pollBarLayout_5 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_5, "field 'pollBarLayout_5'", RelativeLayout.class);
    target.pollBarLayout_6 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_6, "field 'pollBarLayout_6'", RelativeLayout.class);
    target.pollBarLayout_7 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_7, "field 'pollBarLayout_7'", RelativeLayout.class);
    target.pollBarLayout_8 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_8, "field 'pollBarLayout_8'", RelativeLayout.class);
    target.pollBarLayout_9 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_9, "field 'pollBarLayout_9'", RelativeLayout.class);
    // The tenth bar is the last lookup; once it returns, every poll field on the holder is
    // non-null.
    target.pollBarLayout_10 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_10, "field 'pollBarLayout_10'", RelativeLayout.class);
  }

  /**
   * Drops the holder's references to the row's views; it may run only once per binding.
   */
  @Override
  public void unbind() {
    // Read into a local first, so the fields can still be cleared after this.target is set to
    // null.
    PollModelChatViewHolder target = this.target;
    // Throws on a second call rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any field is touched, so the guard above catches a repeat call.
    this.target = null;

    // Every field assigned in the constructor is reset here in the same order. A field added there
    // needs a matching null here, or the holder keeps the old view.
    target.questionTxt = null;
    target.radioGroup = null;
    target.mMultiSelectLinearLayout = null;
    target.pollResultLayout = null;
    target.totalVotesCastedCount = null;
    target.expireTimePoll = null;
    target.anonymousPollText = null;
    target.castVoteButton = null;
    target.updateButton = null;
    target.latestResults = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioBtn4 = null;
    target.radioBtn5 = null;
    target.radioBtn6 = null;
    target.radioBtn7 = null;
    target.radioBtn8 = null;
    target.radioBtn9 = null;
    target.radioBtn10 = null;
    target.textViewItem1 = null;
    target.checkBoxSelection1 = null;
    target.textViewItem2 = null;
    target.checkBoxSelection2 = null;
    target.textViewItem3 = null;
    target.checkBoxSelection3 = null;
    target.textViewItem4 = null;
    target.checkBoxSelection4 = null;
    target.textViewItem5 = null;
    target.checkBoxSelection5 = null;
    target.textViewItem6 = null;
    target.checkBoxSelection6 = null;
    target.textViewItem7 = null;
    target.checkBoxSelection7 = null;
    target.textViewItem8 = null;
    target.checkBoxSelection8 = null;
    target.textViewItem9 = null;
    target.checkBoxSelection9 = null;
    target.textViewItem10 = null;
    target.checkBoxSelection10 = null;
    target.questionLayout1 = null;
    target.questionLayout2 = null;
    target.questionLayout3 = null;
    target.questionLayout4 = null;
    target.questionLayout5 = null;
    target.questionLayout6 = null;
    target.questionLayout7 = null;
    target.questionLayout8 = null;
    target.questionLayout9 = null;
    target.questionLayout10 = null;
    target.propertyLayout = null;
    target.pollBarLayout_1 = null;
    target.pollBarLayout_2 = null;
    target.pollBarLayout_3 = null;
    target.pollBarLayout_4 = null;
    target.pollBarLayout_5 = null;
    target.pollBarLayout_6 = null;
    target.pollBarLayout_7 = null;
    target.pollBarLayout_8 = null;
    target.pollBarLayout_9 = null;
    target.pollBarLayout_10 = null;

    // The parent's unbind runs last, after the poll fields are cleared, mirroring the constructor,
    // where the parent ran first.
    super.unbind();
  }
}
