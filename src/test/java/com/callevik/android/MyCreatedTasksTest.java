package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.DataManager;
import com.callevik.android.ui.chat.ChatListFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 35: my created tasks of a group, and the instances of one of them by status, fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyCreatedTasksTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void createdTaskListsItsPendingInstance() throws Exception {
        SignIn.as(backend, "+919800000001", "secret1");
        ModelTask task = AssignedTasksTest.createTask("Check the depot", AssignedTasksTest.ASHA);
        ModelTask.upsertTask(task);   // as CreateTaskActivity.saveTask keeps the server's answer

        // the group chat screen's Scheduler tab
        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        Activity scheduler = chats.getActivity();
        RecyclerView tasks = tab(chats, R.string.scheduler).getView().findViewById(R.id.empty_recycler_view);
        Backend.await(() -> ReportsTest.texts(scheduler.getWindow().getDecorView()).contains("Check the depot"));
        assertTrue("a task's row wraps its content", tasks.findViewHolderForAdapterPosition(0).itemView.getHeight() < tasks.getHeight() / 2);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent submissions = FormsListTest.next(scheduler, MyTaskSubmissionActivity.class);
        MyTaskSubmissionActivity byStatus = Robolectric.buildActivity(MyTaskSubmissionActivity.class, submissions).setup().visible().get();
        RecyclerView statuses = AssignedTasksTest.findRecycler(byStatus.findViewById(R.id.frameLayout));
        // the pending instance is counted in the first row (In Progress/Pending)
        Backend.await(() -> "1".equals(((TextView) statuses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_count)).getText().toString()));
        statuses.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent instances = shadowOf(byStatus).getNextStartedActivity();
        assertEquals(MyTaskStatusActivity.class.getName(), instances.getComponent().getClassName());
        MyTaskStatusActivity screen = Robolectric.buildActivity(MyTaskStatusActivity.class, instances).setup().visible().get();

        Backend.await(() -> instanceChats(task).size() == 1);
        ModelChat instance = instanceChats(task).get(0);
        assertEquals("Not Started", instance.getTaskStatus());
        assertTrue(ReportsTest.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.in_progress_pending)));
    }

    /** The page of the group chat screen's tab with this title, once shown. */
    static Fragment tab(ChatListFragment chats, int title) {
        ViewPager pager = chats.getActivity().findViewById(R.id.pager);
        int i = 0;
        while (i < pager.getAdapter().getCount() && !chats.getString(title).contentEquals(pager.getAdapter().getPageTitle(i))) i++;
        assertTrue("no tab " + chats.getString(title), i < pager.getAdapter().getCount());
        pager.setCurrentItem(i);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        Backend.await(() -> page.getView() != null);
        return page;
    }

    static List<ModelChat> instanceChats(ModelTask task) {
        try {
            return DataManager.getChatDao().getTaskChats(ReportsTest.GROUP, task.getTaskId(), "In Progress/Pending", 30);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
