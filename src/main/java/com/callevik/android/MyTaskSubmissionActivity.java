package com.callevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.adapters.TabAdapter;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.DataRepositories;
import com.callevik.android.ui.chat.TaskChatFragment;
import com.png.android.R;

import java.io.IOException;
import java.util.UUID;

/**
 * The chats of the instances of one task the user created. Extras: "groupId" (UUID string) and
 * "myCreatedTask" (the ModelTask as JSON).
 */
public class MyTaskSubmissionActivity extends BaseActivity implements DataRepositories {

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
        ModelGroupMember groupMember = groupId == null ? null : RepositoryHolder.Companion.getInstance()
                .getModelGroupMemberRepository()
                .findMember(groupId, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        TaskChatFragment taskChatFragment = TaskChatFragment.newInstance(groupId, groupMember, task, null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, taskChatFragment, "")
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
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
