/*
 * Edits the schedule part of a task being created, reading and writing every value on the host
 * CreateTaskActivity rather than keeping its own copy. The values are start and end time, task end
 * time, recurrence type and interval, soft or hard start and end deadlines, and the ready-before
 * time and unit. onCreateView binds the views and captures the activity. It then runs the setup
 * methods in a fixed order that copies stored values into the widgets before most change listeners
 * are attached. After that, click handlers, text watchers and the date picker callback push each
 * user edit straight back to the activity and refresh the dependent labels.
 */
package com.callevik.android.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.png.android.R;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.onClicks.DatePickerClickListener;
import com.callevik.android.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Must be hosted by CreateTaskActivity, because onCreateView casts getActivity() to it without a
 * check.
 */
public class TaskScheduleFragment extends Fragment{

    /**
     * Unit labels shown to the user; unitFromLabel maps the visible text back to a ModelTask unit,
     * so these strings are how a chosen unit is read back from the view.
     */
    @BindString(R.string.day_caps)        String DAY;
    @BindString(R.string.hour_caps)       String HOUR;
    @BindString(R.string.minute_caps)     String MINUTE;
    @BindString(R.string.month_caps)      String MONTH;
    @BindString(R.string.week_caps)       String WEEK;

    @BindView(R.id.assigneeListConfigRadioGroup) RadioGroup    assigneeListConfigRadioGroup;
    @BindView(R.id.assigneeListInstantRadioButton) RadioButton   assigneeListInstantRadioButton;
    @BindView(R.id.assigneeListConfigRadioButton) RadioButton   assigneeListConfigRadioButton;
    @BindView(R.id.assigneeListTimeAndDurationContainer) LinearLayout  assigneeListTimeAndDurationContainer;
    @BindView(R.id.assigneeListRepeatIntervalEditText) EditText      assigneeListRepeatIntervalEditText;
    @BindView(R.id.assigneeRepeatDurationContainer) RelativeLayout assigneeRepeatDurationContainer;
    @BindView(R.id.assigneeRepeatDurationTextView) TextView      assigneeRepeatDurationTextView;

    @BindView(R.id.startDeadLineCheckBox) CheckBox startDeadLineCheckBox;
    @BindView(R.id.endDeadLineCheckBox) CheckBox endDeadLineCheckBox;
    @BindView(R.id.startDeadLineTypeTextView) TextView startDeadLineTypeTextView;
    @BindView(R.id.endDeadLineTypeTextView) TextView endDeadLineTypeTextView;
    @BindView(R.id.repeatIntervalEditText) EditText repeatIntervalEditText;
    @BindView(R.id.startDateContainer) RelativeLayout startDateContainer;
    @BindView(R.id.endDateContainer) RelativeLayout endDateContainer;
    @BindView(R.id.repeatDurationTextView) TextView repeatDurationTextView;
    @BindView(R.id.startDateTextView) TextView startDateTextView;
    @BindView(R.id.endDateTextView) TextView endDateTextView;
    @BindView(R.id.taskDurationHoursTextView) TextView taskDurationHoursTextView;
    @BindView(R.id.repeatTaskSwitch) SwitchCompat repeatTaskSwitch;

    @BindView(R.id.taskEndRadioGroup) RadioGroup taskEndRadioGroup;
    @BindView(R.id.taskEndConfigContainer) LinearLayout taskEndConfigContainer;
    @BindView(R.id.repeatEveryTextView) TextView repeatEveryTextView;
    @BindView(R.id.taskEndDateTextView) TextView taskEndDateTextView;
    @BindView(R.id.repeatDurationContainer) RelativeLayout repeatDurationContainer;
    @BindView(R.id.taskEndDateContainer) RelativeLayout taskEndDateContainer;

    /**
     * Holds all schedule state; it is assigned in onCreateView and every handler below
     * dereferences it.
     */
    CreateTaskActivity      createTaskActivity;
    /**
     * Uses the same pattern as the picker callback, so labels written here and by the picker look
     * alike; it is created in onCreateView before updateDateTexts needs it.
     */
    SimpleDateFormat        dateFormat;

    // ------------------------------------- Helpers ------------------------------------- //

