package com.callevik.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.adapters.TabAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.chat.dao.ChatDao;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.StatusModel;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.chat.TabsHost;
import com.png.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The instances of one task the user created, by status (each opens MyTaskStatusActivity). Extras: "groupId" (UUID string) and
 * "myCreatedTask" (the ModelTask as JSON).
 */
public class MyTaskSubmissionActivity extends BaseActivity implements TabsHost {

    private static final int MENU_EDIT_TASK = Menu.FIRST;

    UUID groupId;
    ModelTask task;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectMyTaskSubmission(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String groupIdString = getIntent().getStringExtra("groupId");
        String taskString = getIntent().getStringExtra("myCreatedTask");
        if (groupIdString != null) {
            groupId = UUID.fromString(groupIdString);
        }
        if (taskString != null) {
            try {
                task = ApplicationFile.getInstance().getObjectMapper().readValue(taskString, ModelTask.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (task != null) {
            getSupportActionBar().setTitle(task.getName());
        }
        // the instances of the task by status; a status opens MyTaskStatusActivity (AssignedTasksAdapter)
        ArrayList<StatusModel> statusModels = new ArrayList<>();
        statusModels.add(new StatusModel("In Progress/Pending", getString(R.string.in_progress_pending), 0));
        statusModels.add(new StatusModel("Completed", getString(R.string.completed), 0));
        statusModels.add(new StatusModel("Expired", getString(R.string.expired), 0));
        statusModels.add(new StatusModel("Declined/Aborted", getString(R.string.declined_aborted), 0));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AssignedTasksAdapter adapter = new AssignedTasksAdapter(this, groupId, statusModels, task);
        recyclerView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.frameLayout)).addView(recyclerView);
        if (task != null) {
            loadStatusCounts(adapter);
        }
    }

    /**
     * Loads the task's instances in every status (the request of CreatedTaskInstancesPresenter, without a status) and
     * counts each row's statuses among them.
     */
    private void loadStatusCounts(AssignedTasksAdapter adapter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskIds", Collections.singletonList(task.getTaskId()));
        params.put("groupId", groupId);
        params.put("chatsRequired", "true");
        params.put("showPendingItems", true);
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(ChatApi2.class)
                .getTaskInstanceChats(UUID.fromString(task.getCompanyId()), params, 0, 100), null, result -> {
            // one entry, this task, with its instances' chats under "groupChats"
            for (Map entry : (List<Map>) result.getResponse()) {
                for (Map instance : (List<Map>) entry.get("groupChats")) {
                    for (StatusModel status : adapter.statusList) {
                        if (ChatDao.taskStatuses(status.getTitle()).contains(instance.get("taskStatus"))) {
                            status.setCount(status.getCount() + 1);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (task != null) {
            menu.add(Menu.NONE, MENU_EDIT_TASK, 0, R.string.edit_task);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_EDIT_TASK) {
            CreateTaskActivity.startForTask(repositoryHolder, this, task);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public TabAdapter getPagerAdapter() {
        return null;
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {
    }

    @Override
    public void onActionOptionsChanged(boolean isChecked) {
        invalidateOptionsMenu();
    }
}
