package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 34 (partial): the create-task wizard of a group opens with its five steps and the group's form, and steps on. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void wizardOpensWithTheGroupsFormAndStepsOnToTheAssignees() throws Exception {
        SignIn.as(backend, "+919800000001", "secret1");
        Intent intent = new Intent(ApplicationFile.getInstance(), CreateTaskActivity.class).putExtra("groupId", ReportsTest.GROUP.toString());
        CreateTaskActivity activity = Robolectric.buildActivity(CreateTaskActivity.class, intent).setup().visible().get();

        assertEquals(5, activity.getTabLayout().getTabCount());
        assertEquals(View.GONE, activity.findViewById(R.id.createTaskButton).getVisibility());
        assertEquals(1, activity.forms.size());
        // (not yet covered: choosing the template, assignee, schedule and details and the POST /api/core/tasks/)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();   // ButterKnife's click debouncing resets on the main looper
        activity.findViewById(R.id.nextButton).performClick();
        Backend.await(() -> activity.getTabLayout().getSelectedTabPosition() == 1);
        assertTrue(ReportsTest.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.step2) + " " + activity.getString(R.string.assignees)));
    }
}
