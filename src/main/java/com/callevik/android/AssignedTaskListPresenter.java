/*
 * Both local pages and server sync are scoped to taskGroup and driven by the status title, so
 * setGroup and status must be set first, as the fragment's onCreate does. Local pages come from
 * the chat repository; the sync request expands the title into the task statuses the server
 * expects.
 */
package com.callevik.android;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads and syncs chats in taskGroup filtered by the status title, 30 per page.
 */
public class AssignedTaskListPresenter extends ChatListPresenter {

    public ModelGroup taskGroup;
    public StatusModel status;


    public AssignedTaskListPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void setGroup(ModelGroup group) {
        this.taskGroup = group;
    }

    /**
     * With no chats in memory it loads the newest 30; otherwise it loads the 30 before
     * lastTimestamp, giving older pages as the list grows. A database error returns an empty list.
     */
    @Override
    public List<ModelChat> loadLocalChats(int idComparison) {
        List<ModelChat> chats = new ArrayList<>();
        try {
            if (ValidationUtils.isEmpty(getChats())) {
                getChats().clear();
                chats = dataManager.getModelChatRepository().getChatsByStatus(taskGroup.getGroupId(), status.getTitle(), 30L);
            } else
                chats = dataManager.getModelChatRepository().getChatsByStatusBefore(taskGroup.getGroupId(), status.getTitle(), lastTimestamp, 30L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return chats;
    }

    /**
     * Combined titles expand into two statuses: In Progress/Pending becomes In Progress and Not
     * Started plus showPendingItems, and Declined/Aborted becomes Declined and Aborted; any other
     * title is sent alone. Results are newest-updated first. The page index is the loaded count
     * divided by getPageSize; for example, 60 chats at 30 per page requests page 60 / 30 = 2.
     */
    @Override
    public retrofit2.Call<SPResult> buildSyncRequest() {

        List<ModelChat> chats = new ArrayList<ModelChat>();
        HashMap requestMap = new HashMap();

        List<String> taskStatuses = new ArrayList<>();

        if (status.getTitle().equals("In Progress/Pending")) {
            taskStatuses.add("In Progress");
            taskStatuses.add("Not Started");

            requestMap.put("showPendingItems", true);
        } else if (status.getTitle().equals("Declined/Aborted")) {
            taskStatuses.add("Declined");
            taskStatuses.add("Aborted");
        } else {
            taskStatuses.add(status.getTitle());
        }

        requestMap.put("direction", "DESC");
        requestMap.put("orderBy", "updatedOn");
        requestMap.put("taskStatuses", taskStatuses);
        requestMap.put("taskIds", null);
        requestMap.put("chatsRequired", null);
        requestMap.put("groupId", taskGroup.getGroupId());

        return ApiClient.getRetrofit().create(ChatApi2.class).getAssignedTasks(taskGroup.getCompanyId(), requestMap, getChats().size() / getPageSize(ValidationUtils.isEmpty(getChats())), getPageSize(ValidationUtils.isEmpty(getChats())));
    }

    @Override
    public int getDefaultPageSize(boolean isFirstPage) {
        return 30;
    }

    @Override
    public ModelGroup getGroup() {
        return taskGroup;
    }
}
