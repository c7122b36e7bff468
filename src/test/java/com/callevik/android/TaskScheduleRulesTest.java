/*
 * Drives the task wizard's schedule step against the in-process backend. It signs in, chooses a
 * template through `templateChosen`, and moves between steps with the static helpers of
 * CreateTaskTest. Results are read from three places: the latest toast, the activity's getters for
 * the kept values, and the server's store. The steps must run in the wizard's order, because each
 * tap on next assumes the earlier step is already filled.
 */
package com.callevik.android;

import static com.callevik.android.CreateTaskTest.editable;
import static com.callevik.android.CreateTaskTest.pick;
import static com.callevik.android.CreateTaskTest.pickDate;
import static com.callevik.android.CreateTaskTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.dto.ModelTask;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.FormtStoreAccess;

/** The schedule step of the task wizard: picks that break the time rules are refused, and no task goes out without its duration. */
@RunWith(RobolectricTestRunner.class)
public class TaskScheduleRulesTest {

    /**
     * The backend the app talks to; its store is read directly to prove what was, or was not,
     * created.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void pastStartAndEndBeforeStartAreRefusedAndATaskWithoutEndIsNotCreated() {
        SignIn.as(backend, "+919800000001", "secret11");
        CreateTaskActivity activity = templateChosen();
        // Assignee step: open the picker, choose to assign by user, then pick a member by the name
        // shown.
        Tap.on(activity.findViewById(R.id.selectAssigneeOrRoleButton));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.assignByUserContainer));
        pick(ShadowDialog.getLatestDialog(), "Ravi Field");
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 2);

        // a start in the past is refused and not kept
        Calendar day = Calendar.getInstance();
        // Yesterday's date is in the past whatever the time of day, so the refusal does not depend
        // on when the test runs.
        day.add(Calendar.DAY_OF_MONTH, -1);
        Tap.on(activity.findViewById(R.id.startDateContainer));
        pickDate(ShadowDialog.getLatestDialog(), day);
        assertEquals(activity.getString(R.string.start_time_cant_be_smaller_than_current_time), ShadowToast.getTextOfLatestToast());
        // A refused pick must also leave the start unset, not only show the toast.
        assertNull(activity.getStartTime());

        // start tomorrow is kept; an end today (before that start) is refused and not kept
        day.add(Calendar.DAY_OF_MONTH, 2);
        // After the earlier minus one, adding two gives tomorrow, which lies in the future.
        Tap.on(activity.findViewById(R.id.startDateContainer));
        pickDate(ShadowDialog.getLatestDialog(), day);
        assertTrue(activity.getStartTime() != null && activity.getStartTime() > System.currentTimeMillis());
        // Back to today. That is not in the past, so this refusal can only come from the end being
        // before tomorrow's start.
        day.add(Calendar.DAY_OF_MONTH, -1);
        Tap.on(activity.findViewById(R.id.endDateContainer));
        pickDate(ShadowDialog.getLatestDialog(), day);
        assertEquals(activity.getString(R.string.end_time_cant_be_smaller_than_start_time), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getEndTime());

        // with name and detail but no end, create sends the user back to the schedule step; nothing is created
        Tap.on(activity.findViewById(R.id.nextButton));
        // On to step 3, the basic details, even though the end is still unset.
        step(activity, 3);
        List<EditText> fields = new ArrayList<>();
        // The test relies on the first two editable fields under the details fragment being the
        // name and the detail.
        editable(activity.getPagerAdapter().basicDetailsFragment.getView(), fields);
        fields.get(0).setText("Weekly roof check");
        fields.get(1).setText("Check the east roof for leaks");
        Tap.on(activity.findViewById(R.id.createTaskButton));
        assertEquals(activity.getString(R.string.please_fill_task_duration), ShadowToast.getTextOfLatestToast());
        // Tab 2 is the schedule step, so create sent the user back there instead of going on.
        assertEquals(2, activity.getTabLayout().getSelectedTabPosition());
        // No confirmation dialog was opened, so creation stopped before any confirm.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof com.callevik.android.Fragments.ConfirmBoxDialogFragment));
        // The server's store holds no task at all.
        assertEquals(0, FormtStoreAccess.tasks(backend.server.getStore()).size());
    }

    @Test
    public void readyBeforeAndRepeatKeepTheUnitsTheScreenShows() {
        SignIn.as(backend, "+919800000001", "secret11");
        CreateTaskActivity activity = templateChosen();
        // This test needs no assignee, so it goes straight from step 1 to the schedule step.
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 2);

        // repeat on, the interval cleared and typed again: the task still repeats every 3 days
        Tap.on(activity.findViewById(R.id.repeatTaskSwitch));
        EditText interval = activity.findViewById(R.id.repeatIntervalEditText);
        // Clearing the field and then typing again covers the empty-input case; the kept interval
        // must still end up as 3.
        interval.setText("");
        interval.setText("3");
        // The label shown and the kept recurrence type must agree: DAY on screen, EVERYXDAY in the
        // activity.
        assertEquals(activity.getString(R.string.day_caps), ((TextView) activity.findViewById(R.id.repeatDurationTextView)).getText().toString());
        assertEquals(Integer.valueOf(3), activity.getRecurrenceInterval());
        assertEquals(ModelTask.EVERYXDAY, activity.getRecurrenceType());

        // "ready before" shows 1 HOUR, and 1 hour is what the task keeps
        View ready = activity.findViewById(R.id.assigneeListConfigRadioButton);
        // Scrolls the radio button into view so that its visible rect passes Tap's size check;
        // true asks for an immediate scroll.
        ready.requestRectangleOnScreen(new android.graphics.Rect(0, 0, ready.getWidth(), ready.getHeight()), true);
        Tap.on(ready);
        assertEquals(activity.getString(R.string.hour_caps), ((TextView) activity.findViewById(R.id.assigneeRepeatDurationTextView)).getText().toString());
        // The kept unit HOUR matches the HOUR label that the screen shows.
        assertEquals(ModelTask.HOUR, activity.getReadyBeforeUnit());
    }

    /** The wizard with the "Site visit" template chosen, on the assignee step. */
    private static CreateTaskActivity templateChosen() {
        CreateTaskActivity activity = CreateTaskTest.openWizard();
        Tap.on(activity.findViewById(R.id.chooseTemplateButton));
        pick(ShadowDialog.getLatestDialog(), "Site visit");
        // The template loads asynchronously, so this waits until its container is visible before
        // pressing next.
        Backend.await(() -> activity.findViewById(R.id.templateContainer).getVisibility() == View.VISIBLE);
        Tap.on(activity.findViewById(R.id.nextButton));
        step(activity, 1);
        return activity;
    }
}