    private void showDateTimePicker(final TextView textView){
        // Seeds the picker with the value already stored for the chosen field, compared by view
        // identity, or with the current time when nothing is stored.
        Calendar now = Calendar.getInstance();
        if (textView==startDateTextView){
            if(createTaskActivity.getStartTime()!=null){
                Date rsltdate = new Date(createTaskActivity.getStartTime());
                now.setTime(rsltdate);
            }
        }
        else if (textView==endDateTextView){
            if(createTaskActivity.getEndTime()!=null){
                Date rsltdate = new Date(createTaskActivity.getEndTime());
                now.setTime(rsltdate);
            }
        }
        else if (textView==taskEndDateTextView){
            if(createTaskActivity.getTaskEndTime()!=null){
                Date rsltdate = new Date(createTaskActivity.getTaskEndTime());
                now.setTime(rsltdate);
            }
        }
        // The listener is built and its onClick(null) is called at once, rather than being
        // attached to a view.
        new DatePickerClickListener(null, getContext(), new DatePickerClickListener.DateSetListener() {
            @Override
            public void onDateTimeSelected(Calendar calendar) {

                // restrict the end time to be greater than start time
                if(textView==endDateTextView){
                    // An end earlier than the stored start is rejected with a toast and nothing is
                    // stored; an equal time passes. For example, with start 10:00, picking 09:30
                    // returns early.
                    if(createTaskActivity.getStartTime()!=null){
                        Long time = calendar.getTimeInMillis();
                        if(time< (long)createTaskActivity.getStartTime()){
                            ToastUtils.showLongToast(getString(R.string.end_time_cant_be_smaller_than_start_time));
                            return;
                        }
                    }
                }

                // A start must be no earlier than now and no later than any stored end; the task
                // end date has no check here.
                if (textView==startDateTextView){
                    // restrict the start time to be greater than current time and smaller than end time
                    if(calendar.getTimeInMillis() < System.currentTimeMillis()){
                        ToastUtils.showLongToast(getString(R.string.start_time_cant_be_smaller_than_current_time));
                        return;
                    }
                    else if(createTaskActivity.getEndTime()!=null){
                        if(calendar.getTimeInMillis() > createTaskActivity.getEndTime()){
                            ToastUtils.showLongToast(getString(R.string.start_time_cant_be_larger_than_end_time));
                            return;
                        }
                    }
                }
                // The label and stored value change only after every check above has passed.
                textView.setText(FormatUtils.DateFormatUtils.formatDate("dd MMM yyyy hh:mm a" , calendar.getTimeInMillis()));
                // Set dates
                if(textView==startDateTextView){
                    createTaskActivity.setStartTime(calendar.getTimeInMillis());
                }
                else if (textView==endDateTextView) {
                    createTaskActivity.setEndTime(calendar.getTimeInMillis());
                }
                else if (textView==taskEndDateTextView){
                    createTaskActivity.setTaskEndTime(calendar.getTimeInMillis());
                }
                // Runs after every accepted pick, including a task end pick, which does not affect
                // the duration.
                updateTaskDuration();
            }
        }, now).onClick(null);
    }

    private void updateTaskDuration() {
        // Needs both times; INVISIBLE keeps the label's layout space while it is empty.
        if(createTaskActivity.getStartTime()==null || createTaskActivity.getEndTime()==null){
            taskDurationHoursTextView.setVisibility(View.INVISIBLE);
            return;
        }
        taskDurationHoursTextView.setVisibility(View.VISIBLE);

        final Date startDate = new Date(createTaskActivity.getStartTime());
        final Date endDate = new Date(createTaskActivity.getEndTime());

        // The displayed text uses only the DAYS, HOURS and MINUTES entries of this map.
        Map<TimeUnit, Long> res = FormatUtils.DateFormatUtils.getDuration(startDate, endDate);
        long diff = endDate.getTime() - startDate.getTime();
        long minutes = res.get(TimeUnit.MINUTES);
        long hours = res.get(TimeUnit.HOURS);
        long days = res.get(TimeUnit.DAYS);

        // Appends each nonzero part, singular for exactly 1. For example, days=1, hours=2,
        // minutes=0 gives "Task duration : 1 Day 2 Hours "; all zero leaves just the prefix.
        String visisbleText = "Task duration : ";
        if(days>0){
            if(days==1){
                visisbleText+= days + " Day ";
            }
            else{
                visisbleText+=  days + " Days ";
            }
        }
        if(hours>0){
            if(hours==1){
                visisbleText+= hours + " Hour ";
            }
            else{
                visisbleText+=  hours + " Hours ";
            }
        }
        if(minutes>0){
            if(minutes==1){
                visisbleText+= minutes + " Minute ";
            }
            else{
                visisbleText+=  minutes + " Minutes ";
            }
        }

        taskDurationHoursTextView.setText(visisbleText);
    }

