/*
 * Covers a task's creator from the group chat's Scheduler tab. The first test stores a freshly
 * created task locally and opens it from its row. It follows the per-status counts to the instance
 * list and waits for the fetched instance to land in the local chat table. The second test opens
 * the same screen, chooses edit from its menu and walks the task wizard to new dates and a new
 * name. It then checks the server store holds one task with those values. The static helpers open
 * the task screen, select a pager tab by title and query instance chats from the local DAO.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.DataManager;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.FormtStoreAccess;

/** Job 35: my created tasks of a group, the instances of one of them by status, fetched from the server; the task edited from its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCreatedTasksTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void createdTaskListsItsPendingInstance() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        ModelTask task = AssignedTasksTest.createTask("Check the depot", AssignedTasksTest.ASHA);
        // openCreatedTask returns the per-status screen, whose list sits inside its frameLayout.
        MyTaskSubmissionActivity byStatus = openCreatedTask(task);
        RecyclerView statuses = AssignedTasksTest.findRecycler(byStatus.findViewById(R.id.frameLayout));
        // the pending instance is counted in the first row (In Progress/Pending)
        Backend.await(() -> "1".equals(((TextView) statuses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_count)).getText().toString()));
        Tap.on(statuses.findViewHolderForAdapterPosition(0).itemView);

        // Tapping the row starts MyTaskStatusActivity, which is captured from the shadow and then
        // built by hand.
        Intent instances = shadowOf(byStatus).getNextStartedActivity();
        assertEquals(MyTaskStatusActivity.class.getName(), instances.getComponent().getClassName());
        MyTaskStatusActivity screen = Robolectric.buildActivity(MyTaskStatusActivity.class, instances).setup().visible().get();

        // instanceChats reads the local chat table, so this waits until the status screen's fetch
        // has stored exactly one instance.
        Backend.await(() -> instanceChats(task).size() == 1);
        ModelChat instance = instanceChats(task).get(0);
        // A new instance is "Not Started", yet it is counted under the In Progress/Pending bucket
        // that the screen shows.
        assertEquals("Not Started", instance.getTaskStatus());
        assertTrue(ReportsTest.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.in_progress_pending)));
    }

    @Test
    public void createdTaskIsEditedFromItsScreen() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        ModelTask task = AssignedTasksTest.createTask("Check the depot", GroupsTest.RAVI);
        MyTaskSubmissionActivity screen = openCreatedTask(task);
        // its menu opens the task wizard on the task (once the assignee's company profile is fetched)
        HomeTest.pick(screen, R.string.edit_task);
        // A one-element array lets the lambda keep the intent it polled. Each
        // getNextStartedActivity call removes one intent, so the loop drops any other started
        // activity until a CreateTaskActivity intent comes up.
        Intent[] edit = new Intent[1];
        Backend.await(() -> (edit[0] = shadowOf(screen).getNextStartedActivity()) != null
                && CreateTaskActivity.class.getName().equals(edit[0].getComponent().getClassName()));
        CreateTaskActivity wizard = Robolectric.buildActivity(CreateTaskActivity.class, edit[0]).setup().visible().get();
        // The button reads update_task instead of the create label, which shows that the wizard
        // opened in edit mode.
        assertEquals(wizard.getString(R.string.update_task), ((TextView) wizard.findViewById(R.id.createTaskButton)).getText().toString());

        // new dates, the day after tomorrow to the day after (the end first: a start after the end is refused)
        Tap.on(wizard.findViewById(R.id.nextButton));
        // Two Next taps move the wizard from the first page to the dates page, index 2, which step
        // checks.
        Tap.on(wizard.findViewById(R.id.nextButton));
        CreateTaskTest.step(wizard, 2);
        // Start is today plus two days and end is today plus three; for example, on day 100 of the
        // year they are days 102 and 103.
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 2);
        end.add(Calendar.DAY_OF_MONTH, 3);
        Tap.on(wizard.findViewById(R.id.endDateContainer));
        CreateTaskTest.pickDate(ShadowDialog.getLatestDialog(), end);
        Tap.on(wizard.findViewById(R.id.startDateContainer));
        CreateTaskTest.pickDate(ShadowDialog.getLatestDialog(), start);
        // a new name (and a detail, which the wizard asks for)
        Tap.on(wizard.findViewById(R.id.nextButton));
        // Page index 3 holds the basic details.
        CreateTaskTest.step(wizard, 3);
        List<EditText> fields = new ArrayList<>();
        // editable collects the page's EditTexts in view order; index 0 is the name and index 1 is
        // the detail.
        CreateTaskTest.editable(wizard.getPagerAdapter().basicDetailsFragment.getView(), fields);
        fields.get(0).setText("Check the depot roof");
        fields.get(1).setText("After the storm");
        // Create is tapped only after the fragment has registered the detail answer.
        Backend.await(() -> wizard.getPagerAdapter().basicDetailsFragment.getDetailAnswer() != null);
        Tap.on(wizard.findViewById(R.id.createTaskButton));
        // The button on the confirmation dialog sends the update.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_task));

        // Polls the server store's first task until the new name shows that the update arrived.
        Backend.await(() -> "Check the depot roof".equals(FormtStoreAccess.tasks(backend.server.getStore()).get(0).path("name").asText()));
        ObjectNode edited = FormtStoreAccess.tasks(backend.server.getStore()).get(0);
        // A single stored task shows that the edit replaced the task instead of adding a second
        // one.
        assertEquals(1, FormtStoreAccess.tasks(backend.server.getStore()).size());
        // Only the day of year is compared, so the time of day that the wizard chooses does not
        // matter.
        assertEquals(start.get(Calendar.DAY_OF_YEAR), dayOfYear(edited.path("taskCriteria").path("startTime").asLong()));
        assertEquals(end.get(Calendar.DAY_OF_YEAR), dayOfYear(edited.path("taskCriteria").path("endTime").asLong()));
    }

    /**
     * Converts epoch milliseconds to the day of the year in the default time zone, the same zone
     * the expected Calendars use.
     */
    static int dayOfYear(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return day.get(Calendar.DAY_OF_YEAR);
    }

    /** The screen of a task the user created: its row on the group chat screen's Scheduler tab, tapped. */
    static MyTaskSubmissionActivity openCreatedTask(ModelTask task) {
        // The task is stored locally so that the Scheduler tab lists it without waiting for a
        // server fetch.
        ModelTask.upsertTask(task);   // as CreateTaskActivity.saveTask keeps the server's answer
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Activity scheduler = chats.getActivity();
        RecyclerView tasks = tab(chats, R.string.scheduler).getView().findViewById(R.id.empty_recycler_view);
        Backend.await(() -> ReportsTest.texts(scheduler.getWindow().getDecorView()).contains(task.getName()));
        // If a row is taller than half the list, its layout is not wrapping its content.
        assertTrue("a task's row wraps its content", tasks.findViewHolderForAdapterPosition(0).itemView.getHeight() < tasks.getHeight() / 2);
        Tap.on(tasks.findViewHolderForAdapterPosition(0).itemView);
        // FormsListTest.next gives the started intent for MyTaskSubmissionActivity, which is then
        // built and shown.
        Intent submissions = FormsListTest.next(scheduler, MyTaskSubmissionActivity.class);
        return Robolectric.buildActivity(MyTaskSubmissionActivity.class, submissions).setup().visible().get();
    }

    /** The page of the group chat screen's tab with this title, once shown. */
    static Fragment tab(ChatListFragment chats, int title) {
        ViewPager pager = chats.getActivity().findViewById(R.id.pager);
        int i = 0;
        while (i < pager.getAdapter().getCount() && !chats.getString(title).contentEquals(pager.getAdapter().getPageTitle(i))) i++;
        assertTrue("no tab " + chats.getString(title), i < pager.getAdapter().getCount());
        pager.setCurrentItem(i, false);   // where the tab's smooth scroll ends
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        Backend.await(() -> page.getView() != null);
        return page;
    }

    /**
     * Queries the local chat DAO for the task's instance chats in the In Progress/Pending bucket.
     * SQLException is rethrown as AssertionError, so the helper can be called inside await
     * lambdas, which cannot throw checked exceptions.
     */
    static List<ModelChat> instanceChats(ModelTask task) {
        try {
            return DataManager.getChatDao().getTaskChats(ReportsTest.GROUP, task.getTaskId(), "In Progress/Pending", 30);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
