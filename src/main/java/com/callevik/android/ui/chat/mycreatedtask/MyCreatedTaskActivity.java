/*
 * Screen for one group's created tasks. start() puts the group UUID into the intent as a
 * Serializable extra, and onCreate reads it back and sets up the toolbar with an up arrow and the
 * scheduler title. On first creation it hosts a MyCreatedTaskFragment given the same id under the
 * same key. injectComponent hands the activity to the component's injectMyCreatedTask.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.png.android.R;

import java.util.UUID;

/**
 * The scheduler of one group: the tasks created in it (MyCreatedTaskFragment), from which new
 * tasks are created and each task's instances are opened.
 */
public class MyCreatedTaskActivity extends BaseActivity implements MyCreatedTaskView {

    /**
     * Key shared by the intent extra and the fragment's argument bundle.
     */
    private static final String EXTRA_GROUP_ID = "groupId";

    public MyCreatedTaskPresenter<MyCreatedTaskView> presenter;
    UUID groupId;

    /**
     * Launched with startActivity on the given activity, so no result comes back.
     */
    public static void start(BaseActivity activity, UUID groupId) {
        Intent intent = new Intent(activity, MyCreatedTaskActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectMyCreatedTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar() returns the toolbar installed on the line above; without that call
        // this line would have no action bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.scheduler);
        // Null when the activity was started without the extra; that null then goes on to the
        // fragment unchanged.
        groupId = (UUID) getIntent().getSerializableExtra(EXTRA_GROUP_ID);
        // On recreation the fragment manager restores the existing fragment with its arguments, so
        // adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            MyCreatedTaskFragment fragment = new MyCreatedTaskFragment();
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_GROUP_ID, groupId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