    private void setupAssigneeList(){
        // There are three starting states: instant, a stored ready-before time shown with its
        // unit, or nothing stored, which defaults to instant and writes that back.
        if(createTaskActivity.isReadyInstanceNow()){
            assigneeListInstantRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
        }
        else if(createTaskActivity.getReadyBeforeTime()!=null){
            assigneeListConfigRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.VISIBLE);
            // This setText fires assigneeRepeatIntervalChanged, which stores the same number
            // again.
            assigneeListRepeatIntervalEditText.setText(createTaskActivity.getReadyBeforeTime().toString());

            // A unit matching none of these branches leaves the label with its layout text.
            if(createTaskActivity.getReadyBeforeUnit().equals(ModelTask.DAY)){
                assigneeRepeatDurationTextView.setText(DAY);
            }
            else if(createTaskActivity.getReadyBeforeUnit().equals(ModelTask.HOUR)){
                assigneeRepeatDurationTextView.setText(HOUR);
            }
            else if(createTaskActivity.getReadyBeforeUnit().equals(ModelTask.MONTH)){
                assigneeRepeatDurationTextView.setText(MONTH);
            }
            else if(createTaskActivity.getReadyBeforeUnit().equals(ModelTask.WEEK)){
                assigneeRepeatDurationTextView.setText(WEEK);
            }
            else if(createTaskActivity.getReadyBeforeUnit().equals(ModelTask.MINUTE)){
                assigneeRepeatDurationTextView.setText(MINUTE);
            }
        }
        else {
            createTaskActivity.setReadyInstanceNow(true);
            assigneeListInstantRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
        }

