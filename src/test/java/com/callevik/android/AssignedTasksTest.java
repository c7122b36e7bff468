/*
 * Checks that a task assigned to the signed-in user shows up under the assigned-tasks tab. The
 * task is created on the server through the app's own Retrofit client and saved locally. Tapping
 * the pending row of the group chat's tab opens the status screen, which fetches the task's
 * instance, stores it as a chat, and lists it. The static helpers are shared with other tests for
 * building tasks and finding views.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 36: the tasks assigned to me, by status: the pending ones are fetched from the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class AssignedTasksTest {

    /**
     * Assignee of the created task; the instance is marked as assigned to me, so this is the user
     * signed in as +919800000001.
     */
    static final UUID ASHA = UUID.fromString("a1b2c3d4-0001-4000-8000-000000000001");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void pendingStatusListsTheTaskInstanceAssignedToMe() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        // The task must be local before the tab is opened, or the tab would not know it.
        ModelTask.upsertTask(createTask("Check the depot", ASHA));   // as CreateTaskActivity.saveTask keeps the server's answer

        // the Assigned tasks tab of the group's chat screen
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Activity host = chats.getActivity();
        // The recycler view of the assigned-tasks tab in the group chat.
        RecyclerView list = MyCreatedTasksTest.tab(chats, R.string.assigned_tasks).getView().findViewById(R.id.recycler_view);
        ReportsTest.texts(host.getWindow().getDecorView());
        assertTrue(ReportsTest.texts(list).contains(host.getString(R.string.pending_in_progress)));
        // Taps the first row, which carries the pending/in-progress label checked just above.
        Tap.on(list.findViewHolderForAdapterPosition(0).itemView);

        Intent next = FormsListTest.next(host, ChatStatusActivity.class);
        ChatStatusActivity screen = Robolectric.buildActivity(ChatStatusActivity.class, next).setup().visible().get();

        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        // The status screen fetches in the background, so the wait lasts until the local
        // repository holds exactly one matching chat.
        Backend.await(() -> taskChats(repos).size() == 1);
        ModelChat instance = taskChats(repos).get(0);
        assertEquals("Not Started", instance.getTaskStatus());
        assertTrue(instance.getAssignedToMe());
        AssignedTaskListFragment tasks = (AssignedTaskListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The list's adapter is set only after the data arrives, so both its presence and its
        // count are polled.
        Backend.await(() -> tasks.getChatRecyclerView().getAdapter() != null && tasks.getChatRecyclerView().getAdapter().getItemCount() == 1);
    }

    /**
     * Reads the seed group's chats with the pending status from the local database. SQLException
     * is rethrown unchecked so lambdas such as the await conditions can call this.
     */
    static List<ModelChat> taskChats(RepositoryHolder repos) {
        try {
            return repos.getModelChatRepository().getChatsByStatus(ReportsTest.GROUP, "In Progress/Pending", 30L);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView in pre-order (the view itself before
     * its children), or null when there is none.
     */
    static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A task of the seed form, ready at once, assigned to one user (created through the app's own API). */
    static ModelTask createTask(String name, UUID assignee) throws Exception {
        // Built field by field, then sent synchronously with execute on the calling thread,
        // through the Retrofit client that the Backend rule pointed at the test server.
        ModelTask task = new ModelTask();
        task.setGroupId(ReportsTest.GROUP);
        task.setCompanyId(ReportsTest.COMPANY.toString());
        task.setFormId(ReportsTest.FORM);
        task.setName(name);
        AssigningStrategy strategy = new AssigningStrategy();
        strategy.setAssigneeType("USER");
        ArrayList<UUID> assignees = new ArrayList<>();
        assignees.add(assignee);
        strategy.setAssignees(assignees);
        task.setAssigningStrategy(strategy);
        TaskCriteria criteria = new TaskCriteria();
        // The window runs from now to one hour later (3,600,000 ms), and ready-now makes an
        // instance available at once.
        criteria.setStartTime(System.currentTimeMillis());
        criteria.setEndTime(System.currentTimeMillis() + 3_600_000L);
        criteria.setReadyInstanceNow(true);
        task.setTaskCriteria(criteria);
        ScheduleConfig schedule = new ScheduleConfig();
        schedule.setRecurrenceType(ModelTask.ONCE);
        task.setScheduleConfig(schedule);
        retrofit2.Response<SPResult> response = ApiClient.getRetrofit().create(FormApi.class).createTask(task).execute();
        // Any non-2xx reply fails the test and shows the HTTP code.
        assertTrue("task not stored: " + response.code(), response.isSuccessful());
        // The reply's generic response payload is converted with the app's own mapper, so it
        // matches what the app would store.
        return ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelTask.class);
    }
}
