/*
 * Runs a paged, multi-step wizard that builds a task for a group and then creates it, or updates
 * an existing task, on the server. A launcher puts either a group id or the task as JSON into the
 * Intent; onCreate restores any existing selections into fields, loads the group and the forms
 * that group allows, and attaches a TaskPagerAdapter built with this activity. The public getters
 * and setters hold the wizard's shared state, and the start and end time setters also refresh the
 * third tab's label. onCreateTaskClick checks the collected data one step at a time and sends the
 * user back to the page that is missing something. It then asks for confirmation, and saveTask
 * sends the request and closes the screen after a success dialog.
 */
package com.callevik.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.main.TaskPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CreateTaskActivity extends BaseActivity {

    @BindView(R.id.createTaskButton)
    Button createTaskButton;
    @BindView(R.id.material_search_view)
    public MaterialSearchView materialSearchView;
    @BindView(R.id.nextButton)
    ImageButton nextButton;
    @BindView(R.id.prevButton)
    ImageButton prevButton;
    @BindView(R.id.selectedStepTextView)
    TextView selectedStepTextView;
    ModelGroup group;
    UUID groupId;
    public List<ModelForm> forms;
    /**
     * Non-null only when editing an existing task. It makes saveTask call updateTask, changes
     * button and dialog labels, and makes the built task keep this task's id and creation data.
     */
    ModelTask task;
    /**
     * Intent extra key that holds the task serialized as JSON; onCreate treats its presence as
     * edit mode.
     */
    public static String TASK_EXTRA_KEY = "CREATE_TASK";
    /**
     * Stays null until a template is chosen; onCreateTaskClick sends the user to page 0 while it
     * is null.
     */
    private UUID formId;
    TaskPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private CenteredTablayout tabLayout;
    private ModelSchemaProperty schemaProperty;
    /**
     * The assignee is either a role or a user; when assigneeId is set it takes precedence over
     * role in onCreateTaskClick.
     */
    private String role;
    private String assigneeId;
    private EmployeeRole employeeRole;
    private ModelGroupMember groupMember;
    /**
     * Task criteria start and end; both must be non-null for the schedule step to count as filled
     * and for a task to be built.
     */
    private Long startTime;
    private Long endTime;
    /**
     * End time of the task itself, copied straight to ModelTask.setEndTime and kept apart from the
     * criteria end time.
     */
    private Long taskEndTime;
    private String startDeadLine;
    private String endDeadLine;
    private Integer recurrenceInterval;
    private String recurrenceType;
    ButtonConfig prevButtonConfig;
    ButtonConfig nextButtonConfig;
    /**
     * When false, readyBeforeTime and readyBeforeUnit must both be set before a task can be built.
     */
    private boolean readyInstanceNow;
    private Integer readyBeforeTime;
    private String readyBeforeUnit;
    private ModelCompanyUserProfile modelCompanyUserProfile;

    /**
     * Opens the wizard to edit modelTask. For a USER assignee it looks up the group member of the
     * first assignee, fetches that user's details asynchronously, and attaches the company profile
     * whose companyId matches the task's company before it serializes the task and starts the
     * activity. For any other assignee type it serializes and starts right away. In the USER path
     * nothing is started when no company entry matches.
     */
    public static void startForTask(RepositoryHolder repositoryHolder, Activity activity, ModelTask modelTask) {
        Intent intent = new Intent(activity, CreateTaskActivity.class);
        intent.putExtra("formId", modelTask.getFormId());
        if (modelTask.getAssigningStrategy().getAssigneeType().equals("USER")) {
            ModelGroupMember member = repositoryHolder.getModelGroupMemberRepository()
                    .findMember(modelTask.getGroupId(), modelTask.getAssigningStrategy().getAssignees().get(0));
            ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(InviteApi.class)
                            .getUserDetails(member.getUserId()),
                    "", new ResponseCallback() {
                        @Override
                        public void execute(SPResult result) {
                            Log.d("", "");
                            // The response is turned into a generic map, and its companyDetails
                            // entry is read as a list of maps.
                            ArrayList<HashMap> companyDetailsList = (ArrayList<HashMap>) ApplicationFile.getInstance().getObjectMapper()
                                    .convertValue(result.getResponse(), HashMap.class).get("companyDetails");
                            // A missing or empty company list ends the callback without starting
                            // the activity.
                            if (companyDetailsList == null || companyDetailsList.size() <= 0) {
                                return;
                            }
                            for (Object comp : companyDetailsList) {
                                Map companyDetails = (Map) comp;
                                // The first entry whose companyId equals the task's company wins,
                                // and the return stops the loop, so the activity starts at most
                                // once.
                                if (((String) companyDetails.get("companyId")).equals(modelTask.getCompanyId())) {
                                    ModelCompanyUserProfile assigneeProfile = ApplicationFile.getInstance().getObjectMapper().convertValue(companyDetails, ModelCompanyUserProfile.class);
                                    modelTask.setModelCompanyUserProfile(assigneeProfile);
                                    try {
                                        modelTask.setModelCompanyUserProfile(assigneeProfile);
                                        // Serializing after the profile is attached lets onCreate
                                        // read the assignee profile back out of the JSON.
                                        String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelTask);
                                        intent.putExtra(TASK_EXTRA_KEY, json);
                                        activity.startActivity(intent);
                                        return;
                                    } catch (JsonProcessingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    });
        } else {
            try {
                String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelTask);
                intent.putExtra(TASK_EXTRA_KEY, json);
                activity.startActivity(intent);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the wizard in create mode: only the groupId extra is set, so onCreate finds no task
     * JSON.
     */
    public static void startForGroup(Activity activity, UUID groupId) {
        Intent intent = new Intent(activity, CreateTaskActivity.class);
        intent.putExtra("groupId", groupId.toString());
        activity.startActivity(intent);
    }

    public ModelCompanyUserProfile getModelCompanyUserProfile() {
        return modelCompanyUserProfile;
    }

    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }

    public String getRole() {
        return role;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public ButtonConfig getNextButtonConfig() {
        return nextButtonConfig;
    }

    public String getStartDeadLine() {
        return startDeadLine;
    }

    public Long getStartTime() {
        return startTime;
    }

    public CenteredTablayout getTabLayout() {
        return tabLayout;
    }

    public Long getTaskEndTime() {
        return taskEndTime;
    }

    public boolean isReadyInstanceNow() {
        return readyInstanceNow;
    }

    public void setEndDeadLine(String endDeadLine) {
        this.endDeadLine = endDeadLine;
    }

    /**
     * Besides storing the value, this redraws tab 2's label and marks it complete only when both
     * start and end times are set. It reads tabLayout and pagerAdapter, so it relies on onCreate
     * having built them first.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, false));
        }
    }

    public void setReadyBeforeTime(Integer readyBeforeTime) {
        this.readyBeforeTime = readyBeforeTime;
    }

    public void setReadyBeforeUnit(String readyBeforeUnit) {
        this.readyBeforeUnit = readyBeforeUnit;
    }

    @Override
    protected void injectComponent(ActivityComponent component) {

        component.injectCreateTask(this);

    }

    public void setReadyInstanceNow(boolean readyInstanceNow) {
        this.readyInstanceNow = readyInstanceNow;
    }

    public void setRecurrenceInterval(Integer recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public void setEmployeeRole(EmployeeRole employeeRole) {
        this.employeeRole = employeeRole;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupMember(ModelGroupMember groupMember) {
        this.groupMember = groupMember;
    }

    public void setModelCompanyUserProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        this.modelCompanyUserProfile = modelCompanyUserProfile;
    }

    public void setSchemaProperty(ModelSchemaProperty schemaProperty) {
        this.schemaProperty = schemaProperty;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    public void setStartDeadLine(String startDeadLine) {
        this.startDeadLine = startDeadLine;
    }

    /**
     * Mirror of setEndTime: any change to either bound re-evaluates whether the schedule tab shows
     * as complete.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, false));
        }
    }

    public void setTaskEndTime(Long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    /**
     * Picks the call from this.task, the loaded task, not from the parameter. When a task was
     * loaded it calls updateTask with the update texts; otherwise it calls createTask with the
     * create texts. On success it shows a tick dialog and upserts the server's returned task
     * locally. After 2000 ms it dismisses the dialog and finishes the activity.
     */
    public void saveTask(ModelTask task) {
        FormApi apiClient = ApiClient.getRetrofit().create(FormApi.class);
        retrofit2.Call<SPResult> rs;
        String actionText = getString(R.string.creating_task);
        String successMessage = getString(R.string.task_successfully_created);

        if (this.task != null) {
            rs = apiClient.updateTask(task);
            actionText = getString(R.string.updating_task);
            successMessage = getString(R.string.task_successfully_updated);

        } else {
            rs = apiClient.createTask(task);
        }
        // successMessage is reassigned above, so an effectively final copy is needed for the
        // anonymous callback to capture it.
        String message = successMessage;
        ApiClient.enqueueWithProgress(rs, actionText, new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
                builder.setMessage(message);
                builder.setIconResId(R.drawable.cicular_tick_success);
                ConfirmBoxDialogFragment fragment = builder.build();
                fragment.show(getSupportFragmentManager(), "");
                // Stores the task as returned by the server, not the locally built one, so the
                // local copy matches the server's version.
                ModelTask.upsertTask(ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelTask.class));
                // The delay keeps the success dialog visible for two seconds before the screen
                // closes.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dismiss();
                        finish();
                    }
                }, 2000);
            }
        });
    }

    public ButtonConfig getPrevButtonConfig() {
        return prevButtonConfig;
    }

    public String getEndDeadLine() {
        return endDeadLine;
    }

    public Long getEndTime() {
        return endTime;
    }

    @Override
    public void onBackPressed() {
        // The search overlay is closed first on every back press. Then a pending fragment
        // back-stack entry is popped if there is one, and the activity is left only when the stack
        // is empty.
        materialSearchView.closeSearch();
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. Intent extras are read and, in edit mode, the task's selections
        // are restored before the group and forms are loaded, because groupId may come only from
        // the task. The pager and tabs are built after that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        // Both launchers always put at least one extra, so getExtras is non-null. In edit mode
        // this extra is absent, and groupId is taken from the task below.
        String groupIdExtra = (String) getIntent().getExtras().get("groupId");

        if (groupIdExtra != null) {
            this.groupId = UUID.fromString(groupIdExtra);
        }

        findViewById(R.id.action_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String json = (String) getIntent().getExtras().get(TASK_EXTRA_KEY);
        if (json != null) {
            try {
                // Edit mode: the submit button reads as an update, and the rest of the branch
                // copies the saved task's choices into the wizard state.
                createTaskButton.setText(getString(R.string.update_task));
                task = ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelTask.class);
                this.groupId = this.task.getGroupId();
                this.formId = task.getFormId();
                // A ROLE assignee is restored as an EmployeeRole plus the role string. Otherwise
                // the user is restored from the profile that startForTask embedded, by looking up
                // that user's membership in the task's group.
                if (task.getAssigningStrategy()
                        .getAssigneeType().equals("ROLE")) {
                    EmployeeRole role = new EmployeeRole();
                    role.setRole(task.getAssigningStrategy().getRole());
                    setEmployeeRole(role);
                    setRole(role.getRole());
                } else {
                    setModelCompanyUserProfile(task.getModelCompanyUserProfile());
                    ModelGroupMember member = repositoryHolder.getModelGroupMemberRepository()
                            .findMember(this.task.getGroupId(),
                                    this.modelCompanyUserProfile.getUserId());
                    this.assigneeId = member.getUserId().toString();
                    setGroupMember(member);
                }
                // These are assigned to the fields directly, not through setters, because
                // setStartTime and setEndTime use tabLayout, which is not built until later in
                // onCreate.
                this.startTime = task.getTaskCriteria().getStartTime();
                this.endTime = task.getTaskCriteria().getEndTime();
                this.taskEndTime = task.getEndTime();
                this.recurrenceInterval = task.getScheduleConfig().getRecurrenceInterval();
                this.recurrenceType = task.getScheduleConfig().getRecurrenceType();
                this.readyInstanceNow = task.getTaskCriteria().isReadyInstanceNow();
                this.readyBeforeTime = task.getTaskCriteria().getReadyBeforeTime();
                this.readyBeforeUnit = task.getTaskCriteria().getReadyBeforeUnit();

                // The form's raw schema map is converted into a ModelSchemaProperty so the pages
                // can work with a typed schema.
                Map schema = repositoryHolder.getModelFormRepository().getForm(task.getFormId(),
                        task.getGroupId()).getSchema();
                this.schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(schema, ModelSchemaProperty.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The group and the logged-in user's membership in it decide which forms are offered as
        // templates.
        group = repositoryHolder.getModelGroupRepository().findById(groupId);
        ModelGroupMember member =
                repositoryHolder.getModelGroupMemberRepository()
                        .findMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserUuid());
        forms = repositoryHolder.getModelFormRepository().findAccessibleByGroup(member, group.getGroupId());
        pagerAdapter = new TaskPagerAdapter(CreateTaskActivity.this, getSupportFragmentManager());

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps pages up to five positions away alive, so onCreateTaskClick can read the fragments
        // held by pagerAdapter even when they are not on screen.
        viewPager.setOffscreenPageLimit(5);
        tabLayout = findViewById(R.id.tabs);
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Creates the tabs from the adapter's pages; getTabAt calls made after this point rely on
        // it.
        this.tabLayout.setupWithViewPager(viewPager);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_new_schedule);

        // The page listener is not called for the page shown first, so this sets the step 1
        // caption and buttons directly.
        selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));
        createTaskButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
        nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));

        // Selecting a tab scrolls the tab strip to it and moves the pager to the same position,
        // which then fires the page listener below.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setScrollPosition(tab.getPosition(), 0, true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 brings the previous arrow back, since page 0 hides it.
                if (position > 0) {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.GONE);

                    selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                } else if (position == 1) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step2) + " " + getString(R.string.assignees));

                } else if (position == 2) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step3) + " " + getString(R.string.scheduling_details));

                } else if (position == 3) {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));

                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));

                } else {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));

                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, so the keyboard is hidden as soon as the user
                // swipes between pages.
                CreateTaskActivity.this.hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the schedule tab's label for times restored in edit mode, or as incomplete for a
        // new task, now that the tabs exist.
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout()
                    .getTabAt(2)
                    .setText(getPagerAdapter().getTabView(2, false));
        }
    }

    /**
     * Validates in a fixed order, and each failure shows a toast and returns. The checks are
     * company on the group, then template (page 0), assignee (page 1), start and end times (page
     * 2), the ready-before fields, and name and detail (page 3). When all pass it shows a
     * confirmation dialog, and only confirming calls saveTask.
     */
    @OnClick
    public void onCreateTaskClick() {
        if (group.getCompanyId() == null) {
            ToastUtils.showLongToast(getString(R.string.no_company_associated_with_this_group));
            return;
        }
        ModelTask modelTask = new ModelTask();
        modelTask.setGroupId(group.getGroupId());
        modelTask.setCompanyId(group.getCompanyId().toString());
        // Keeps the existing task id when editing so the update targets the same task.
        if (this.task!=null){
            modelTask.setTaskId(task.getTaskId());
        }

        if (formId != null) {
            modelTask.setFormId(formId);
            modelTask.setEndTime(taskEndTime);
            ArrayList<HashMap> answers = new ArrayList<>();
            // Answers are read from the template page's answer map under key "0". An empty list is
            // sent when the map itself is null.
            if (pagerAdapter.templateFragment.getFormAnswer().getAnswer() != null) {
                answers = (ArrayList<HashMap>) pagerAdapter.templateFragment.getFormAnswer().getAnswer().get("0");
            }
            modelTask.setAnswers((ArrayList) answers);
            AssigningStrategy strategy = new AssigningStrategy();
            strategy.setWatchers(pagerAdapter.basicDetailsFragment.getWatchersAnswer());
            // With neither a user nor a role chosen, the user is sent to the assignee page.
            if (this.getAssigneeId() == null && this.getRole() == null) {
                this.viewPager.setCurrentItem(1);
                ToastUtils.showLongToast(getString(R.string.select_role_of_user_to_assign_task));
                return;
            }
            // A chosen user becomes a single-element assignee list; otherwise the role string is
            // used.
            if (this.getAssigneeId() != null) {
                strategy.setAssigneeType("USER");
                ArrayList<UUID> assignees = new ArrayList<>();
                assignees.add(UUID.fromString(this.getAssigneeId()));
                strategy.setAssignees(assignees);
            } else {
                strategy.setAssigneeType("ROLE");
                strategy.setRole(this.role);
            }
            strategy.setAllowDecline(pagerAdapter.advanceSettingFragment.isAllowDecline());
            ScheduleConfig config = new ScheduleConfig();
            config.setRecurrenceInterval(recurrenceInterval);
            config.setRecurrenceType(recurrenceType);
            TaskCriteria criteria = new TaskCriteria();
            // Both bounds are required; if either is null the user is sent to page 2 with a
            // duration message.
            if (getStartTime() != null && getEndTime() != null) {
                criteria.setStartTime(getStartTime());
                criteria.setEndTime(getEndTime());
                criteria.setEndDeadLine(getEndDeadLine());
                criteria.setStartDeadLine(getStartDeadLine());
                // Either the instance is ready at once, or both the ready-before amount and unit
                // must be filled.
                if (this.isReadyInstanceNow()) {
                    criteria.setReadyInstanceNow(true);
                } else {
                    if (this.getReadyBeforeUnit() == null || this.getReadyBeforeTime() == null) {
                        ToastUtils.showLongToast("Please fill before planned start time");
                        return;
                    }
                    criteria.setReadyBeforeTime(this.getReadyBeforeTime());
                    criteria.setReadyBeforeUnit(this.getReadyBeforeUnit());
                }
                // Start and abort actions are set only when the advanced settings page provides
                // them, while reminder configs are always copied.
                if (pagerAdapter.advanceSettingFragment.getStartButtonConfig() != null) {
                    criteria.setStartAction(pagerAdapter.advanceSettingFragment.getStartButtonConfig());
                }
                if (pagerAdapter.advanceSettingFragment.getAbortAction() != null) {
                    criteria.setAbortAction(pagerAdapter.advanceSettingFragment.getAbortAction());
                }
                criteria.setReminderConfigs(pagerAdapter.advanceSettingFragment.getReminderConfigs());
                modelTask.setAssigningStrategy(strategy);
                modelTask.setTaskCriteria(criteria);
                modelTask.setScheduleConfig(config);
                // Creation metadata from the loaded task is carried over so an update keeps the
                // original creator and time.
                if (this.task != null) {
                    modelTask.setCreatedOn(task.getCreatedOn());
                    modelTask.setCreatedBy(task.getCreatedBy());
                }
                String name = pagerAdapter.basicDetailsFragment.getNameAnswer();
                String des = pagerAdapter.basicDetailsFragment.getDetailAnswer();
                // Both name and detail must be non-null; this check does not reject empty strings.
                if (name != null && des != null) {
                    modelTask.setDetail(des);
                    modelTask.setName(name);
                    // The leading newline puts the task name on its own line under the
                    // confirmation text.
                    String taskName = "\n" + pagerAdapter.basicDetailsFragment.getNameAnswer();
                    String cancelButtonText = getString(R.string.cancel);
                    String text = getString(R.string.confirm_task_text);
                    String buttonTest = getString(R.string.create_task);
                    if (task!=null){
                        text=getString(R.string.confirm_update_task);
                        buttonTest = getString(R.string.update_task);
                    }
                    Spannable spannable = new SpannableString(text + taskName);
                    // The prompt is normal and the name bold. For example, a 20-character prompt
                    // with taskName "\nDaily check" (12 characters) gives normal for 0 to 20 and
                    // bold for 20 to 32.
                    spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), text.length(), text.length() + taskName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
                    builder.setSpannableMessage(spannable);
                    builder.setActionListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Runs only when the user confirms; cancelling leaves the wizard open
                            // and unchanged.
                            saveTask(modelTask);
                        }
                    });
                    builder.setIconResId(R.drawable.exclamation_icon);
                    builder.setActionText(buttonTest);
                    builder.setCancelText(cancelButtonText);
                    ConfirmBoxDialogFragment dialogFragment = builder.build();
                    dialogFragment.show(getSupportFragmentManager(), "");
                } else {
                    // Missing Task Name and Description
                    this.viewPager.setCurrentItem(3);
                    ToastUtils.showLongToast(getString(R.string.please_fill_task_name_and_detail));
                }
            } else {
                this.viewPager.setCurrentItem(2);
                ToastUtils.showLongToast(getString(R.string.please_fill_task_duration));
            }
        } else {
            this.viewPager.setCurrentItem(0);
            ToastUtils.showLongToast(getString(R.string.select_a_template_for_this_task));
        }
    }

    @OnClick
    public void onNextButtonClick() {
        // Moves forward only from pages 0 to 2. Selecting the next tab moves the pager through the
        // tab listener, and the null check skips a tab that does not exist.
        if (this.viewPager.getCurrentItem() == 0 || this.viewPager.getCurrentItem() == 1
                || this.viewPager.getCurrentItem() == 2) {

            if (this.tabLayout.getTabAt(this.viewPager.getCurrentItem() + 1) != null) {
                this.tabLayout.setScrollPosition(this.viewPager.getCurrentItem() + 1, 0, true);
                this.tabLayout.getTabAt(this.viewPager.getCurrentItem() + 1).select();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home acts like back. The method returns true for every item, so all menu
        // selections count as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @OnClick
    public void onPrevButton() {
        // Moves back only from pages 1 to 3, through the same tab-selection path as the next
        // button.
        if (this.viewPager.getCurrentItem() == 1 || this.viewPager.getCurrentItem() == 2
                || this.viewPager.getCurrentItem() == 3) {

            if (this.tabLayout.getTabAt(this.viewPager.getCurrentItem() - 1) != null) {
                this.tabLayout.setScrollPosition(this.viewPager.getCurrentItem() - 1, 0, true);
                this.tabLayout.getTabAt(this.viewPager.getCurrentItem() - 1).select();
            }
        }
    }

    public UUID getGroupId() {
        return groupId;
    }

    public ModelGroup getGroup() {
        return group;
    }

    public ModelTask getTask() {
        return task;
    }

    public Integer getReadyBeforeTime() {
        return readyBeforeTime;
    }

    public String getReadyBeforeUnit() {
        return readyBeforeUnit;
    }

    public Integer getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public TaskPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public EmployeeRole getEmployeeRole() {
        return employeeRole;
    }

    public UUID getFormId() {
        return formId;
    }

    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    public void onFormAnswer(ModelFormAnswer answer) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