        // Registered after the initial setChecked calls, so restoring state above does not trigger
        // the resets done in this listener.
        assigneeListConfigRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing instant clears both the time and the unit, so no stale ready-before
                // value is kept.
                if(checkedId == R.id.assigneeListInstantRadioButton){
                    assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
                    createTaskActivity.setReadyInstanceNow(true);
                    createTaskActivity.setReadyBeforeTime(null);
                    createTaskActivity.setReadyBeforeUnit(null);
                }
                else if(checkedId == R.id.assigneeListConfigRadioButton){
                    createTaskActivity.setReadyInstanceNow(false);
                    assigneeListTimeAndDurationContainer.setVisibility(View.VISIBLE);
                    // Picking the config option resets the ready-before time to 1 and shows the
                    // hour label, with the stored unit set to HOUR.
                    createTaskActivity.setReadyBeforeTime(1);
                    createTaskActivity.setReadyBeforeUnit(ModelTask.HOUR);
                    // Uses the same resource as HOUR, so unitFromLabel still maps this label to
                    // ModelTask.HOUR.
                    assigneeRepeatDurationTextView.setText(R.string.hour_caps);
                    // Fires assigneeRepeatIntervalChanged, which stores 1 again; the unit stays
                    // HOUR unless it equals ModelTask.ONCE.
                    assigneeListRepeatIntervalEditText.setText("1");
                }
            }
        });
    }

    private void updateDateTexts(){
        // Task End Date
        if(createTaskActivity.getTaskEndTime()==null){
            taskEndDateTextView.setText(R.string.pick_task_end_date);
        }
        else if(createTaskActivity.getTaskEndTime()!=null){
            Date resultdate = new Date(createTaskActivity.getTaskEndTime());
            String s = dateFormat.format(resultdate);
            taskEndDateTextView.setText(s);
        }

        // Start Date
        if(createTaskActivity.getStartTime()==null){
            startDateTextView.setText(R.string.pick_start_time);
        }
        else if(createTaskActivity.getStartTime()!=null){
            Date resultdate = new Date(createTaskActivity.getStartTime());
            String s = dateFormat.format(resultdate);
            startDateTextView.setText(s);
        }

        // End Date
        if(createTaskActivity.getEndTime()==null){
            endDateTextView.setText(R.string.pick_end_time);
        }
        else if(createTaskActivity.getEndTime()!=null){
            Date resultdate = new Date(createTaskActivity.getEndTime());
            String s = dateFormat.format(resultdate);
            endDateTextView.setText(s);
        }

        // Refreshes the duration so it agrees with the start and end just shown.
        updateTaskDuration();
    }

    private void setupDeadLineChecks() {

        // Setup the checkboxes for Start and End date
        String endDeadLine = createTaskActivity.getEndDeadLine();
        // When getTask() returns a task, its criteria override the activity's own deadline values.
        if(createTaskActivity.getTask()!=null)
        {
            endDeadLine = createTaskActivity.getTask().getTaskCriteria().getEndDeadLine();
        }

        String startDeadLine = createTaskActivity.getStartDeadLine();
        if(createTaskActivity.getTask()!=null)
        {
            startDeadLine = createTaskActivity.getTask().getTaskCriteria().getStartDeadLine();
        }

        // End Deadline
        if(endDeadLine==null){
            // Set SOFT by default
            createTaskActivity.setEndDeadLine(ModelTask.SOFT);
            // setChecked does not count as a click, so the handler is called directly to set the
            // label text and store SOFT.
            endDeadLineCheckBox.setChecked(true);
            endDeadLineCheckBoxSelected();

        }
        else{
            // Set the stored data
            if(endDeadLine.equals(ModelTask.HARD)){
                endDeadLineCheckBox.setChecked(false);
                endDeadLineCheckBoxSelected();
            }
            else if(endDeadLine.equals(ModelTask.SOFT)){
                endDeadLineCheckBox.setChecked(true);
                endDeadLineCheckBoxSelected();
            }
        }

        // Start Deadline
        if(startDeadLine==null){
            // Set SOFT by default
            createTaskActivity.setStartDeadLine(ModelTask.SOFT);
            startDeadLineCheckBox.setChecked(true);
            startDeadLineCheckBoxSelected();
        }
        else{
            // Set the stored data
            if(startDeadLine.equals(ModelTask.HARD)){
                startDeadLineCheckBox.setChecked(false);
                startDeadLineCheckBoxSelected();
            }
            else if(startDeadLine.equals(ModelTask.SOFT)){
                startDeadLineCheckBox.setChecked(true);
                startDeadLineCheckBoxSelected();
            }
        }
    }

    private void setupRepeatTask(){
        // The switch is off when there is no interval or the type is ModelTask.ONCE; the type is
        // read only when the interval is non-null.
        if(createTaskActivity.getRecurrenceInterval()==null || createTaskActivity.getRecurrenceType().equals(ModelTask.ONCE)){  //off
            createTaskActivity.setRecurrenceType("ONCE");
            repeatTaskSwitch.setChecked(false);
            // The off path also clears the task end time and the interval and hides the repeat
            // fields.
            repeatTaskSwitchOnClick();
        }
        else{
            if(createTaskActivity.getRecurrenceInterval()!=null){
                repeatTaskSwitch.setChecked(true);
                // Fires repeatIntervalChanged, which stores the same interval; the type is left
                // alone because it is not ModelTask.ONCE.
                repeatIntervalEditText.setText(""+createTaskActivity.getRecurrenceInterval());

                // An unrecognized type leaves the unit label with its layout text.
                if(createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXDAY)){
                    repeatDurationTextView.setText(DAY);
                }
                else if(createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXHOUR)){
                    repeatDurationTextView.setText(HOUR);
                }
                else if(createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXMONTH)){
                    repeatDurationTextView.setText(MONTH);
                }
                else if(createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXWEEK)){
                    repeatDurationTextView.setText(WEEK);
                }
                repeatTaskSwitchOnClick();
            }
        }
    }

    private String unitFromLabel(TextView label){
        // Reverse of the label mapping. A label showing the HOUR string gives ModelTask.HOUR; any
        // other text, such as a layout default, gives null.
        String text = label.getText().toString();
        if(text.equals(MINUTE)) return ModelTask.MINUTE;
        if(text.equals(HOUR)) return ModelTask.HOUR;
        if(text.equals(DAY)) return ModelTask.DAY;
        if(text.equals(WEEK)) return ModelTask.WEEK;
        if(text.equals(MONTH)) return ModelTask.MONTH;
        return null;
    }

    // ---------------------------------- Lifecycle ---------------------------------- //

    public static TaskScheduleFragment newInstance(String groupId){
        // The groupId is stored in the arguments bundle under the key "groupId".
        TaskScheduleFragment fragment = new TaskScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every text change, including programmatic setText calls made during setup.
     */
    @OnTextChanged(R.id.assigneeListRepeatIntervalEditText)
    public void assigneeRepeatIntervalChanged(){

        // An empty field clears the time and marks the unit with the literal "ONCE".
        if(assigneeListRepeatIntervalEditText.getText().toString().trim().isEmpty()){
            createTaskActivity.setReadyBeforeTime(null);
            createTaskActivity.setReadyBeforeUnit("ONCE");
        }
        else{
            try{
                // Text that is not a valid int, such as "3a" or a value beyond int range, only
                // prints the exception and keeps the previous stored time.
                createTaskActivity.setReadyBeforeTime(Integer.parseInt(assigneeListRepeatIntervalEditText.getText().toString()));
                String unit = unitFromLabel(assigneeRepeatDurationTextView);
                // The unit is copied from the visible label only while the stored unit equals
                // ModelTask.ONCE and the label maps to a known unit; otherwise the stored unit is
                // kept.
                if(ModelTask.ONCE.equals(createTaskActivity.getReadyBeforeUnit()) && unit != null){
                    createTaskActivity.setReadyBeforeUnit(unit);
                }
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.task_schedule_layout, container, false);
        // Must run before any view field is touched.
        ButterKnife.bind(this, view);
        dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        // Must be assigned before the setup calls, because their setText and setChecked calls fire
        // handlers that use it.
        createTaskActivity = (CreateTaskActivity) getActivity();

        // setupRepeatTask runs before updateDateTexts. On the switch-off path it clears the task
        // end time, and on the switch-on path it resets the task end label to its placeholder;
        // updateDateTexts then rewrites the labels from the stored values.
        setupRepeatTask();
        setupDeadLineChecks();
        updateDateTexts();
        setupAssigneeList();

        // Runs again after setup so the deadline labels and stored values match the checkboxes
        // even when a stored value was neither HARD nor SOFT.
        startDeadLineCheckBoxSelected();
        endDeadLineCheckBoxSelected();

        // Attached after setupRepeatTask, so its check() calls do not reach this listener. "Never"
        // clears the task end time, while "after" and "on" only reveal the date picker row;
        // clearCheck passes -1, which matches no branch.
        taskEndRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.neverRadioButton){
                    taskEndDateContainer.setVisibility(View.GONE);
                    createTaskActivity.setTaskEndTime(null);
                }
                else if(checkedId == R.id.afterRadioButton){
                    taskEndDateContainer.setVisibility(View.VISIBLE);
                }
                else if(checkedId == R.id.OnRadioButton){
                    taskEndDateContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Checked means SOFT and unchecked means HARD; each path sets the type label, the checkbox
     * caption and the stored end deadline together.
     */
    @OnClick
    public void endDeadLineCheckBoxSelected(){
        if(endDeadLineCheckBox.isChecked()){
            endDeadLineTypeTextView.setText(R.string.deadline_type_soft);
            endDeadLineCheckBox.setText(R.string.allow_users_to_end_task_after_end_time);
            createTaskActivity.setEndDeadLine("SOFT");
        }
        else{
            endDeadLineTypeTextView.setText(R.string.deadline_type_hard);
            endDeadLineCheckBox.setText(R.string.dont_allow_users_to_end_task_after_end_time);
            createTaskActivity.setEndDeadLine("HARD");
        }
    }

    @OnClick
    public void pickEndDate(){
        showDateTimePicker(endDateTextView);
    }

    @OnClick
    public void pickStartDate(){
        showDateTimePicker(startDateTextView);
    }

    @OnClick
    public void pickTaskEndDate(){
        showDateTimePicker(taskEndDateTextView);
    }

    /**
     * Serves both the recurrence unit container and the assignee unit container, distinguished by
     * view identity. labels and vals are parallel, so a position picks matching text and code; for
     * example, position 2 pairs DAY with ModelTask.DAY.
     */
    @OnClick
    public void repeatDurationOnClick(final View v){

        final ArrayList<String> labels = new ArrayList<>();
        labels.add(MINUTE);
        labels.add(HOUR);
        labels.add(DAY);
        labels.add(WEEK);
        labels.add(MONTH);

        final ArrayList<String> vals = new ArrayList<>();
        vals.add(ModelTask.MINUTE);
        vals.add(ModelTask.HOUR);
        vals.add(ModelTask.DAY);
        vals.add(ModelTask.WEEK);
        vals.add(ModelTask.MONTH);

        // The list handed to the dialog is vals, the ModelTask codes, not the display labels.
        SelectionFragment.showSimpleDialogWithListener(vals, "", "", false, new ItemSelectListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                if(v==repeatDurationContainer){
                    // The recurrence type is built by prefixing "EVERYX" to the chosen unit code.
                    createTaskActivity.setRecurrenceType("EVERYX" + vals.get(position));
                    repeatDurationTextView.setText(labels.get(position));
                }
                else if(v==assigneeRepeatDurationContainer){
                    createTaskActivity.setReadyBeforeUnit(vals.get(position));
                    assigneeRepeatDurationTextView.setText(labels.get(position));
                }
            }
        });
    }

    @OnTextChanged(R.id.repeatIntervalEditText)
    public void repeatIntervalChanged(){
        // Mirrors assigneeRepeatIntervalChanged: an empty field clears the interval and sets the
        // type to the literal "ONCE".
        if(repeatIntervalEditText.getText().toString().trim().isEmpty()){
            createTaskActivity.setRecurrenceInterval(null);
            createTaskActivity.setRecurrenceType("ONCE");
        }
        else{
            try{
                createTaskActivity.setRecurrenceInterval(Integer.parseInt(repeatIntervalEditText.getText().toString()));
                String unit = unitFromLabel(repeatDurationTextView);
                // The type is rebuilt only while the switch is on. For example, with the switch on
                // and the label showing DAY, clearing the field and typing "5" stores interval 5
                // and type "EVERYX" plus ModelTask.DAY.
                if(repeatTaskSwitch.isChecked() && ModelTask.ONCE.equals(createTaskActivity.getRecurrenceType()) && unit != null){
                    createTaskActivity.setRecurrenceType("EVERYX" + unit);
                }
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @OnClick
    public void repeatTaskSwitchOnClick(){
        if(repeatTaskSwitch.isChecked()){
            // Turning repeat on with no interval defaults to every 10 days. The type is set before
            // setText, so the text watcher it fires sees a type that is not ModelTask.ONCE and
            // leaves it.
            if(createTaskActivity.getRecurrenceInterval() == null){
                createTaskActivity.setRecurrenceType(ModelTask.EVERYXDAY);
                createTaskActivity.setRecurrenceInterval(10);
                repeatIntervalEditText.setText("10");
                repeatDurationTextView.setText(DAY);
            }

            // Task End
            repeatEveryTextView.setVisibility(View.VISIBLE);
            repeatIntervalEditText.setVisibility(View.VISIBLE);
            repeatDurationContainer.setVisibility(View.VISIBLE);
            taskEndConfigContainer.setVisibility(View.VISIBLE);

            // The radio choice reflects whether a task end time is stored.
            if(createTaskActivity.getTaskEndTime()!=null){
                taskEndRadioGroup.check(R.id.OnRadioButton);
                taskEndDateContainer.setVisibility(View.VISIBLE);
            }
            else{
                taskEndRadioGroup.check(R.id.neverRadioButton);
                taskEndDateContainer.setVisibility(View.GONE);
            }
            // Resets the label even when a time is stored; at creation, updateDateTexts runs
            // afterwards and writes the stored time back.
            taskEndDateTextView.setText(R.string.pick_task_end_date);

        }
        else{
            // Turning repeat off clears the task end time, the interval and the type. The interval
            // text is not cleared, yet turning repeat on again reapplies the 10-day default
            // because the stored interval is null.
            taskEndDateContainer.setVisibility(View.GONE);
            taskEndDateTextView.setText(R.string.pick_task_end_date);
            createTaskActivity.setTaskEndTime(null);

            createTaskActivity.setRecurrenceType(ModelTask.ONCE);
            createTaskActivity.setRecurrenceInterval(null);
            taskEndConfigContainer.setVisibility(View.GONE);
            // INVISIBLE keeps the repeat row's space, while the task end config uses GONE and
            // collapses.
            repeatEveryTextView.setVisibility(View.INVISIBLE);
            repeatIntervalEditText.setVisibility(View.INVISIBLE);
            repeatDurationContainer.setVisibility(View.INVISIBLE);
            taskEndRadioGroup.clearCheck();
        }
    }

    @OnClick
    public void startDeadLineCheckBoxSelected(){

        // Mirrors endDeadLineCheckBoxSelected for the start deadline: checked stores SOFT,
        // unchecked stores HARD.
        if(startDeadLineCheckBox.isChecked()){
            startDeadLineTypeTextView.setText(R.string.deadline_type_soft);
            startDeadLineCheckBox.setText(R.string.allow_users_to_start_task_before_start_time);
            createTaskActivity.setStartDeadLine("SOFT");
        }
        else{
            startDeadLineTypeTextView.setText(R.string.deadline_type_hard);
            startDeadLineCheckBox.setText(R.string.dont_allow_users_to_start_task_before_start_time);
            createTaskActivity.setStartDeadLine("HARD");
        }
    }

}
