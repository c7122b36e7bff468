/*
 * Renders one poll message in a chat list and lets the user cast a vote, change it or fetch fresh
 * results. bindView converts the poll's schema into a ModelSchemaProperty and shows up to ten
 * options, as checkboxes when the schema type is "array" and as radio buttons otherwise. It then
 * picks which controls to show from the config and the stop flag. The answers map, keyed "poll",
 * is the shared state: option listeners fill it, buildVotePayload sends it and the vote callbacks
 * set it on the stored poll's vote. clearView resets it together with every option and bar.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelVote;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PollModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat>
{
    /**
     * Resolved once, when the class is initialised, through the application context;
     * UpdateClickListener puts this text on the update button while an edit is open.
     */
    public static final String castVoteLabel = ApplicationFile.getInstance().getAppContext().getString(R.string.cast_vote);

    /**
     * Tapping it fetches current results through loadLatestResults; it is shown once the user has
     * voted or voting has closed.
     */
    @BindView(R.id.show_result_immediately)
    TextView latestResults;
    /**
     * Shown only for updatable polls the user has voted on; UpdateClickListener uses this one
     * button both to open editing and to submit the changed vote.
     */
    @BindView(R.id.update_button)
    TextView updateButton;
    /**
     * Posts the first vote through CastVoteClickListener and is hidden once a vote or the results
     * are on screen.
     */
    @BindView(R.id.submit_button)
    TextView castVoteButton;
    /**
     * restoreAnswers reaches these buttons by child index of radioGroup, so the child at index i
     * is expected to show option i.
     */
    @BindView(R.id.radioBtn_1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn_2)
    RadioButton radioBtn2;
    @BindView(R.id.radioBtn_3)
    RadioButton radioBtn3;
    @BindView(R.id.radioBtn_4)
    RadioButton radioBtn4;
    @BindView(R.id.radioBtn_5)
    RadioButton radioBtn5;
    @BindView(R.id.radioBtn_6)
    RadioButton radioBtn6;
    @BindView(R.id.radioBtn_7)
    RadioButton radioBtn7;
    @BindView(R.id.radioBtn_8)
    RadioButton radioBtn8;
    @BindView(R.id.radioBtn_9)
    RadioButton radioBtn9;
    @BindView(R.id.radioBtn_10)
    RadioButton radioBtn10;
    @BindView(R.id.fieldRadioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.total_votes_casted_count)
    TextView totalVotesCastedCount;

    @BindView(R.id.question_text)
    TextView questionTxt;
    @BindView(R.id.expire_time_poll)
    TextView expireTimePoll;
    @BindView(R.id.anonymous_poll_text)
    TextView anonymousPollText;

    /**
     * Row containers for the checkbox options; setupCheckBoxOptions reveals the first n of them
     * for n options and labels the matching textViewItem.
     */
    @BindView(R.id.question_layout_1)
    RelativeLayout questionLayout1;
    @BindView(R.id.question_layout_2)
    RelativeLayout questionLayout2;
    @BindView(R.id.question_layout_3)
    RelativeLayout questionLayout3;
    @BindView(R.id.question_layout_4)
    RelativeLayout questionLayout4;
    @BindView(R.id.question_layout_5)
    RelativeLayout questionLayout5;
    @BindView(R.id.question_layout_6)
    RelativeLayout questionLayout6;
    @BindView(R.id.question_layout_7)
    RelativeLayout questionLayout7;
    @BindView(R.id.question_layout_8)
    RelativeLayout questionLayout8;
    @BindView(R.id.question_layout_9)
    RelativeLayout questionLayout9;
    @BindView(R.id.question_layout_10)
    RelativeLayout questionLayout10;
    @BindView(R.id.textViewItem1)
    TextView textViewItem1;
    @BindView(R.id.textViewItem2)
    TextView textViewItem2;
    @BindView(R.id.textViewItem3)
    TextView textViewItem3;
    @BindView(R.id.textViewItem4)
    TextView textViewItem4;
    @BindView(R.id.textViewItem5)
    TextView textViewItem5;
    @BindView(R.id.textViewItem6)
    TextView textViewItem6;
    @BindView(R.id.textViewItem7)
    TextView textViewItem7;
    @BindView(R.id.textViewItem8)
    TextView textViewItem8;
    @BindView(R.id.textViewItem9)
    TextView textViewItem9;
    @BindView(R.id.textViewItem10)
    TextView textViewItem10;
    /**
     * Each checkbox's listener adds or removes the text of the textViewItem beside it in
     * selectedOptions.
     */
    @BindView(R.id.checkBoxSelection1)
    CheckBox checkBoxSelection1;
    @BindView(R.id.checkBoxSelection2)
    CheckBox checkBoxSelection2;
    @BindView(R.id.checkBoxSelection3)
    CheckBox checkBoxSelection3;
    @BindView(R.id.checkBoxSelection4)
    CheckBox checkBoxSelection4;
    @BindView(R.id.checkBoxSelection5)
    CheckBox checkBoxSelection5;
    @BindView(R.id.checkBoxSelection6)
    CheckBox checkBoxSelection6;
    @BindView(R.id.checkBoxSelection7)
    CheckBox checkBoxSelection7;
    @BindView(R.id.checkBoxSelection8)
    CheckBox checkBoxSelection8;
    @BindView(R.id.checkBoxSelection9)
    CheckBox checkBoxSelection9;
    @BindView(R.id.checkBoxSelection10)
    CheckBox checkBoxSelection10;

    @BindView(R.id.recycler_view_multi_select)
    LinearLayout mMultiSelectLinearLayout;
    @BindView(R.id.property_layout)
    LinearLayout propertyLayout;
    @BindView(R.id.poll_result_layout)
    LinearLayout pollResultLayout;

    /**
     * One result bar per option, reached by index through getPollBarLayout; each must hold a name,
     * a percentage text, a check icon and a filled layout whose background level draws the bar.
     */
    @BindView(R.id.poll_result_bar_layout)
    RelativeLayout pollBarLayout_1;
    @BindView(R.id.poll_result_bar_layout_2)
    RelativeLayout pollBarLayout_2;
    @BindView(R.id.poll_result_bar_layout_3)
    RelativeLayout pollBarLayout_3;
    @BindView(R.id.poll_result_bar_layout_4)
    RelativeLayout pollBarLayout_4;
    @BindView(R.id.poll_result_bar_layout_5)
    RelativeLayout pollBarLayout_5;
    @BindView(R.id.poll_result_bar_layout_6)
    RelativeLayout pollBarLayout_6;
    @BindView(R.id.poll_result_bar_layout_7)
    RelativeLayout pollBarLayout_7;
    @BindView(R.id.poll_result_bar_layout_8)
    RelativeLayout pollBarLayout_8;
    @BindView(R.id.poll_result_bar_layout_9)
    RelativeLayout pollBarLayout_9;
    @BindView(R.id.poll_result_bar_layout_10)
    RelativeLayout pollBarLayout_10;

    /**
     * Given to any bound poll that has no vote, so later code that reads poll.getVote() finds an
     * object.
     */
    private ModelVote vote;
    /**
     * Texts of the checked options for an array poll; after setupCheckBoxOptions it is the very
     * list stored under "poll" in answers, so checkbox changes reach the payload without any
     * copying.
     */
    private ArrayList selectedOptions = null;
    /**
     * True while the next update click should open the options for editing, false while it should
     * submit; starts true and only UpdateClickListener flips it.
     */
    boolean editMode = true;
    /**
     * Holds the current choice under "poll": a list of option texts for checkboxes, or one radio
     * button's text. It is null after clearView until showOptions creates it again, and is sent
     * whole as the "answer" of the vote payload.
     */
    LinkedHashMap answers;

    /**
     * The cast button starts visible here, and bindView then decides whether it stays.
     */
    public PollModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface)
    {
        super(itemView, context, chatListAdapterInterface);
        // ButterKnife fills every @BindView field from itemView; all later use of those fields
        // relies on this having run.
        ButterKnife.bind(this, itemView);
        vote = new ModelVote();

        castVoteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each bind replaces all three listeners, so they always act on the chat, property and isArray
     * of the latest bindView call.
     */
    private void setClickListeners(final ModelChat chat, final ModelSchemaProperty
            property, final boolean isArray)
    {
        latestResults.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadLatestResults(chat, isArray);
            }
        });
        castVoteButton.setOnClickListener(new CastVoteClickListener(this, chat, isArray));
        updateButton.setOnClickListener(new UpdateClickListener(this, property, isArray, chat));
    }

    /**
     * Splits the milliseconds from now until the end into days, hours, minutes and seconds and
     * lists only the parts above zero. For 90061000 ms each part is 1 and the text is "1 days 1
     * hrs 1 min 1 sec "; for 7200000 ms it is "2 hrs ". A negative span or one under a second
     * leaves every part at zero or below and gives "", which the callers treat as a poll whose
     * time is over.
     */
    private String formatTimeLeft(Date currentDate, Date endOfPoll)
    {
        long remaining = endOfPoll.getTime() - currentDate.getTime();
        long day = remaining / (24 * 60 * 60 * 1000);
        // Each unit is taken from what the larger unit leaves over, so hours stay within 0 to 23
        // and minutes and seconds within 0 to 59.
        long hours = (remaining % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (remaining % (60 * 60 * 1000)) / (60 * 1000);
        long sec = (remaining % (60 * 1000)) / 1000;
        String timeLeftVotingTxt = "";
        timeLeftVotingTxt += day > 0 ? (day + " days ") : "";
        timeLeftVotingTxt += hours > 0 ? (hours + " hrs ") : "";
        timeLeftVotingTxt += min > 0 ? (min + " min ") : "";
        timeLeftVotingTxt += sec > 0 ? (sec + " sec ") : "";
        return timeLeftVotingTxt;
    }

    /**
     * Puts a stored answer back on screen. A null answer, an empty String or an empty list returns
     * early without touching the views. A list answer ticks the checkbox of each matching option,
     * and a single answer selects the radio button at its option index.
     */
    private void restoreAnswers(ModelPoll poll)
    {
        Object answer = null;
        if (ObjectUtils.isNotNull(poll.getVote()) && ObjectUtils.isNotNull(poll.getVote().getAnswers()) &&
                ObjectUtils.isNotNull(poll.getVote().getAnswers().get("poll")))
            answer = poll.getVote().getAnswers().get("poll");
        if (ObjectUtils.isNotNull(answer))
        {
            if (answer instanceof String)
            {
                if (ObjectUtils.isEmpty((String) answer))
                    return;
            }
            else if (((ArrayList) answer).size() <= 0)
                return;

            ModelSchemaProperty schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(poll
                    .getSchema(), ModelSchemaProperty.class);

            // The options come from the schema's "poll" property, the same source that labels the
            // form, so the indices found here line up with the buttons and checkboxes.
            ModelSchemaProperty property = schemaProperty.getProperties().get("poll");
            if (answer instanceof ArrayList)
            {
                for (int i = 0; i < ((ArrayList) answer).size(); i++)
                {
                    for (int j = 0; j < property.getLocalisedEnumList().size(); j++)
                    {
                        // Ticking a checkbox fires its change listener, which adds that option's
                        // text to selectedOptions, so restoring the view also rebuilds the current
                        // selection.
                        if (((ArrayList) answer).get(i).equals(property.getLocalisedEnumList()
                                .get(j)))
                            checkSelection(j);
                    }
                }
            }
            else
            {
                // An answer not in the option list gives index -1; getChildAt returns null for it,
                // and nothing is checked.
                int position = property.getLocalisedEnumList().indexOf(answer);
                RadioButton oldButton = ((RadioButton)radioGroup.getChildAt(position));
                if (ObjectUtils.isNotNull(oldButton))
                    oldButton.setChecked(true);
            }
        }
    }

    /**
     * Maps option index 0 to 9 onto checkBoxSelection1 to 10; any other index checks nothing.
     */
    private void checkSelection(int index)
    {
        switch (index)
        {
            case 0:
                checkBoxSelection1.setChecked(true);
                break;
            case 1:
                checkBoxSelection2.setChecked(true);
                break;
            case 2:
                checkBoxSelection3.setChecked(true);
                break;
            case 3:
                checkBoxSelection4.setChecked(true);
                break;
            case 4:
                checkBoxSelection5.setChecked(true);
                break;
            case 5:
                checkBoxSelection6.setChecked(true);
                break;
            case 6:
                checkBoxSelection7.setChecked(true);
                break;
            case 7:
                checkBoxSelection8.setChecked(true);
                break;
            case 8:
                checkBoxSelection9.setChecked(true);
                break;
            case 9:
                checkBoxSelection10.setChecked(true);
                break;
        }
    }

    /**
     * Hands straight over to handleResultsVisibility, so the poll passed here needs a config with
     * a ttl.
     */
    private void refreshResults(ModelPoll poll, Object answer, boolean isArray)
    {
        handleResultsVisibility(poll, isArray);
    }

    /**
     * Prepares the checkbox form. answers is created if missing, and selectedOptions is tied to
     * the list under "poll": an existing list is reused, so earlier choices survive, and otherwise
     * a new empty list is stored. All ten labels and checkboxes are made visible, but only the
     * first items.size() row layouts are shown and labelled.
     */
    private void setupCheckBoxOptions(final List<String> items)
    {
        if (answers == null)
        {
            answers = new LinkedHashMap();
        }
        selectedOptions = (ArrayList)answers.get("poll");
        if (ObjectUtils.isNull(selectedOptions))
        {
            selectedOptions = new ArrayList();
            answers.put("poll", selectedOptions);
        }
        else
        {
            answers.put("poll", selectedOptions);
        }
        textViewItem1.setVisibility(View.VISIBLE);
        textViewItem2.setVisibility(View.VISIBLE);
        textViewItem3.setVisibility(View.VISIBLE);
        textViewItem4.setVisibility(View.VISIBLE);
        textViewItem5.setVisibility(View.VISIBLE);
        textViewItem6.setVisibility(View.VISIBLE);
        textViewItem7.setVisibility(View.VISIBLE);
        textViewItem8.setVisibility(View.VISIBLE);
        textViewItem9.setVisibility(View.VISIBLE);
        textViewItem10.setVisibility(View.VISIBLE);

        checkBoxSelection1.setVisibility(View.VISIBLE);
        checkBoxSelection2.setVisibility(View.VISIBLE);
        checkBoxSelection3.setVisibility(View.VISIBLE);
        checkBoxSelection4.setVisibility(View.VISIBLE);
        checkBoxSelection5.setVisibility(View.VISIBLE);
        checkBoxSelection6.setVisibility(View.VISIBLE);
        checkBoxSelection7.setVisibility(View.VISIBLE);
        checkBoxSelection8.setVisibility(View.VISIBLE);
        checkBoxSelection9.setVisibility(View.VISIBLE);
        checkBoxSelection10.setVisibility(View.VISIBLE);

        // Exactly one count branch matches and reveals rows 1 to n; for example 3 items show rows
        // 1 to 3 with items 0 to 2, while 0 items or more than 10 reveal no row.
        if (items.size() == 1)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
        }
        if (items.size() == 2)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
        }
        if (items.size() == 3)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
        }
        if (items.size() == 4)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
        }
        if (items.size() == 5)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
        }
        if (items.size() == 6)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
            questionLayout6.setVisibility(View.VISIBLE);
            textViewItem6.setText(items.get(5));
        }
        if (items.size() == 7)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
            questionLayout6.setVisibility(View.VISIBLE);
            textViewItem6.setText(items.get(5));
            questionLayout7.setVisibility(View.VISIBLE);
            textViewItem7.setText(items.get(6));
        }
        if (items.size() == 8)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
            questionLayout6.setVisibility(View.VISIBLE);
            textViewItem6.setText(items.get(5));
            questionLayout7.setVisibility(View.VISIBLE);
            textViewItem7.setText(items.get(6));
            questionLayout8.setVisibility(View.VISIBLE);
            textViewItem8.setText(items.get(7));
        }
        if (items.size() == 9)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
            questionLayout6.setVisibility(View.VISIBLE);
            textViewItem6.setText(items.get(5));
            questionLayout7.setVisibility(View.VISIBLE);
            textViewItem7.setText(items.get(6));
            questionLayout8.setVisibility(View.VISIBLE);
            textViewItem8.setText(items.get(7));
            questionLayout9.setVisibility(View.VISIBLE);
            textViewItem9.setText(items.get(8));
        }
        if (items.size() == 10)
        {
            questionLayout1.setVisibility(View.VISIBLE);
            textViewItem1.setText(items.get(0));
            questionLayout2.setVisibility(View.VISIBLE);
            textViewItem2.setText(items.get(1));
            questionLayout3.setVisibility(View.VISIBLE);
            textViewItem3.setText(items.get(2));
            questionLayout4.setVisibility(View.VISIBLE);
            textViewItem4.setText(items.get(3));
            questionLayout5.setVisibility(View.VISIBLE);
            textViewItem5.setText(items.get(4));
            questionLayout6.setVisibility(View.VISIBLE);
            textViewItem6.setText(items.get(5));
            questionLayout7.setVisibility(View.VISIBLE);
            textViewItem7.setText(items.get(6));
            questionLayout8.setVisibility(View.VISIBLE);
            textViewItem8.setText(items.get(7));
            questionLayout9.setVisibility(View.VISIBLE);
            textViewItem9.setText(items.get(8));
            questionLayout10.setVisibility(View.VISIBLE);
            textViewItem10.setText(items.get(9));
        }
        // The listeners read the label when the state changes, so the stored value is exactly the
        // text shown in the row; unchecking removes the first equal entry from selectedOptions.
        checkBoxSelection1.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem1.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem1.getText().toString());
                }
            }
        });
        checkBoxSelection2.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem2.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem2.getText().toString());
                }
            }
        });
        checkBoxSelection3.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem3.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem3.getText().toString());
                }
            }
        });
        checkBoxSelection4.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem4.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem4.getText().toString());
                }
            }
        });
        checkBoxSelection5.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem5.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem5.getText().toString());
                }
            }
        });
        checkBoxSelection6.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem6.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem6.getText().toString());
                }
            }
        });
        checkBoxSelection7.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem7.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem7.getText().toString());
                }
            }
        });
        checkBoxSelection8.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem8.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem8.getText().toString());
                }
            }
        });
        checkBoxSelection9.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem9.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem9.getText().toString());
                }
            }
        });
        checkBoxSelection10.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedOptions.add(textViewItem10.getText().toString());
                }
                else
                {
                    selectedOptions.remove(textViewItem10.getText().toString());
                }
            }
        });
    }

    /**
     * Shows the tick on a result bar when the user's answer includes this option, by membership
     * for a list answer and by equality for a single one. A null answer leaves the icon as it is,
     * and showResultBars has already hidden it.
     */
    private void setCheckIconVisibility(Object answer, String text, ImageView checked)
    {
        if (ObjectUtils.isNotNull(answer))
        {
            if (answer instanceof ArrayList)
            {
                if (((ArrayList) answer).contains(text))
                    checked.setVisibility(View.VISIBLE);
                else
                    checked.setVisibility(View.GONE);
            }
            else
            {
                if (answer.equals(text))
                    checked.setVisibility(View.VISIBLE);
                else
                    checked.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Builds the body for both posting and updating a vote: the poll id, the answers map itself
     * under "answer" (for example {"poll": ["A", "C"]} or {"poll": "Yes"}) and the chat id as text
     * under "hash".
     */
    public HashMap<String, Object> buildVotePayload(ModelChat chat)
    {
        HashMap<String, Object> voteMap = new HashMap<>();
        voteMap.put("pollId", chat.getPoll().getPollId());
        voteMap.put("answer", answers);
        voteMap.put("hash", chat.getChatId().toString());
        return voteMap;
    }

    /**
     * Binds a poll row in a fixed order: header, listeners and options, vote state, update button,
     * stop flag and finally the closed-poll step. Later steps overwrite the visibility set by
     * earlier ones, so the last matching rule wins. For example, a closed poll hides both the cast
     * and update buttons even if the update step has just shown one of them.
     */
    @Override
    public void bindView(final ModelChat chat, final int position, boolean isEdit)
    {
        super.bindView(chat, position, isEdit);
        ModelPoll poll = chat.getPoll();
        if (ObjectUtils.isNull(answers) && ObjectUtils.isNull(vote.getAnswers()))
            vote.setAnswers(answers);
        // A poll without a vote gets the holder's ModelVote, so the vote callbacks, which set
        // answers on poll.getVote(), and the checks below find a vote object.
        if (ObjectUtils.isNull(poll.getVote()))
            poll.setVote(vote);
        boolean isArray;
        // The schema is a generic object and is converted with the shared Jackson mapper each time
        // it is needed; its "poll" property holds the title, type and option list.
        ModelSchemaProperty schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(poll
                .getSchema(), ModelSchemaProperty.class);

        ModelSchemaProperty property = schemaProperty.getProperties().get("poll");
        // The title is set only when present; otherwise questionTxt keeps whatever text it had.
        if (ObjectUtils.isNotNull(property) && ObjectUtils.isNotNull(property.getLocalisedTitle()))
        {
            questionTxt.setText(property.getLocalisedTitle());
        }
        bindPollHeader(poll);
        // Schema type "array" selects the multi-select checkbox form, and any other type the
        // single-choice radio group.
        isArray = property.getType().equals("array");

        setClickListeners(chat, property, isArray);
        // Options are built before restoreAnswers runs below, so answers exists and the checkbox
        // listeners are attached when earlier choices are ticked again.
        showOptions(property, isArray);

        // The time left is only worked out when the config has a ttl, otherwise it stays null.
        String timeLeftVotingTxt = null;
        if (ObjectUtils.isNotNull(poll.getConfig()) && ObjectUtils.isNotNull(poll.getConfig().getTtl()))
        {
            Date endOfPoll = new Date(poll.getConfig().getTtl());
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            timeLeftVotingTxt = formatTimeLeft(currentDate, endOfPoll);
        }
        // With results present the results path is taken; otherwise a stored non-empty answer is
        // shown disabled with the results button, and otherwise the poll is open for a first vote.
        if (ObjectUtils.isNotNull(poll.getVote()) && ObjectUtils.isNotNull(poll.getResults()))
        {
            refreshResults(poll, ObjectUtils.isNotNull(poll.getVote().getAnswers()) ?
                    poll.getVote().getAnswers().get("poll") : null, isArray);
        }
        else if (hasUserVoted(poll))
        {
            restoreAnswers(poll);
            setOptionsEnabled(false, isArray);
            castVoteButton.setVisibility(View.GONE);
            latestResults.setVisibility(View.VISIBLE);
        }
        else
        {
            setOptionsEnabled(true, isArray);
            castVoteButton.setVisibility(View.VISIBLE);
            latestResults.setVisibility(View.GONE);
        }

        // Without config the update button is hidden. An updatable poll shows update instead of
        // cast once the user has voted, and shows cast otherwise.
        if (!ObjectUtils.isNotNull(poll.getConfig()))
        {
            updateButton.setVisibility(View.GONE);
        }
        else
        {
            if (poll.getConfig().getUpdatable())
            {
                if (hasUserVoted(poll))
                {

                    updateButton.setVisibility(View.VISIBLE);
                    castVoteButton.setVisibility(View.GONE);
                }
                else
                {
                    updateButton.setVisibility(View.GONE);
                    castVoteButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                updateButton.setVisibility(View.GONE);
            }
        }
        // For a stopped poll temp comes out false, so its options end up disabled whatever the
        // earlier steps chose.
        if (ObjectUtils.isNotNull(poll.isStopPoll()) && ObjectUtils.isTrue(poll.isStopPoll()))
        {
            boolean temp = ObjectUtils.isFalse(poll.isStopPoll());
            setOptionsEnabled(temp, isArray);
        }
        // A text that is not null but empty means there is a ttl and less than one second remains,
        // which counts as a closed poll. The vote and update buttons are hidden; with results the
        // form is hidden and the bars are drawn, and otherwise the options stay visible but
        // disabled.
        if (ObjectUtils.isNotNull(timeLeftVotingTxt) && ObjectUtils.isEmpty(timeLeftVotingTxt))
        {
            latestResults.setVisibility(View.VISIBLE);
            castVoteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            if (ObjectUtils.isNotNull(poll.getVote()) && ObjectUtils.isNotNull(poll.getResults()))
            {
                propertyLayout.setVisibility(View.GONE);
                refreshResults(poll, ObjectUtils.isNotNull(poll.getVote().getAnswers()) ?
                        poll.getVote().getAnswers().get("poll") : null, isArray);
            }
            else
            {
                setOptionsEnabled(false, isArray);
            }
        }
    }

    /**
     * Resets the holder for its next bind. answers is dropped, so resetSelections skips its data
     * step. selectedOptions is replaced before the boxes are unchecked, so the unchecking
     * listeners only touch the fresh list. Every radio button, label, checkbox, the checkbox list,
     * each result container child and the vote, update and results buttons are hidden, and the
     * cast label is restored.
     */
    @Override
    public void clearView()
    {
        answers = null;
        selectedOptions = new ArrayList();
        resetSelections();
        latestResults.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);
        radioBtn1.setVisibility(View.GONE);
        radioBtn2.setVisibility(View.GONE);
        radioBtn3.setVisibility(View.GONE);
        radioBtn4.setVisibility(View.GONE);
        radioBtn5.setVisibility(View.GONE);
        radioBtn6.setVisibility(View.GONE);
        radioBtn7.setVisibility(View.GONE);
        radioBtn8.setVisibility(View.GONE);
        radioBtn9.setVisibility(View.GONE);
        radioBtn10.setVisibility(View.GONE);

        mMultiSelectLinearLayout.setVisibility(View.GONE);
        textViewItem1.setVisibility(View.GONE);
        textViewItem2.setVisibility(View.GONE);
        textViewItem3.setVisibility(View.GONE);
        textViewItem4.setVisibility(View.GONE);
        textViewItem5.setVisibility(View.GONE);
        textViewItem6.setVisibility(View.GONE);
        textViewItem7.setVisibility(View.GONE);
        textViewItem8.setVisibility(View.GONE);
        textViewItem9.setVisibility(View.GONE);
        textViewItem10.setVisibility(View.GONE);

        checkBoxSelection1.setVisibility(View.GONE);
        checkBoxSelection2.setVisibility(View.GONE);
        checkBoxSelection3.setVisibility(View.GONE);
        checkBoxSelection4.setVisibility(View.GONE);
        checkBoxSelection5.setVisibility(View.GONE);
        checkBoxSelection6.setVisibility(View.GONE);
        checkBoxSelection7.setVisibility(View.GONE);
        checkBoxSelection8.setVisibility(View.GONE);
        checkBoxSelection9.setVisibility(View.GONE);
        checkBoxSelection10.setVisibility(View.GONE);

        castVoteButton.setText(mContext.getString(R.string.cast_vote));
        if (pollResultLayout.getChildCount() > 0)
        {
            for (int i = 0; i < pollResultLayout.getChildCount(); i++)
            {
                View v;
                v = pollResultLayout.getChildAt(i);
                v.setVisibility(View.GONE);
            }
        }
        if (mMultiSelectLinearLayout.getChildCount() > 0)
        {
            for (int i = 0; i < mMultiSelectLinearLayout.getChildCount(); i++)
            {
                View v;
                v = mMultiSelectLinearLayout.getChildAt(i);
                v.setVisibility(View.GONE);
            }
        }
        castVoteButton.setVisibility(View.GONE);
    }
    /**
     * Makes the form container visible and builds either the checkbox or the radio form; both
     * paths create answers if needed, so isSelectionEmpty and the radio listeners can use it
     * afterwards.
     */
    final void showOptions(ModelSchemaProperty property, boolean isArray)
    {
        propertyLayout.setVisibility(View.VISIBLE);
        if (isArray)
            showMultiSelect(property);
        else
            showSingleSelect(property);
    }

    /**
     * Shows and labels the first n radio buttons for n options, in the same way
     * setupCheckBoxOptions treats rows; 0 options or more than 10 reveal none, yet listeners are
     * set on all ten buttons.
     */
    private void setupRadioOptions(ArrayList<String> enumValues)
    {
        if (enumValues.size() == 1)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
        }
        if (enumValues.size() == 2)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
        }
        if (enumValues.size() == 3)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
        }
        if (enumValues.size() == 4)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
        }
        if (enumValues.size() == 5)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
        }
        if (enumValues.size() == 6)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
            radioBtn6.setVisibility(View.VISIBLE);
            radioBtn6.setText(enumValues.get(5));
        }
        if (enumValues.size() == 7)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
            radioBtn6.setVisibility(View.VISIBLE);
            radioBtn6.setText(enumValues.get(5));
            radioBtn7.setVisibility(View.VISIBLE);
            radioBtn7.setText(enumValues.get(6));
        }
        if (enumValues.size() == 8)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
            radioBtn6.setVisibility(View.VISIBLE);
            radioBtn6.setText(enumValues.get(5));
            radioBtn7.setVisibility(View.VISIBLE);
            radioBtn7.setText(enumValues.get(6));
            radioBtn8.setVisibility(View.VISIBLE);
            radioBtn8.setText(enumValues.get(7));
        }
        if (enumValues.size() == 9)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
            radioBtn6.setVisibility(View.VISIBLE);
            radioBtn6.setText(enumValues.get(5));
            radioBtn7.setVisibility(View.VISIBLE);
            radioBtn7.setText(enumValues.get(6));
            radioBtn8.setVisibility(View.VISIBLE);
            radioBtn8.setText(enumValues.get(7));
            radioBtn9.setVisibility(View.VISIBLE);
            radioBtn9.setText(enumValues.get(8));
        }
        if (enumValues.size() == 10)
        {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn1.setText(enumValues.get(0));
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn2.setText(enumValues.get(1));
            radioBtn3.setVisibility(View.VISIBLE);
            radioBtn3.setText(enumValues.get(2));
            radioBtn4.setVisibility(View.VISIBLE);
            radioBtn4.setText(enumValues.get(3));
            radioBtn5.setVisibility(View.VISIBLE);
            radioBtn5.setText(enumValues.get(4));
            radioBtn6.setVisibility(View.VISIBLE);
            radioBtn6.setText(enumValues.get(5));
            radioBtn7.setVisibility(View.VISIBLE);
            radioBtn7.setText(enumValues.get(6));
            radioBtn8.setVisibility(View.VISIBLE);
            radioBtn8.setText(enumValues.get(7));
            radioBtn9.setVisibility(View.VISIBLE);
            radioBtn9.setText(enumValues.get(8));
            radioBtn10.setVisibility(View.VISIBLE);
            radioBtn10.setText(enumValues.get(9));
        }

        // A radio click replaces the answer under "poll" with that button's text, so the map holds
        // one answer at a time; answers must already exist, which showSingleSelect ensures.
        radioBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn1.getText());
            }
        });
        radioBtn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn2.getText());
            }
        });
        radioBtn3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn3.getText());
            }
        });
        radioBtn4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn4.getText());
            }
        });
        radioBtn5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn5.getText());
            }
        });
        radioBtn6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn6.getText());
            }
        });
        radioBtn7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn7.getText());
            }
        });
        radioBtn8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn8.getText());
            }
        });
        radioBtn9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn9.getText());
            }
        });
        radioBtn10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answers.put("poll", radioBtn10.getText());
            }
        });
    }

    /**
     * Decides whether to show results or hold them back; it runs after a vote, after loading
     * results and from bindView, and needs poll.getConfig() with a ttl. If immediateResults is not
     * true and time remains, a toast says the results come later, the options are disabled and any
     * earlier answer is ticked again. Once time is up, or with immediateResults true, the bars are
     * drawn.
     */
    final void handleResultsVisibility(ModelPoll poll, boolean isArray)
    {
        Date endOfPoll = new Date(poll.getConfig().getTtl());
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        String timeLeftVotingTxt = formatTimeLeft(currentDate, endOfPoll);
        castVoteButton.setVisibility(View.GONE);
        latestResults.setVisibility(View.VISIBLE);
        if (!ObjectUtils.isTrue(poll.getConfig().getImmediateResults()) &&
                !ObjectUtils.isEmpty(timeLeftVotingTxt))
        {
            Toast.makeText(mContext, R.string
                    .results_will_be_available_only_after_poll_ends, Toast.LENGTH_SHORT).show();
            setOptionsEnabled(false, isArray);
            if (hasUserVoted(poll))
                restoreAnswers(poll);
        }
        else
            showResultBars(poll);
    }

    /**
     * Replaces the form with result bars, one per option in schema order. Each option's share is
     * its vote count divided by getTotalVotes. For 1 vote out of 3 that is 33.33, printed as
     * "33.4% (1) " because the one-decimal format rounds up, and the bar level becomes 3333.
     */
    private void showResultBars(ModelPoll poll)
    {
        pollResultLayout.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
        propertyLayout.setVisibility(View.GONE);
        mMultiSelectLinearLayout.setVisibility(View.GONE);

        Date endOfPoll = new Date(poll.getConfig().getTtl());
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        String timeLeftVotingTxt = formatTimeLeft(currentDate, endOfPoll);
        // Changing a vote is offered only before the poll ends, and the null check comes before
        // the updatable flag is unboxed.
        if (ObjectUtils.isNotEmpty(timeLeftVotingTxt) &&
                ObjectUtils.isNotNull(poll.getConfig().getUpdatable()) && poll.getConfig().getUpdatable())
        {
            updateButton.setVisibility(View.VISIBLE);
        }
        else
            updateButton.setVisibility(View.GONE);

        ModelSchemaProperty schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(poll
                .getSchema(), ModelSchemaProperty.class);
        // The options again come from the schema's "poll" property, so the bars follow the same
        // order and labels as the voting form.
        ModelSchemaProperty property = schemaProperty.getProperties().get("poll");

        if (ObjectUtils.isNotNull(poll) && ObjectUtils.isNotNull(poll.getResults()))
        {
            HashMap results = poll.getResults();
            int totalResults = poll.getTotalVotes();
            for (int i = 0; i < property.getLocalisedEnumList().size(); i++)
            {
                RelativeLayout pollBarLayout = getPollBarLayout(i);
                // Every bar layout is searched for text_view, numberTxt, check_white and
                // filled_layout, so each of the ten must contain all four ids.
                TextView pollOptionName = (TextView) pollBarLayout.findViewById(R.id.text_view);
                TextView pollOptionPercentage = (TextView) pollBarLayout.findViewById(R.id
                        .numberTxt);
                ImageView check = (ImageView) pollBarLayout.findViewById(R.id.check_white);
                // Hiding the tick first means a reused bar never keeps an old tick;
                // setCheckIconVisibility then shows it only for the user's own answers.
                check.setVisibility(View.GONE);
                final RelativeLayout filledLayout = (RelativeLayout) pollBarLayout.findViewById(R
                        .id.filled_layout);

                if (ObjectUtils.isNotNull(poll.getVote()) && ObjectUtils.isNotNull(poll.getVote().getAnswers()) &&
                        ObjectUtils.isNotNull(poll.getVote().getAnswers().get("poll")))
                {
                    setCheckIconVisibility(poll.getVote().getAnswers().get("poll"), property
                            .getLocalisedEnumList().get(i), check);
                }
                // Results are looked up by option text, and an option with no entry is shown with
                // 0 votes.
                Integer votesCastedForOption = (Integer) results.get(property.getLocalisedEnumList()
                        .get(i));
                if (votesCastedForOption == null)
                {
                    votesCastedForOption = 0;
                }
                pollOptionName.setText(property.getLocalisedEnumList().get(i));
                float percentage;
                // With no votes at all, every option shows 0% and an empty bar, since the float
                // division 0/0 would give NaN.
                if (totalResults == 0)
                {
                    percentage = 0;
                }
                else
                {
                    percentage = ((float) votesCastedForOption / totalResults) * 100;
                }
                // CEILING rounds any fraction up at the first decimal, so the shares can add up to
                // a little over 100; three options with one vote each print 33.4% apiece.
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                decimalFormat.setRoundingMode(RoundingMode.CEILING);
                pollOptionPercentage.setText(("" + decimalFormat.format(percentage) + "% (" +
                        votesCastedForOption + ") "));
                // Copied into a final local so that the listener, which runs after layout, sees
                // this option's percentage.
                final float pct = percentage;
                // The fill level is set in a global layout listener that removes itself on its
                // first call, so it runs once for each bar.
                filledLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // removeOnGlobalLayoutListener exists only from API 16; older versions
                        // have the earlier removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT < 16)
                        {
                            filledLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        else
                        {
                            filledLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Drawable levels run from 0 to 10000, so the bar fill is scaled from the percentage
                        final int MAX_LEVEL = 10000;
                        int level = (int) (pct / 100 * MAX_LEVEL);
                        filledLayout.getBackground().setLevel(level);
                    }
                });
            }
        }
    }

    /**
     * Reports whether there is nothing to submit, and needs a non-null answers map, which
     * showOptions creates during bindView. An empty map (no radio button tapped yet), an empty
     * list or an empty String counts as empty, and a value of any other type counts as a
     * selection.
     */
    final boolean isSelectionEmpty()
    {
        if (answers.size() == 0)
        {
            return true;
        }
        else
        {
            if (answers.get("poll") instanceof ArrayList)
            {
                List<String> array = (ArrayList<String>) answers.get("poll");
                if (ObjectUtils.isNull(array) || array.isEmpty())
                    return true;
            }
            else if (answers.get("poll") instanceof String)
            {
                if (ObjectUtils.isEmpty((String) answers.get("poll")))
                    return true;
            }
        }
        return false;
    }

    /**
     * Clears the current choice in both the data and the view. A list answer is replaced by a new
     * empty selectedOptions and a String answer by "". This happens before the radio group and
     * checkboxes are cleared, so the unchecking listeners remove from the new empty list and leave
     * the old one as it was. A null answers map or a missing "poll" entry skips the data step.
     */
    final void resetSelections()
    {
        if (ObjectUtils.isNotNull(answers) && ObjectUtils.isNotNull(answers.get("poll")))
        {
            if (ObjectUtils.isNotNull(mMultiSelectLinearLayout))
                selectedOptions = new ArrayList();
            // The type of the stored answer decides its empty form: "" keeps a single answer a
            // String, and an empty list keeps a multi answer a list.
            Object object = answers.get("poll");
            if (object instanceof String)
                answers.put("poll", "");
            else if (object instanceof ArrayList)
                answers.put("poll", selectedOptions);
        }
        radioGroup.clearCheck();
        checkBoxSelection1.setChecked(false);
        checkBoxSelection2.setChecked(false);
        checkBoxSelection3.setChecked(false);
        checkBoxSelection4.setChecked(false);
        checkBoxSelection5.setChecked(false);
        checkBoxSelection6.setChecked(false);
        checkBoxSelection7.setChecked(false);
        checkBoxSelection8.setChecked(false);
        checkBoxSelection9.setChecked(false);
        checkBoxSelection10.setChecked(false);
    }

    private void showMultiSelect(ModelSchemaProperty property)
    {
        this.mMultiSelectLinearLayout.setVisibility(View.VISIBLE);
        setupCheckBoxOptions(property.getLocalisedEnumList());
    }

    /**
     * answers is created before the radio listeners are attached, because they write into it when
     * clicked.
     */
    private void showSingleSelect(ModelSchemaProperty property)
    {
        this.radioGroup.setVisibility(View.VISIBLE);
        if (answers == null)
        {
            answers = new LinkedHashMap();
        }
        setupRadioOptions(property.getLocalisedEnumList());
    }

    /**
     * Also forces the form container visible, so disabled options are still shown read-only, for
     * example with a restored answer.
     */
    final void setOptionsEnabled(boolean enabled, boolean isArray)
    {
        propertyLayout.setVisibility(View.VISIBLE);
        if (isArray)
        {
            setCheckBoxesEnabled(enabled);
        }
        else
        {
            setRadioButtonsEnabled(enabled);
        }
    }

    /**
     * Enabling or disabling touches all ten checkboxes, hidden rows included, and makes the
     * checkbox list visible.
     */
    private void setCheckBoxesEnabled(boolean enabled)
    {
        this.mMultiSelectLinearLayout.setVisibility(View.VISIBLE);
        checkBoxSelection1.setEnabled(enabled);
        checkBoxSelection2.setEnabled(enabled);
        checkBoxSelection3.setEnabled(enabled);
        checkBoxSelection4.setEnabled(enabled);
        checkBoxSelection5.setEnabled(enabled);
        checkBoxSelection6.setEnabled(enabled);
        checkBoxSelection7.setEnabled(enabled);
        checkBoxSelection8.setEnabled(enabled);
        checkBoxSelection9.setEnabled(enabled);
        checkBoxSelection10.setEnabled(enabled);
    }

    /**
     * Every child of radioGroup is cast to RadioButton, so the group must hold only radio buttons;
     * the group itself is enabled or disabled as well.
     */
    private void setRadioButtonsEnabled(boolean enabled)
    {
        this.radioGroup.setVisibility(View.VISIBLE);
        if (this.radioGroup.getChildCount() >= 0)
        {
            for (int i = 0; i < this.radioGroup.getChildCount(); i++)
            {
                RadioButton radioButton = (RadioButton) this.radioGroup.getChildAt(i);
                radioButton.setEnabled(enabled);
            }
        }
        this.radioGroup.setEnabled(enabled);
    }

    /**
     * Fills the anonymous label, the time-left line and the vote count. When there is a ttl, an
     * empty time text becomes the "voting closed" string, disables both option sets and swaps the
     * cast button for the results button. Otherwise the text gets the "left" suffix, for example
     * "2 hrs " followed by that string.
     */
    private void bindPollHeader(ModelPoll poll)
    {
        String timeLeftVotingTxt = null;
        if (ObjectUtils.isNotNull(poll.getConfig()))
        {
            if (ObjectUtils.isNotNull(poll.getConfig().getAnon()) && ObjectUtils
                    .isTrue(poll.getConfig().getAnon()))
            {
                String anonymousPollTxt = mContext.getString(R.string.this_is_anonymous_poll);
                anonymousPollText.setVisibility(View.VISIBLE);
                anonymousPollText.setText(anonymousPollTxt);
            }
            else
            {
                anonymousPollText.setVisibility(View.GONE);
            }
            if (ObjectUtils.isNotNull(poll.getConfig().getTtl()))
            {
                // A stopped poll reads as closed even when its ttl lies in the future.
                if (poll.isStopPoll())
                {
                    timeLeftVotingTxt = "";
                }
                else
                {
                    Date endOfPoll = new Date(poll.getConfig().getTtl());
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = calendar.getTime();
                    timeLeftVotingTxt = formatTimeLeft(currentDate, endOfPoll);
                }
                if (ObjectUtils.isEmpty(timeLeftVotingTxt))
                {
                    timeLeftVotingTxt = mContext.getString(R.string.voting_closed);
                    setRadioButtonsEnabled(false);
                    setCheckBoxesEnabled(false);
                    castVoteButton.setVisibility(View.GONE);
                    latestResults.setVisibility(View.VISIBLE);
                }
                else
                {
                    timeLeftVotingTxt = timeLeftVotingTxt + mContext.getString(R.string.left);
                }
            }
        }
        // The time line is written only when there was a ttl; without config or ttl it keeps
        // whatever text it had.
        if (ObjectUtils.isNotEmpty(timeLeftVotingTxt))
        {
            expireTimePoll.setText(timeLeftVotingTxt);
        }
        // The vote count is set on every call, so loadLatestResults runs this method again to show
        // the new total.
        totalVotesCastedCount.setText(mContext.getString(R.string.total_votes_cast) + " " + poll
                .getTotalVotes());
    }

    /**
     * Returns the bar for option index 0 to 9 after making it visible; any other index returns
     * null.
     */
    private RelativeLayout getPollBarLayout(int ithItem)
    {
        RelativeLayout pollBarLayout = null;
        switch (ithItem)
        {
            case 0:
                pollBarLayout_1.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_1;
                break;
            case 1:
                pollBarLayout_2.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_2;
                break;
            case 2:
                pollBarLayout_3.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_3;
                break;
            case 3:
                pollBarLayout_4.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_4;
                break;
            case 4:
                pollBarLayout_5.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_5;
                break;
            case 5:
                pollBarLayout_6.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_6;
                break;
            case 6:
                pollBarLayout_7.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_7;
                break;
            case 7:
                pollBarLayout_8.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_8;
                break;
            case 8:
                pollBarLayout_9.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_9;
                break;
            case 9:
                pollBarLayout_10.setVisibility(View.VISIBLE);
                pollBarLayout = pollBarLayout_10;
                break;
        }
        return pollBarLayout;
    }

    /**
     * Requests current results for this poll by id. On reply it rebuilds the chat's poll from the
     * response, keeping the config, schema and vote of the poll on the chat, because
     * handleResultsVisibility and showResultBars read them. The chat is stored, then the results
     * area and the header are refreshed. Unlike the vote callbacks, the poll id here comes from
     * the response.
     */
    private void loadLatestResults(final ModelChat chat, final boolean isArray)
    {
        final retrofit2.Call<SPResult> caller = ApiClient.getRetrofit().create(ChatApi2.class)
                .getPollResults(chat.getPoll().getPollId().toString());
        try
        {
            ApiClient.enqueueWithProgress(caller, mContext.getString(R.string.Loading_please_wait),
                    new ResponseCallback()
                    {

                        @Override
                        public void execute(SPResult result)
                        {
                            ModelPoll updatedPoll = ApplicationFile.getInstance().getObjectMapper().convertValue(result
                                    .getResponse(), ModelPoll.class);
                            updatedPoll.setConfig(chat.getPoll().getConfig());
                            updatedPoll.setSchema(chat.getPoll().getSchema());
                            updatedPoll.setVote(chat.getPoll().getVote());
                            chat.setPoll(updatedPoll);
                            mChatListAdapterInterface.getDatabaseManager().getModelChatRepository()
                                    .updateChat(chat);
                            handleResultsVisibility(updatedPoll, isArray);
                            // The header runs last, so for a closed poll its step of disabling
                            // both option sets is applied after the results decision.
                            bindPollHeader(updatedPoll);
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the vote's "poll" answer is a non-empty list or a non-empty String.
     * {"poll": []}, {"poll": ""}, a missing vote or missing answers all give false, as does a
     * value of any other type.
     */
    private boolean hasUserVoted(ModelPoll poll)
    {
        if (ObjectUtils.isNotNull(poll.getVote()) && ObjectUtils.isNotNull(poll.getVote().getAnswers()) &&
                ObjectUtils.isNotNull(poll.getVote().getAnswers().get("poll")))
        {
            Object object = poll.getVote().getAnswers().get("poll");
            if (object == null)
                return false;
            else if (object instanceof ArrayList)
            {
                ArrayList<String> answers = (ArrayList<String>) object;
                if (!ObjectUtils.isNull(answers) && !answers.isEmpty())
                    return true;
            }
            else if (object instanceof String)
            {
                if (!ObjectUtils.isEmpty((String) object))
                    return true;
            }
        }
        return false;
    }
}
