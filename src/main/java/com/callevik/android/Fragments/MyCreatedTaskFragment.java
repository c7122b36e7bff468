/*
 * Lists a group's tasks in a recycler view and switches between two button tabs: index 0 loads the
 * current user's tasks for the group, and index 1 loads all of the group's tasks. The group id
 * comes from the fragment arguments in onCreate. onCreateView binds the views, attaches an adapter
 * to a task list the fragment owns, and opens on tab 1. loadTasks refills that list in place when
 * a tab is switched, when the fragment resumes or when a TaskArg event arrives, and then tells the
 * adapter to refresh.
 */
package com.callevik.android.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.adapters.MyCreatedTaskAdapter;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.events.TaskArg;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.EmptyRecyclerView;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class MyCreatedTaskFragment extends BaseFragment
{
    MyCreatedTaskAdapter taskAdapter;
    private UUID groupId;
    /**
     * Must stay the same list object. The adapter holds it, and loadTasks clears and refills it
     * rather than assigning a new list, which keeps the adapter in step.
     */
    ArrayList<ModelTask> tasks = new ArrayList<>();

    @BindView(R.id.created_by_me_button)
    Button createdByMeButton;
    @BindView(R.id.all_task_button)
    Button allTaskButton;
    @BindView(R.id.empty_recycler_view)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * 0 means the current user's tasks and 1 means all tasks; every reload uses the value held
     * here.
     */
    int selectedTab = 0;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent)
    {
        fragmentComponent.inject(this);
    }

    private void reloadTasks()
    {
        loadTasks(selectedTab);
    }

    /**
     * With a null groupId the list is left as is. taskAdapter.notifyDataSetChanged() still runs, even when nothing
     * changed or the query failed.
     */
    private void loadTasks(int tabIndex)
    {
        try
        {
            if (ValidationUtils.isNotNull(groupId))
            {
                // Each branch clears the list before adding, so results from the other tab never
                // mix in. A SQLException thrown after clear() leaves the list empty.
                if (tabIndex == 0)
                {
                    tasks.clear();
                    tasks.addAll((ArrayList<ModelTask>) dataManager.getModelTaskRepository().findByGroupIdForCurrentUser(groupId));
                } else
                {
                    tasks.clear();
                    tasks.addAll((ArrayList<ModelTask>) dataManager.getModelTaskRepository().findByGroupId(groupId));
                }
            }

        } catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the green and white backgrounds and the text colours between the two buttons, so the
     * active tab's button is green.
     */
    private void updateTabStyles(int tabIndex)
    {
        if (tabIndex == 0)
        {
            // Update First tab
            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.Green600));
            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));
        } else
        {
            // Update second tab
            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));
            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.Green600));
        }
    }


    public void setupTabListeners()
    {
        createdByMeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicking the tab that is already active does nothing; only a real switch
                // restyles and reloads.
                if (selectedTab == 1)
                {
                    selectedTab = 0;
                    updateTabStyles(0);
                    loadTasks(0);
                }
            }
        });

        allTaskButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (selectedTab == 0)
                {
                    selectedTab = 1;
                    updateTabStyles(1);
                    loadTasks(1);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments a toast shows and groupId stays null, so loadTasks keeps the list
        // empty and the FAB passes a null group.
        if (bundle == null)
        {
            showLongToast("Incomplete Information");
            return;
        }
        try
        {
            // A missing key yields null. A value of the wrong type is caught and leaves groupId
            // null after the stack trace is printed.
            groupId = (UUID) bundle.getSerializable("groupId");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_mycreated_task, container, false);
        ButterKnife.bind(this, view);
        // This registration pairs with the unregister in onStop; while the fragment is registered,
        // TaskArg events reach onEventMainThread.
        EventBus.getDefault().register(this);
        taskAdapter = new MyCreatedTaskAdapter(getContext(), groupId, tasks);
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyRecyclerView.addItemDecoration(new DividerItemDecoration(emptyRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        emptyRecyclerView.setAdapter(taskAdapter);
        emptyRecyclerView.setSchedulerEmptyView(R.string.empty_task_conversation_create_task, R.drawable.ic_group_9535, R.string.empty_task_conversation_substring);
        // The fragment opens on the all-tasks tab and loads it once before the tab listeners are
        // attached.
        selectedTab = 1;
        loadTasks(1);
        setupTabListeners();
        mFab.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CreateTaskActivity.startForGroup(getActivity(), groupId);
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("","");
    }

    /**
     * EventBus calls this on the main thread for each posted TaskArg. The event's contents are not
     * read; it only triggers a reload of the current tab.
     */
    public void onEventMainThread(TaskArg taskArg)
    {
        reloadTasks();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the empty view first; loadTasks then notifies the adapter of the new data.
        emptyRecyclerView.updateEmptyState();
        reloadTasks();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
