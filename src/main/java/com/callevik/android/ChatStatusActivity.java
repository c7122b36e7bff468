/*
 * Shows one group's tasks in one status for the logged-in user by placing an
 * AssignedTaskListFragment in R.id.frameLayout. onCreate reads the extras, titles the toolbar from
 * the status, looks up the group and the user's membership in the local repositories and passes
 * them all to the fragment. It acts as a TabsHost without tabs: the pager and the tab layout are
 * null and enabling tabs does nothing.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.adapters.TabAdapter;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.TabsHost;
import com.png.android.R;

import java.io.IOException;
import java.util.UUID;

/**
 * The tasks assigned to the user in one group that are in one status (the pending-tasks tile and the assigned
 * task statuses). Extras: "groupId" (UUID string) and "taskStatus" (the StatusModel as JSON).
 */
public class ChatStatusActivity extends BaseActivity implements TabsHost {

    /**
     * Null when the extra is missing; the repository lookups are then skipped and the fragment
     * gets a null group and member.
     */
    UUID groupId;
    StatusModel taskStatus;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectChatStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar was just set as the action bar, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String groupIdString = getIntent().getStringExtra("groupId");
        String taskStatusString = getIntent().getStringExtra("taskStatus");
        if (groupIdString != null) {
            // The extra must be a well-formed UUID string, because UUID.fromString throws on
            // anything else.
            groupId = UUID.fromString(groupIdString);
        }
        if (taskStatusString != null) {
            try {
                // A parse failure is only logged, so taskStatus stays null and the toolbar keeps
                // its default title.
                taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusString, StatusModel.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (taskStatus != null) {
            // Prefers the localised title; the status titled "Aborted" is always shown as the
            // declined string, whatever its localised title is.
            String title = taskStatus.getLocalisedTitle() != null ? taskStatus.getLocalisedTitle() : taskStatus.getTitle();
            if ("Aborted".equals(taskStatus.getTitle())) {
                title = getString(R.string.declined);
            }
            getSupportActionBar().setTitle(title);
        }
        // The logged-in user's membership in this group, looked up by group id and the session's
        // user UUID.
        ModelGroupMember groupMember = groupId == null ? null : RepositoryHolder.Companion.getInstance()
                .getModelGroupMemberRepository()
                .findMember(groupId, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        ModelGroup group = groupId == null ? null : RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupId);
        AssignedTaskListFragment taskListFragment = AssignedTaskListFragment.newInstance(group, groupId, groupMember, taskStatus);
        // replace removes any fragment already in the frame before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, taskListFragment, "")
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

    /**
     * Redraws the options menu whenever the fragment's action options change.
     */
    @Override
    public void onActionOptionsChanged(boolean isChecked) {
        invalidateOptionsMenu();
    }
}
