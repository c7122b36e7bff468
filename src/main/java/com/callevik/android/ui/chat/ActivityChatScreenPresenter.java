/*
 * Decides which tabs the chat screen shows for a group. getTabs always puts a timeline tab first.
 * When the group is non-null and has visible forms, it may add a scheduler tab and an
 * assigned-tasks tab, based on the group's settings, which it stores in
 * featureVisibilityConfiguration. Tab titles are string resources fetched through the view, so the
 * view must be a Context or the casts throw ClassCastException.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityChatScreenPresenter<V> extends BasePresenter<V> {

    /**
     * Replaced on every getTabs call: it is parsed from the group's settings when that entry
     * exists, and is otherwise a default instance. Being public, it holds the value from the most
     * recent call.
     */
    public FeatureVisibilityConfiguration featureVisibilityConfiguration;

    public ActivityChatScreenPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Adds the tab only when the local assigned-task table has at least one row for this group. A
     * database error is printed and the tab is skipped, so the rest of the tab list is still
     * returned.
     */
    private void addAssignedTasksTab(ArrayList<TimeLineTab> timeLineTabs, ModelGroup modelGroup) {

        try {
            if (ValidationUtils.isNotEmptyList(DataManager.getAssignedTaskDao().findByGroupId(modelGroup.getGroupId())))
                timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.assigned_tasks), TimeLineTab.ASSIGNED_TASK_TAB, modelGroup));
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

    }

    public ArrayList<TimeLineTab> getTabs(ModelGroup modelGroup, ModelGroupMember currentGroupMember) {
        ArrayList<TimeLineTab> timeLineTabs = new ArrayList<>();

        // Checks the group and its settings map for null before the lookup. The stored value is
        // converted with the shared object mapper.
        if (modelGroup != null && modelGroup.getSettings()!=null && modelGroup.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibilityConfiguration = ApplicationFile.getInstance().getObjectMapper().convertValue(modelGroup.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
        } else {
            featureVisibilityConfiguration = new FeatureVisibilityConfiguration();
        }
        timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.time_line), TimeLineTab.CHAT_TAB, modelGroup));

        if (modelGroup != null) {

            List<ModelForm> modelForms = null;
            modelForms = DataManager.getFormDao().findVisibleByGroupId(modelGroup.getGroupId());

            // The scheduler tab needs a known member who is an admin, at least one visible form,
            // and tasks not disabled by the feature flag. A null taskCreation setting counts as
            // allowed, so only an explicit false hides the tab. For example, an admin in a group
            // with two visible forms and no taskCreation key gets a timeline tab followed by a
            // scheduler tab.
            if (ValidationUtils.isNotNull(currentGroupMember) && currentGroupMember.isAdmin() && ValidationUtils.isNotEmptyList(modelForms)) {
                if (ValidationUtils.not(FeatureFlags.isTasksDisabled())) {
                    if (ValidationUtils.isNotNull(featureVisibilityConfiguration.getTaskCreation())) {
                        if (ValidationUtils.isTrue(featureVisibilityConfiguration.getTaskCreation())) {
                            timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.scheduler), TimeLineTab.SCHEDULER_TAB, modelGroup));
                        }
                    } else {
                        timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.scheduler), TimeLineTab.SCHEDULER_TAB, modelGroup));
                    }
                }
            }
            // Follows the same rule using the assignedTask setting, but does not need an admin.
            // Even when allowed, the tab appears only if addAssignedTasksTab finds stored tasks.
            if (ValidationUtils.isNotEmptyList(modelForms)) {
                if (ValidationUtils.not(FeatureFlags.isTasksDisabled())) {
                    if (ValidationUtils.isNotNull(featureVisibilityConfiguration.getAssignedTask())) {
                        if (ValidationUtils.isTrue(featureVisibilityConfiguration.getAssignedTask())) {
                            addAssignedTasksTab(timeLineTabs, modelGroup);
                        }
                    } else {
                        addAssignedTasksTab(timeLineTabs, modelGroup);
                    }
                }
            }

        }

        return timeLineTabs;

    }

}
