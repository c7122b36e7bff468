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

/**
 * View holder for a poll post with at most five options. Each option row has a label, a bar, a
 * radio button for single choice and a check box for multiple choice.
 */
public class FeedPostPollViewHolder extends FeedPostViewHolder {
    @BindView(R.id.user_profile_circular_image_view)
    ImageView userProfileCircularImageView;
    @BindView(R.id.user_name_text_view)
    TextView userNameTextView;
    @BindView(R.id.date_time_text_view)
    TextView dateTimeTextView;
    @BindView(R.id.option_menu_image_view)
    ImageView optionMenuImageView;

    @BindView(R.id.anonymous_image)
    ImageView anonymousImage;
    @BindView(R.id.propertyLayout)
    LinearLayout propertyLayout;
    @BindView(R.id.extra_info)
    TextView extraInfoTextView;
    @BindView(R.id.pollResultLayout)
    LinearLayout pollResultLayout;
    @BindView(R.id.question_txt)
    TextView questionTxt;
    @BindView(R.id.question_lay1)
    RelativeLayout questionLayout1;
    @BindView(R.id.pollBarLayout_1)
    RelativeLayout pollBarLayout_1;
    @BindView(R.id.txtViewItem_1)
    TextView textViewItem1;
    @BindView(R.id.radio_button_1)
    RadioButton radioBtn1;
    @BindView(R.id.checkbox_selection_1)
    CheckBox checkBoxSelection1;
    @BindView(R.id.question_lay2)
    RelativeLayout questionLayout2;
    @BindView(R.id.pollBarLayout_2)
    RelativeLayout pollBarLayout_2;
    @BindView(R.id.txtViewItem_2)
    TextView textViewItem2;
    @BindView(R.id.radio_button_2)
    RadioButton radioBtn2;
    @BindView(R.id.checkbox_selection_2)
    CheckBox checkBoxSelection2;
    @BindView(R.id.question_lay3)
    RelativeLayout questionLayout3;
    @BindView(R.id.pollBarLayout_3)
    RelativeLayout pollBarLayout_3;
    @BindView(R.id.txtViewItem_3)
    TextView textViewItem3;
    @BindView(R.id.radio_button_3)
    RadioButton radioBtn3;
    @BindView(R.id.checkbox_selection_3)
    CheckBox checkBoxSelection3;
    @BindView(R.id.question_lay4)
    RelativeLayout questionLayout4;
    @BindView(R.id.pollBarLayout_4)
    RelativeLayout pollBarLayout_4;
    @BindView(R.id.txtViewItem_4)
    TextView textViewItem4;
    @BindView(R.id.radio_button_4)
    RadioButton radioBtn4;
    @BindView(R.id.checkbox_selection_4)
    CheckBox checkBoxSelection4;
    @BindView(R.id.question_lay5)
    RelativeLayout questionLayout5;
    @BindView(R.id.pollBarLayout_5)
    RelativeLayout pollBarLayout_5;
    @BindView(R.id.txtViewItem_5)
    TextView textViewItem5;
    @BindView(R.id.radio_button_5)
    RadioButton radioBtn5;
    @BindView(R.id.checkbox_selection_5)
    CheckBox checkBoxSelection5;
    /**
     * Single-choice options sit in this radio group; multiple-choice check boxes sit in the
     * separate multi-select layout.
     */
    @BindView(R.id.radio_btn_grp)
    RadioGroup radioGroup;
    @BindView(R.id.multi_select_linear_layout)
    LinearLayout mMultiSelectLinearLayout;
    /**
     * Update and submit are plain text views that act as buttons.
     */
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
        if (!isInteractionEnabled) {
            for (View v : new View[]{radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5,
                    checkBoxSelection1, checkBoxSelection2, checkBoxSelection3, checkBoxSelection4,
                    checkBoxSelection5, updateButton, submitButton}) {
                v.setEnabled(false);
            }
        }
        // A ModelVote is created and dropped at once, with no reference kept; any effect can only
        // come from its constructor.
        new ModelVote();
    }
}
