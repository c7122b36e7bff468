/*
 * Screen for composing a poll from a question, up to seven options and an expiry date and time.
 * The options live in presenter.options and are shown through PollOptionsAdapter. Switches write
 * into presenter.pollConfig and presenter.optionSchema, and the expiry is chosen through
 * DatePickerListener and then TimePickerListener. onCreate resolves the group from the "groupId"
 * extra, has the presenter build the poll and option schemas, and picks the chat mode before
 * wiring the listeners, the adapter and the switches. The create button checks the question, the
 * options and the expiry, stores the expiry as the config's ttl, has the presenter build the poll,
 * sends it as a group chat and closes.
 */
package com.callevik.android.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PollConfig;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.form.fields.MembersChangeListener;
import com.callevik.android.utils.validation.ValidationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PollViewActivity extends BaseActivity implements BaseView {
    /**
     * Must be assigned before onCreate runs, since onCreate calls it right after binding views.
     */
    PollPresenter<Object> presenter;
    @BindView(R.id.add_option_list_view)
    RecyclerView addOptionsRecyclerView;
    @BindView(R.id.add_option_text_view)
    TextView addOptionTextView;
    @BindView(R.id.allow_multiple_choices_switch)
    SwitchCompat allowMultipleChoiceSwitch;
    @BindView(R.id.anonymous_poll_switch)
    SwitchCompat allowAnonumousPollSwitch;
    @BindView(R.id.allow_update_switch)
    SwitchCompat allowUpdateSwitch;
    @BindView(R.id.allow_broadcast_switch)
    SwitchCompat allowBroadcastSwitch;
    @BindView(R.id.show_result_immediately_switch)
    SwitchCompat allowShowResultImmediatelySwitch;

    @BindView(R.id.add_option_edit_text)
    EditText addAnotherOptionEditText;
    @BindView(R.id.expires_on)
    RelativeLayout expiresOnRelativeLaout;
    @BindView(R.id.expires_on_date_time_text_view)
    TextView expiresDateAndTimeTextView;
    @BindView(R.id.button_create_poll)
    Button createPollBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.question_edit_view)
    EditText askQuestionEditText;
    @BindView(R.id.allow_broadcast)
    RelativeLayout allowBroadCast;
    @BindView(R.id.countOfCharacters)
    TextView countOfCharacters;
    @BindView(R.id.countOfCharactersOfOptions)
    TextView countOfCharactersOfOptions;
    @BindView(R.id.question_layout)
    RelativeLayout questionLayout;



    private PollOptionsAdapter optionsAdapter;
    /**
     * Raw "groupId" intent extra; groupUuid is parsed from it.
     */
    private String groupId;
    /**
     * Set in onCreate by the presenter. sendPollChat builds the group chat only when it is
     * non-null.
     */
    private UUID groupUuid = null;
    /**
     * Mode the poll chat is sent with, either "BROADCAST" or "TOPIC". onCreate forces "TOPIC" for
     * groups not in the group cache and for user members, and otherwise the broadcast switch sets it.
     */
    private String chatMode = "BROADCAST";



    @Override
    protected void injectComponent(ActivityComponent component) {
        // Hands this activity to the component's injectPollView.
        component.injectPollView(this);
    }

    /**
     * The same Calendar seeds the dialog with today and is passed to DatePickerListener. The
     * chosen date and then the chosen time are written into that one instance before being shown
     * in view.
     */
    public void showDatePicker(TextView view) {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int iMonth = mCalendar.get(Calendar.MONTH);
        int iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Month is the zero-based Calendar value, which is what DatePickerDialog expects.
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerListener(this, mCalendar, view), year, iMonth, iDay);
        dpd.setCancelable(false);
        dpd.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result with data, whatever its requestCode, resolves the returned Uri to
        // a path and passes it to EasyImage as a single "audio" attachment.
        if(data != null && resultCode == RESULT_OK) {
            String path = MediaOpener.getPath(this, data.getData());
            ArrayList<String> attachmentList = new ArrayList<>();
            attachmentList.add(path);
            EasyImage.startImageSelectionForGroup(this, null,
                    attachmentList, "audio", null, "attachment");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_poll);
        }
        groupId = getIntent().getStringExtra("groupId");
        // The group id must be parsed first, because the group lookup below and sendPollChat both
        // use groupUuid.
        groupUuid = presenter.parsePollId(groupId);
        presenter.createPollSchema();
        presenter.createOptionSchema();
        presenter.attachOptionSchema();
        // A cached group shows the broadcast toggle unless the current member isUser. A user member
        // and an uncached group always go out in topic mode with the toggle hidden.
        if(repositoryHolder.getModelGroupRepository().findById(groupUuid) != null){
            if(ValidationUtils.isNotNull(getCurrentMember()) && getCurrentMember().isUser()) {
                chatMode        = "TOPIC";
                allowBroadCast.setVisibility(View.GONE);
            }else
                allowBroadCast.setVisibility(View.VISIBLE);
        }else {
            chatMode        = "TOPIC";
            allowBroadCast.setVisibility(View.GONE);
        }
        // The initial text already uses the "dd MMM yyyy hh:mm a" form that the create handler
        // parses, so a poll can be created without opening the picker.
        expiresDateAndTimeTextView.setText(defaultExpiryDate());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupListeners();

        // The adapter gets presenter.options itself, so row edits land in the same list that the
        // add and create handlers read. Its change callback does nothing here.
        optionsAdapter = new PollOptionsAdapter(this, presenter.options, false, new MembersChangeListener() {
            @Override
            public void onMembersChanged(ArrayList<Object> allSelectedRecepients) {
            }
        });
        addOptionsRecyclerView.setAdapter(optionsAdapter);
        addOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addOptionsRecyclerView.setNestedScrollingEnabled(false);
        // Runs last and sets immediate results to true on the config before any switch fires.
        setupSwitches(presenter.pollConfig);
    }

    /**
     * Create default expiry date, one day from now
     */
    private String defaultExpiryDate() {
        // Adding one to DAY_OF_YEAR rolls over into the next month or year when needed, and keeps
        // the current time of day.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        Date date = now.getTime();
        // hh is the 12-hour hour and a is AM/PM. Locale.US keeps month and marker text in the
        // English form that the parse in the create handler expects.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        return simpleDateFormat.format(date);
    }

    /**
     * Set up listener
     */
    protected void setupListeners() {
        askQuestionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int MyETlength = editable.length();
                // For example, 150 characters show 50 and 203 show -3. Exactly 201 characters,
                // which gives -1, leaves the previous count on screen.
                int remainingLength = 200 - MyETlength; //where 200 is the maximum length
                if(remainingLength != -1){
                    countOfCharacters.setText(String.valueOf(remainingLength)) ;
                }
            }
        });

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere in the question area focuses the question field and forces the
                // soft keyboard open.
                askQuestionEditText.requestFocus();
                askQuestionEditText.setFocusableInTouchMode(true);
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(askQuestionEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        addAnotherOptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int MyETlength = editable.length();
                // Same counter logic as the question, with 80: 70 characters show 10, and 81
                // characters leave the count unchanged.
                int remainingLength = 80 - MyETlength; //where 80 is the maximum length
                if (remainingLength != -1) {
                    countOfCharactersOfOptions.setText(String.valueOf(remainingLength));
                }
            }
        });

        addOptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than six means seven options already exist, so an eighth is refused and the
                // typed text is discarded.
                if (presenter.options.size() > 6) {
                    Toast.makeText(getApplicationContext(), R.string.option_cannot_be_more_than_7, Toast.LENGTH_SHORT).show();
                    addAnotherOptionEditText.setText("");
                    return;
                }
                if (ValidationUtils.isNotEmpty(addAnotherOptionEditText.getText().toString())) {
                    presenter.options.add(addAnotherOptionEditText.getText().toString());
                    // The option is appended to the shared list, and the adapter is told about the
                    // index of that last entry.
                    optionsAdapter.notifyItemChanged(presenter.options.size() - 1);
                    addAnotherOptionEditText.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.please_fill_the_option, Toast.LENGTH_LONG).show();
                }
            }
        });

        expiresOnRelativeLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(expiresDateAndTimeTextView);
            }
        });

        createPollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poll is built from this filtered list, while the size check and the
                // blank-row scan below look at the full list, empty rows included.
                ArrayList nonEmptyOptionList = presenter.filterNonEmpty(presenter.options);
                if (ValidationUtils.isNullOrEmpty(askQuestionEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.please_provide_question, Toast.LENGTH_SHORT).show();
                } else if (ValidationUtils.isEmpty(nonEmptyOptionList)) {
                    Toast.makeText(getApplicationContext(), R.string.options_are_empty, Toast.LENGTH_SHORT).show();
                } else if (presenter.options.size() < 2) {
                    Toast.makeText(getApplicationContext(), R.string.At_least_2_optopns_are_needed, Toast.LENGTH_SHORT).show();
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                    try {
                        String dateString = expiresDateAndTimeTextView.getText().toString();
                        // Parses the text shown in the expiry view into epoch milliseconds, in the
                        // device's default time zone.
                        long expiryTime = simpleDateFormat.parse(dateString).getTime();
                        long currentTime = Calendar.getInstance().getTime().getTime();

                        // 120000 ms is two minutes; an expiry 90 seconds ahead gives 90000, shows
                        // the toast and stops creation.
                        if (expiryTime - currentTime < 120000L) {
                            Toast.makeText(getApplicationContext(), R.string.time_should_be_more_than_2_minutes, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            presenter.pollConfig.setTtl(expiryTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The blank-row scan runs only with three or more rows; with exactly two rows
                    // only the filtered-list check above applies.
                    if (presenter.options.size() > 2) {
                        for (int i = 0; i < presenter.options.size(); i++) {
                            if (ValidationUtils.isNullOrEmpty(presenter.options.get(i).toString())) {
                                Toast.makeText(getApplicationContext(), R.string.options_are_empty, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // createPoll must come first, because sendPollChat reads presenter.poll.
                    presenter.createPoll(askQuestionEditText.getText().toString(), nonEmptyOptionList);
                    sendPollChat();
                    finish();
                }
            }
        });
    }

    /**
     * Set Switch as per user
     */
    private void setupSwitches(final PollConfig config) {
        config.setImmediateResults(true);
        allowMultipleChoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                config.setMultipleChoice(b);
                // Single choice makes the option field a radio "string_list" with no item schema.
                // Multiple choice makes it an "array" of "string" items with no layout.
                if (ValidationUtils.not(b)) {//Radio Button
                    presenter.optionSchema.setLayout("radio");
                    presenter.optionSchema.setType("string_list");
                    presenter.optionSchema.setItems(null);
                } else {//Check Box
                    presenter.optionSchema.setLayout(null);
                    presenter.optionSchema.setType("array");
                    ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
                    modelSchemaProperty.setType("string");
                    presenter.optionSchema.setItems(modelSchemaProperty);
                }
            }
        });
        allowAnonumousPollSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                config.setAnon(b);
            }
        });
        allowUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                config.setUpdatable(b);
            }
        });
        allowShowResultImmediatelySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                config.setImmediateResults(b);
            }
        });
        allowBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch row is only visible when onCreate left the mode open, so in practice
                // this changes chatMode only for cached groups and non-user members.
                if(b)
                    chatMode = "BROADCAST";
                else
                    chatMode = "TOPIC";
            }
        });
    }

    /**
     * returns current member
     */
    public ModelGroupMember getCurrentMember(){
        return presenter.getMember();
    }

    /**
     * Builds the poll chat message and sends it
     */
    private void sendPollChat() {
        ModelChat chat = null;
        if (groupUuid != null) {
            chat = ModelChat.getNewGroupModelChat(presenter.poll.getPollId(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid(), groupUuid, "", "POLL");
        }
        chat.setPoll(presenter.poll);
        chat.setMode(chatMode);
        ChatSender.sendChat(chat, false);
    }

    @Override
    public String getScreenName() {
        return "PollViewActivity";
    }
}
