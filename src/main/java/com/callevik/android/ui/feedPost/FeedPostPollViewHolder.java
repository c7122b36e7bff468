/*
 * Holds the views of a poll post in the feed: the author header, the question, and up to five
 * option rows. Each row has a layout, a result bar, a label, a radio button and a checkbox.
 * Alongside these are a radio group, a multi-select container, update and submit buttons, and
 * comment and like actions. The constructor binds all fields from the item view. When interaction
 * is off, it disables the ten selection controls and the two buttons, so the poll can be shown but
 * not answered from this row.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.models.ModelVote;

public class FeedPostPollViewHolder extends FeedPostViewHolder {
    @BindView(R.id.user_profile_circular_image_view)
    ImageView userProfileCircularImageView;
    @BindView(R.id.user_name_text_view)
    TextView userNameTextView;
    @BindView(R.id.date_time_text_view)
    TextView dateTimeTextView;
    @BindView(R.id.option_menu_image_view)
    ImageView optionMenuImageView;

    /**
     * Bound to the generic id image_view in this layout.
     */
    @BindView(R.id.image_view)
    ImageView anonymousImage;
    @BindView(R.id.property_layout)
    LinearLayout propertyLayout;
    @BindView(R.id.extra_info_text_view)
    TextView extraInfoTextView;
    @BindView(R.id.poll_result_layout)
    LinearLayout pollResultLayout;
    @BindView(R.id.question_text)
    TextView questionTxt;
    @BindView(R.id.question_layout_1)
    RelativeLayout questionLayout1;
    /**
     * The first result bar's id has no numeric suffix, unlike those of rows 2 to 5.
     */
    @BindView(R.id.poll_result_bar_layout)
    RelativeLayout pollBarLayout_1;
    @BindView(R.id.textViewItem1)
    TextView textViewItem1;
    @BindView(R.id.radioBtn_1)
    RadioButton radioBtn1;
    @BindView(R.id.checkBoxSelection1)
    CheckBox checkBoxSelection1;
    @BindView(R.id.question_layout_2)
    RelativeLayout questionLayout2;
    @BindView(R.id.poll_result_bar_layout_2)
    RelativeLayout pollBarLayout_2;
    @BindView(R.id.textViewItem2)
    TextView textViewItem2;
    @BindView(R.id.radioBtn_2)
    RadioButton radioBtn2;
    @BindView(R.id.checkBoxSelection2)
    CheckBox checkBoxSelection2;
    @BindView(R.id.question_layout_3)
    RelativeLayout questionLayout3;
    @BindView(R.id.poll_result_bar_layout_3)
    RelativeLayout pollBarLayout_3;
    @BindView(R.id.textViewItem3)
    TextView textViewItem3;
    @BindView(R.id.radioBtn_3)
    RadioButton radioBtn3;
    @BindView(R.id.checkBoxSelection3)
    CheckBox checkBoxSelection3;
    @BindView(R.id.question_layout_4)
    RelativeLayout questionLayout4;
    @BindView(R.id.poll_result_bar_layout_4)
    RelativeLayout pollBarLayout_4;
    @BindView(R.id.textViewItem4)
    TextView textViewItem4;
    @BindView(R.id.radioBtn_4)
    RadioButton radioBtn4;
    @BindView(R.id.checkBoxSelection4)
    CheckBox checkBoxSelection4;
    @BindView(R.id.question_layout_5)
    RelativeLayout questionLayout5;
    @BindView(R.id.poll_result_bar_layout_5)
    RelativeLayout pollBarLayout_5;
    @BindView(R.id.textViewItem5)
    TextView textViewItem5;
    @BindView(R.id.radioBtn_5)
    RadioButton radioBtn5;
    @BindView(R.id.checkBoxSelection5)
    CheckBox checkBoxSelection5;
    @BindView(R.id.fieldRadioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.recycler_view_multi_select)
    LinearLayout mMultiSelectLinearLayout;
    @BindView(R.id.update_button)
    TextView updateButton;
    @BindView(R.id.submit_button)
    TextView submitButton;

    @BindView(R.id.action_view_comments_text_view)
    TextView actionViewCommentsTextView;
    @BindView(R.id.action_like_text_view)
    TextView actionLikeTextView;

    @BindView(R.id.text_type_feed_post_parent_relative_layout)
    RelativeLayout textTypeFeedPostParentRelativeLayout;

    /**
     * Final, so the enabled or disabled state chosen in the constructor holds for the holder's
     * whole life.
     */
    private final boolean isInteractionEnabled;

    /**
     * Constructor to provide a reference to the views for each data item
     * Take currentView objects as input params
     */
    public FeedPostPollViewHolder(View itemView, FeedPostHost listener, boolean isInteractionEnabled) {
        super(itemView, listener);

        // Bind the views
        ButterKnife.bind(this, itemView);
        this.isInteractionEnabled = isInteractionEnabled;
        // This must come after ButterKnife.bind; before that call, every field in the array below
        // is still null.
        if (!isInteractionEnabled) {
            // Only the five radio buttons, the five checkboxes and the update and submit buttons
            // are disabled. The like and comment views stay enabled, and nothing here re-enables
            // these controls.
            for (View v : new View[]{radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5,
                    checkBoxSelection1, checkBoxSelection2, checkBoxSelection3, checkBoxSelection4,
                    checkBoxSelection5, updateButton, submitButton}) {
                v.setEnabled(false);
            }
        }
        new ModelVote();
    }
}
