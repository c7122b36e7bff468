/*
 * Hosts the chat for one task at a given status. readIntentExtras parses the status and task JSON
 * extras with the application's object mapper and turns the group id string into a UUID. onCreate
 * then sets the title from the status, looks up the logged-in user's membership in that group and
 * places a TaskChatFragment for these values in the frame layout. The tab host methods return null
 * or do nothing, so this screen offers no tabs.
 */
package com.callevik.android;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.adapters.TabAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.ui.chat.TabsHost;
import com.callevik.android.ui.chat.TaskChatFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.AppUtils;

import java.io.IOException;
import java.util.UUID;

public class MyTaskStatusActivity extends BaseActivity implements TabsHost, ReportDataDialog.ReportDataFragmentListener {

    UUID groupId;
    ModelTask myTask;
    StatusModel taskStatus;

    /**
     * Missing extras leave their fields null. Both JSON parses share one try, so if the status
     * fails to parse, the task is left unparsed as well. A malformed group id makes
     * UUID.fromString throw IllegalArgumentException.
     */
    private void readIntentExtras() {
        String groupIdString = getIntent().getStringExtra("groupId");
        String taskStatusString = getIntent().getStringExtra("taskStatus");
        String myTaskString = getIntent().getStringExtra("myTaskCreated");
        try {
            if (AppUtils.ValidationUtils.isNotNull(taskStatusString)) {
                taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusString, StatusModel.class);
            }
            if (AppUtils.ValidationUtils.isNotNull(myTaskString)) {
                myTask = ApplicationFile.getInstance().getObjectMapper().readValue(myTaskString, ModelTask.class);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        if (AppUtils.ValidationUtils.isNotNull(groupIdString)) {
            groupId = UUID.fromString(groupIdString);
        }
    }


    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectMyTaskStatus(this);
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
        // Rebuilds the options menu so that it reflects the changed action options.
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_task_status);
        ButterKnife.bind(this);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readIntentExtras();
        // The title is set only when a status with a localised title exists; a status titled
        // "Aborted" shows the declined string instead.
        if (AppUtils.ValidationUtils.isNotNull(taskStatus) &&
                AppUtils.ValidationUtils.isNotNull(taskStatus.getLocalisedTitle())) {
            String localisedTitle = taskStatus.getLocalisedTitle();
            if (taskStatus.getTitle().equals("Aborted")) localisedTitle = getString(R.string.declined);
            getSupportActionBar().setTitle(localisedTitle);
        }
        // Finds the current user's member record in the group, which the chat fragment receives
        // together with the task and status.
        ModelGroupMember groupMember = repositoryHolder.getModelGroupMemberRepository()
                .findMember(groupId, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        TaskChatFragment taskChatFragment = TaskChatFragment.newInstance(groupId, groupMember, myTask, taskStatus);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace leaves only this chat fragment in the frame layout.
        fragmentTransaction.replace(R.id.frameLayout, taskChatFragment, "");
        fragmentTransaction.commit();
    }
}
