/*
 * Hosts the advanced settings of the task-creation activity: a button-configuration child form and
 * an alert child form, switched by two radio buttons, plus previews of the start and decline
 * buttons. It acts as the FormFieldHost for those embedded field fragments. Other than
 * getFormAnswer and the lifecycle methods, its overrides return null or false or do nothing.
 * getFormAnswer lazily builds the alert answers from the edited task's reminder configs or from a
 * default, and getReminderConfigs turns the answers under "alertConfig0" back into ReminderConfig
 * objects. Button previews take colour and text from the activity's previous and next button
 * configs, overridden by whatever the user entered in the button-config child form.
 */
package com.callevik.android.ui.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReminderConfig;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.ButtonConfigFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ChooseFormFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskAdvanceSettingFragment extends Fragment implements FormFieldHost {
    /**
     * Set in onCreateView by casting the host activity, and null before that. The button previews,
     * child setup and getFormAnswer all read the task, group id and button configs from it.
     */
    CreateTaskActivity createTaskActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * The two scroll views are toggled by showAlertConfiguration and showButtonConfiguration so
     * that only one pane is visible at a time. onCreateView starts with the button pane.
     */
    @BindView(R.id.nestedViewForButtonConfiguration)
    NestedScrollView nestedViewForButtonConfiguration;
    @BindView(R.id.nestedViewForAlertConfiguration)
    NestedScrollView nestedViewForAlertConfiguration;

    @BindView(R.id.placeHolderForAlertConfigurationContainer)
    LinearLayout placeHolderForAlertConfigurationContainer;
    @BindView(R.id.placeHolderForButtonConfigurationContainer)
    LinearLayout placeHolderForButtonConfigurationContainer;

    @BindView(R.id.alertConfigurationRadioButton)
    RadioButton alertConfigurationRadioButton;
    @BindView(R.id.buttonSettingsRadioButton)
    RadioButton buttonSettingsRadioButton;

    @BindView(R.id.startButton)
    Button startButton;
    @BindView(R.id.abortButton)
    Button abortButton;
    @BindView(R.id.allowDeclineCheckBox)
    CheckBox allowDeclineCheckBox;
    @OnClick
    public void allowDeclineCheckBoxClicked(){
        updateDeclineButton();
    }
    @BindView(R.id.placeHolderForButtonConfigurationFragment)
    LinearLayout placeHolderForButtonConfigurationFragment;
    /**
     * Null until the runnable posted by setupButtonConfigFragment runs. The update methods check
     * for null, but getStartButtonConfig, getAbortAction and getDeclineButtonConfig read its
     * formAnswer directly, so callers of those getters need it set.
     */
    ButtonConfigFieldFragment buttonConfigFragment;

    /**
     * Colour and text are each chosen independently, with later sources winning: red and the
     * "decline" string by default, then the activity's previous button config, then the user's
     * answers under "buttonConfig2" (text) and "buttonConfig3" (colour). For example, a previous
     * config with a blue colour and an answer with only text "No" gives a blue outline with the
     * text "No".
     */
    public void updateDeclineButton() {
        int colorToSet = ContextCompat.getColor(createTaskActivity, R.color.Red500);
        String defaultActionText = createTaskActivity.getString(R.string.decline);
        if (createTaskActivity.getPrevButtonConfig() != null && createTaskActivity.getPrevButtonConfig().getColor() != null) {
            colorToSet = ChatTextFormatter.parseHexColor(createTaskActivity.getPrevButtonConfig().getColor());
        }
        if (buttonConfigFragment != null && getDeclineButtonConfig() != null && getDeclineButtonConfig().getColor() != null) {
            colorToSet = ChatTextFormatter.parseHexColor(getDeclineButtonConfig().getColor());
        }
        String actionTextToSet = defaultActionText;
        if (createTaskActivity.getPrevButtonConfig() != null && createTaskActivity.getPrevButtonConfig().getActionText() != null) {
            actionTextToSet = createTaskActivity.getPrevButtonConfig().getActionText();
        }
        if (buttonConfigFragment != null && getDeclineButtonConfig() != null && getDeclineButtonConfig().getActionText() != null) {
            actionTextToSet = getDeclineButtonConfig().getActionText();
        }

        // Builds an outline rather than a filled background: a transparent fill, a 1dp stroke in
        // the chosen colour and 20dp rounded corners, so text and border share one colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ToastUtils.dpToPx(20.0F, createTaskActivity));
        shape.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
        shape.setStroke(ToastUtils.dpToPx(1.0F, createTaskActivity), colorToSet);
        // Visibility follows the checkbox, while styling is applied even when the button is
        // hidden, so it is already correct when the box is ticked.
        if (!allowDeclineCheckBox.isChecked()){
            abortButton.setVisibility(View.GONE);
        }else {
            abortButton.setVisibility(View.VISIBLE);
        }
        abortButton.setBackground(shape);
        abortButton.setTextColor(colorToSet);
        abortButton.setText(actionTextToSet);
    }
    /**
     * Uses the same precedence as updateDeclineButton: green and the "start" string by default,
     * then the activity's next button config, then the answers under "buttonConfig0" (text) and
     * "buttonConfig1" (colour). Unlike the decline button, visibility is never changed here.
     */
    public void updateStartButton() {

        int colorToSet = ContextCompat.getColor(createTaskActivity, R.color.Green500);
        String defaultActionText = createTaskActivity.getString(R.string.start);
        if (createTaskActivity.getNextButtonConfig() != null && createTaskActivity.getNextButtonConfig().getColor() != null) {
            colorToSet = ChatTextFormatter.parseHexColor(createTaskActivity.getNextButtonConfig().getColor());
        }
        if (buttonConfigFragment != null && getStartButtonConfig() != null && getStartButtonConfig().getColor() != null) {
            colorToSet = ChatTextFormatter.parseHexColor(getStartButtonConfig().getColor());
        }

        String actionTextToSet = defaultActionText;
        if (createTaskActivity.getNextButtonConfig() != null && createTaskActivity.getNextButtonConfig().getActionText() != null) {
            actionTextToSet = createTaskActivity.getNextButtonConfig().getActionText();
        }
        if (buttonConfigFragment != null && getStartButtonConfig() != null && getStartButtonConfig().getActionText() != null) {
            actionTextToSet = getStartButtonConfig().getActionText();
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ToastUtils.dpToPx(20.0F, createTaskActivity));
        shape.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
        shape.setStroke(ToastUtils.dpToPx(1.0F, createTaskActivity), colorToSet);
        startButton.setBackground(shape);
        startButton.setTextColor(colorToSet);
        startButton.setText(actionTextToSet);
    }

    public static TaskAdvanceSettingFragment newInstance(String title) {
        // The fragment is returned with an empty argument bundle.
        TaskAdvanceSettingFragment fragment = new TaskAdvanceSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Steps run in this order: bind views, capture the activity, schedule both child fragments,
     * show the button pane, style the start button, set the checkbox, then style the decline
     * button. The child setup is posted, so the update calls made here find buttonConfigFragment
     * null and use only the activity's configs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_advance_setting, container, false);
        ButterKnife.bind(this, view);

        // This must come before the setup and update calls, since updateStartButton reads the
        // activity straight away and the posted runnables read it later.
        createTaskActivity = (CreateTaskActivity) getActivity();

        setupButtonConfigFragment();
        ModelSchemaProperty alertModelProperty = buildAlertConfigSchema();
        setupAlertConfigFragment(alertModelProperty);

        nestedViewForAlertConfiguration.setVisibility(View.GONE);
        buttonSettingsRadioButton.setChecked(true);
        updateStartButton();
        // When editing an existing task, the checkbox mirrors its assigning strategy, with a null
        // allowDecline treated as unticked. This path needs getAssigningStrategy to be non-null.
        // For a new task the checkbox keeps its layout state.
        if (createTaskActivity.getTask() != null) {
            if (createTaskActivity.getTask().getAssigningStrategy().getAllowDecline() != null) {
                allowDeclineCheckBox.setChecked(createTaskActivity.getTask().getAssigningStrategy().getAllowDecline());
            }else {
                allowDeclineCheckBox.setChecked(false);
            }
        }
        // Runs after the checkbox is set so the decline button's visibility matches it.
        updateDeclineButton();

        return view;
    }

    /**
     * Builds the button-config child form on the current thread's looper after a 10 ms delay, so
     * buttonConfigFragment stays null while onCreateView finishes its own update calls. Each call
     * posts a new runnable, and each run replaces the fragment in the placeholder and reassigns
     * the field.
     */
    public void setupButtonConfigFragment() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonConfigFragment = ButtonConfigFieldFragment.newInstance();
                Bundle args = new Bundle();
                ModelSchemaProperty buttonSchemaProperty = ButtonConfigFieldFragment.createButtonConfigSchema(getContext());
                // The schema is registered in the shared ApplicationFile store before the child is
                // committed, and the child receives the schema's composite key through its
                // arguments.
                ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(buttonSchemaProperty), buttonSchemaProperty);
                // The activity's group id must be non-null here because toString is called on it.
                args.putString("group_id", createTaskActivity.getGroupId().toString());
                args.putString("renderMode", "editable");
                args.putString("modelSchemaPropertyFieldCompositeKey", buttonSchemaProperty.getFieldCompositeKey());
                buttonConfigFragment.setArguments(args);
                // Gives the child a direct handle on this fragment, in addition to the
                // child-fragment relationship created by the transaction.
                buttonConfigFragment.advanceSettingFragment = TaskAdvanceSettingFragment.this;
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.placeHolderForButtonConfigurationFragment, buttonConfigFragment);
                transaction.commit();

            }
        }, 10);
    }

    /**
     * Follows the same deferred pattern as setupButtonConfigFragment, but registers the object
     * returned by getModelSchemaPropertyCopy after FormSchemaHelper.prepareSchema has run on it,
     * not the argument itself. The child is not kept in a field, so this class reaches alert
     * answers only through its own formAnswer.
     */
    public void setupAlertConfigFragment(ModelSchemaProperty modelSchemaProperty) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = ChooseFormFieldFragment.newInstance();
                Bundle args = new Bundle();
                ModelSchemaProperty modelSchemaPropertyCopy = modelSchemaProperty.getModelSchemaPropertyCopy();
                FormSchemaHelper.prepareSchema(modelSchemaPropertyCopy);
                ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(modelSchemaPropertyCopy), modelSchemaPropertyCopy);
                args.putString("group_id", createTaskActivity.getGroupId().toString());
                args.putString("renderMode", "editable");
                args.putString("modelSchemaPropertyFieldCompositeKey", modelSchemaPropertyCopy.getFieldCompositeKey());
                fragment.setArguments(args);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.placeHolderForAlertConfigurationContainer, fragment);
                transaction.commit();
            }
        }, 10);
    }

    /**
     * Builds an outer array whose property "0" is an array titled alert, whose items are the alert
     * object with four ordered fields, and returns that inner object. Its composite key
     * "alertConfig" lines up with the "alertConfig0" answer key, and the field keys "0" to "3"
     * match those read by toReminderConfig and written by toAlertAnswerMap.
     */
    private ModelSchemaProperty buildAlertConfigSchema() {

        ModelSchemaProperty outerProperty = createArrayProperty("");
        ArrayList<String> outerOrder = new ArrayList<>();
        outerOrder.add(String.valueOf("0"));
        ModelSchemaProperty arrayChildProperty = createArrayProperty(getString(R.string.alert));
        HashMap<String, ModelSchemaProperty> arrayProperties = new HashMap<>();
        arrayProperties.put("0", arrayChildProperty);
        outerProperty.setOrder(outerOrder);
        outerProperty.setProperties(arrayProperties);

        ModelSchemaProperty alertProperty = createObjectProperty(getString(R.string.alert));
        ArrayList<String> order = new ArrayList<>();
        order.add(String.valueOf("0"));
        order.add(String.valueOf("1"));
        order.add(String.valueOf("2"));
        order.add(String.valueOf("3"));

        // Field keys: "0" schedule, "1" channels, "2" title, "3" description
        HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        properties.put("0", createRecurrenceProperty(getString(R.string.schedule_at)));
        // These are display values: toReminderConfig maps "App" to NOTIFICATION and upper-cases
        // the rest, so "Email" becomes EMAIL.
        ArrayList<String> channels = new ArrayList<>();
        channels.add("App");
        channels.add("Email");
        properties.put("1", createStringListProperty(getString(R.string.content), channels));
        properties.put("2", createStringProperty(createTaskActivity.getString(R.string.title)));
        properties.put("3", createStringProperty(getString(R.string.description)));

        alertProperty.setOrder(order);
        alertProperty.setProperties(properties);

        arrayChildProperty.setItems(alertProperty);
        alertProperty.setFieldCompositeKey("alertConfig");
        return alertProperty;
    }

    /**
     * Each create helper pairs a schema type with a fixed description tag ("textfield", "section",
     * "recurrence" or "string_list"), differing only in those values.
     */
    private ModelSchemaProperty createStringProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("string");
        property.setDescription("textfield");
        return property;
    }

    private ModelSchemaProperty createArrayProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("array");
        property.setDescription("section");
        return property;
    }

    private ModelSchemaProperty createObjectProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("object");
        property.setDescription("section");
        return property;
    }

    private ModelSchemaProperty createRecurrenceProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("object");
        property.setDescription("recurrence");
        return property;
    }

    /**
     * Adds a radio layout and the list of allowed values to an array-typed field.
     */
    private ModelSchemaProperty createStringListProperty(String title, List<String> values) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("array");
        property.setLayout("radio");
        property.setDescription("string_list");
        property.setEnumList(values);
        return property;
    }

    /**
     * These host answers are fixed: there is no single answer, submit is disabled, no parent
     * answer keys exist and no version data is returned.
     */
    @Override
    public ModelFormAnswer getAnswer() {
        return null;
    }

    @Override
    public boolean isSubmitEnabled() {
        return false;
    }

    /**
     * Created lazily by getFormAnswer and then reused. It holds the alert list under
     * "alertConfig0", and getReminderConfigs reads it directly, so getFormAnswer must have run
     * first.
     */
    ModelFormAnswer formAnswer;

    @Override
    public boolean hasParentAnswerKey(String fieldKey) {
        return false;
    }

    @Override
    public VersionIdAndAnswerModel getVersionIdAndAnswer(String fieldKey) {
        return null;
    }
    /**
     * Converts one alert answer map: "2" to title, "3" to body, "1" to target channels and "0" to
     * the schedule. For example, {"1": ["App", "Email"], "0": 15 MINUTE} gives channels
     * [NOTIFICATION, EMAIL], executeBefore 15 and unit MINUTE. Missing keys leave the matching
     * fields null, and values of other types cause a ClassCastException.
     */
    public  ReminderConfig toReminderConfig(HashMap hashMap) {
        ReminderConfig reminderConfig = new ReminderConfig();
        reminderConfig.setTitle((String) hashMap.get("2"));
        reminderConfig.setBody((String) hashMap.get("3"));
        ArrayList<String> channelNames = (ArrayList<String>) hashMap.get("1");
        ArrayList<String> channels = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(channelNames)) {
            for (int i=0;i< channelNames.size();i++) {
                if (channelNames.get(i).equals("App")) {
                    channels.add("NOTIFICATION");
                }else {
                    channels.add(channelNames.get(i).toUpperCase());
                }
            }
            // Target channels are set only when the answer listed at least one channel, otherwise
            // the field is left as constructed.
            reminderConfig.setTargetChannels(channels);
        }

        // The schedule's interval and recurrence type are reused as the reminder's lead time and
        // its unit.
        ScheduleConfig scheduleConfig = (ScheduleConfig) hashMap.get("0");
        if (scheduleConfig != null) {
            reminderConfig.setExecuteBefore(scheduleConfig.getRecurrenceInterval());
            reminderConfig.setExecuteBeforeUnit(scheduleConfig.getRecurrenceType());
        }

        return reminderConfig;
    }

    /**
     * Returns one ReminderConfig per entry under "alertConfig0", in list order. A missing or empty
     * list gives an empty result rather than null.
     */
    public ArrayList<ReminderConfig> getReminderConfigs() {
        ArrayList<ReminderConfig> reminderConfigs = new ArrayList<>();
        ArrayList<HashMap> alertConfigs = (ArrayList<HashMap>) formAnswer.getAnswer().get("alertConfig0");
        if (ObjectUtils.isNotEmpty(alertConfigs)) {
            for (HashMap hashMap : alertConfigs) {
                reminderConfigs.add(toReminderConfig(hashMap));
            }
        }

        return reminderConfigs;
    }

    /**
     * Returns null when the child has no answer yet, or when both "buttonConfig0" (text) and
     * "buttonConfig1" (colour) are absent. Otherwise one of the two values may still be null.
     */
    public ButtonConfig getStartButtonConfig() {
        if (buttonConfigFragment.formAnswer != null) {
            String buttonTextThatUserEntered = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig0");
            String hexColor = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig1");
            if (hexColor != null || buttonTextThatUserEntered != null) {
                ButtonConfig buttonConfig = new ButtonConfig();
                buttonConfig.setColor(hexColor);
                buttonConfig.setActionText(buttonTextThatUserEntered);
                return buttonConfig;
            }
        }
        return null;
    }

    /**
     * The abort button as configured in the button settings (text under "buttonConfig2", colour
     * under "buttonConfig3"), or null when neither was set.
     */
    public ButtonConfig getAbortAction() {
        // Uses the same keys and logic as getDeclineButtonConfig, so both return equal configs for
        // the same answer.
        if (buttonConfigFragment.formAnswer != null) {
            String abortText = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig2");
            String hexColor = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig3");
            if (hexColor != null || abortText != null) {
                ButtonConfig buttonConfig = new ButtonConfig();
                buttonConfig.setColor(hexColor);
                buttonConfig.setActionText(abortText);
                return buttonConfig;
            }
        }
        return null;
    }

    /**
     * Whether assignees may decline the task, as ticked in the advanced settings.
     */
    public boolean isAllowDecline() {
        // Returns false when the checkbox is not bound yet. isDeclineAllowed reads the same
        // checkbox without this check.
        return allowDeclineCheckBox != null && allowDeclineCheckBox.isChecked();
    }


    /**
     * Builds the answer once and returns the same object afterwards, so later changes to the task
     * are not picked up. When editing a task, each reminder is converted by toAlertAnswerMap into
     * the "alertConfig0" list; a task with no reminders gives an empty map without that key. This
     * path needs getTaskCriteria to be non-null.
     */
    @Override
    public ModelFormAnswer getFormAnswer() {
        if (createTaskActivity.getTask() != null && formAnswer == null) {
            formAnswer = new ModelFormAnswer();

            LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
            TaskCriteria taskCriteria = createTaskActivity.getTask().getTaskCriteria();
            if (ObjectUtils.isNotEmpty(taskCriteria.getReminderConfigs())) {
                ArrayList<HashMap> answers = new ArrayList<>();
                for (ReminderConfig reminderConfig : taskCriteria.getReminderConfigs()) {
                    answers.add(toAlertAnswerMap(reminderConfig));
                }
                answerMap.put("alertConfig0", answers);
            }
            formAnswer.setAnswer(answerMap);
        }else if(formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answerMap = createDefaultAlertConfig();
            formAnswer.setAnswer(answerMap);
        }
        return formAnswer;
    }

    @Override
    public ModelFormAnswer getLinkedAnswer() {
        return null;
    }

    @Override
    public boolean isSubmitting() {
        return false;
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public ModelForm getForm() {
        return null;
    }

    @Override
    public void showSubmitButton() {

    }

    @Override
    public ModelFormAnswer getPreviousAnswer() {
        return null;
    }

    @Override
    public void clearDraft() {

    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
        return null;
    }

    @Override
    public void setSubmitEnabled(boolean readOnly) {

    }

    @Override
    public void setAttachmentHolder(AnswerListener answerListener) {

    }

    @Override
    public void navigateTo(NavigationNode node) {

    }

    @Override
    public String getCurrentFieldKey() {
        return null;
    }

    @Override
    public String getBreadCrumbKey() {
        return null;
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void setSearchHint(String error) {

    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public String getVersionIdString() {
        return null;
    }

    @Override
    public View getFormView() {
        return null;
    }

    @Override
    public void setSearchQuery(String title) {

    }

    @Override
    public void startActivityForResultWith(Intent intent, int requestCode) {

    }

    @Override
    public void onLoadEnd(boolean visible) {

    }

    @Override
    public void setCurrentFieldKey(String message) {

    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public void hideSubmitButton() {

    }

    @Override
    public void showSearchView() {

    }

    @Override
    public void setFormFragment(ParentFieldFragment parentFieldFragment) {

    }

    @Override
    public void hideSearchView() {

    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return null;
    }

    @Override
    public void showSchemaProperty(ModelSchemaProperty newFieldByUserSelection, ParentFieldFragment parentFieldFragment, int currentSelection) {

    }

    @Override
    public RepositoryHolder getLocalAppCache() {
        return null;
    }

    @Override
    public AnswerListener getAttachmentHolder() {
        return null;
    }

    /**
     * Returns a fresh map on each call, holding one alert with an empty title and body, channel
     * "App" and a 15-minute schedule. Passed through toReminderConfig, that gives NOTIFICATION,
     * executeBefore 15 and unit MINUTE.
     */
    public LinkedHashMap<String, Object> createDefaultAlertConfig() {
        LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
        ArrayList<HashMap> ar = new ArrayList<>();

        HashMap defaultAlertConfig = new HashMap<>();
        defaultAlertConfig.put("2", "");
        defaultAlertConfig.put("3", "");
        ArrayList<String> defaultChannel = new ArrayList<>();
        defaultChannel.add("App");
        defaultAlertConfig.put("1", defaultChannel);
        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.setRecurrenceInterval(15);
        scheduleConfig.setRecurrenceType(ModelTask.MINUTE);
        defaultAlertConfig.put("0", scheduleConfig);
        ar.add(defaultAlertConfig);
        answerMap.put("alertConfig0", ar);
        return answerMap;
    }
    @OnClick
    @Optional
    public void showAlertConfiguration() {
        nestedViewForButtonConfiguration.setVisibility(View.GONE);
        nestedViewForAlertConfiguration.setVisibility(View.VISIBLE);;
    }
    @OnClick
    @Optional
    public void showButtonConfiguration() {
        nestedViewForButtonConfiguration.setVisibility(View.VISIBLE);
        nestedViewForAlertConfiguration.setVisibility(View.GONE);
    }

    /**
     * Reads "buttonConfig2" as text and "buttonConfig3" as colour, and returns null when no answer
     * exists yet or both are absent. It needs buttonConfigFragment to be set.
     */
    public ButtonConfig getDeclineButtonConfig() {
        if (buttonConfigFragment.formAnswer != null) {
            String buttonTextThatUserEntered = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig2");
            String hexColor = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig3");
            if (hexColor != null || buttonTextThatUserEntered != null) {

                ButtonConfig buttonConfig = new ButtonConfig();
                buttonConfig.setColor(hexColor);
                buttonConfig.setActionText(buttonTextThatUserEntered);
                return buttonConfig;
            }
        }

        return null;
    }

    public boolean isDeclineAllowed() {
        // Unlike isAllowDecline, this reads the bound checkbox without a null check, so views must
        // already be bound.
        return allowDeclineCheckBox.isChecked();
    }

    /**
     * Inverse of toReminderConfig. Title goes to "2", body to "3", and channels NOTIFICATION, SMS
     * and EMAIL map to "App", "Sms" and "Email"; any other channel is dropped. For example,
     * [NOTIFICATION, EMAIL] becomes ["App", "Email"] and converts back unchanged. Null fields
     * leave their keys absent.
     */
    public HashMap toAlertAnswerMap(ReminderConfig reminderConfig) {
        HashMap hashMap = new HashMap<>();
        if (reminderConfig.getTitle() != null) {
            hashMap.put("2", reminderConfig.getTitle());

        }if (reminderConfig.getBody() != null) {
            hashMap.put("3", reminderConfig.getBody());
        }
        if (ObjectUtils.isNotEmpty(reminderConfig.getTargetChannels())) {
            ArrayList<String> targetChannels = new ArrayList<>();
            for (String channel : reminderConfig.getTargetChannels()) {
                if (channel.equals("NOTIFICATION")) {
                    targetChannels.add("App");
                }else if (channel.equals("SMS")) {
                    targetChannels.add("Sms");
                }else if (channel.equals("EMAIL")) {
                    targetChannels.add("Email");
                }
            }
            // Key "1" is written whenever the reminder had channels, even if none of them were
            // recognised, which yields an empty list.
            hashMap.put("1", targetChannels);
        }
        // The schedule is added only when both the lead time and its unit are present; otherwise
        // key "0" is absent and toReminderConfig leaves those fields null.
        if (reminderConfig.getExecuteBefore() != null && reminderConfig.getExecuteBeforeUnit() != null) {
            ScheduleConfig scheduleConfig = new ScheduleConfig();
            scheduleConfig.setRecurrenceInterval(reminderConfig.getExecuteBefore());
            scheduleConfig.setRecurrenceType(reminderConfig.getExecuteBeforeUnit());
            hashMap.put("0", scheduleConfig);
        }
        return hashMap;
    }

}
