/*
 * Loads the chats of one task filtered by one status, both from the local database and from the
 * server, on top of the parent chat-list paging. The public task and status fields must be set
 * before loadLocalChats, buildSyncRequest or parseChats runs, since loadLocalChats and
 * buildSyncRequest read them without null checks. group and lastTimestamp come from the parent
 * presenter.
 */
package com.callevik.android.ui.chat;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class CreatedTaskInstancesPresenter extends ChatListPresenter {

    public ModelTask task;

    public StatusModel status;

    public CreatedTaskInstancesPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * When no chats are held yet, it asks for the newest pLimit task chats; later pages ask for
     * chats before lastTimestamp. The task id is converted with toString and then UUID.fromString,
     * so its text must be a valid UUID. A database error is printed and an empty list is returned.
     */
    @Override
    public List<ModelChat> loadLocalChats(int pLimit) {
        ArrayList<ModelChat> modelChats = new ArrayList<>();
        try {

            if (ValidationUtils.isEmpty(getChats())) {
                getChats().clear();
                modelChats = DataManager.getChatDao().getTaskChats(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), pLimit);
            } else
                modelChats = DataManager.getChatDao().getTaskChatsBefore(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), lastTimestamp, pLimit);

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return modelChats;
    }

    @Override
    public Call<SPResult> buildSyncRequest() {

        // Combined status titles are split into separate statuses. "In Progress/Pending" becomes
        // In Progress and Not Started, plus showPendingItems set to true. "Declined/Aborted"
        // becomes Declined and Aborted. Any other title is sent unchanged.
        ArrayList<String> statuses = new ArrayList<>();
        ArrayList<Object> taskIds = new ArrayList<>();
        taskIds.add(task.getTaskId());
        HashMap params = new HashMap();
        if (status.getTitle().equals("In Progress/Pending")) {
            statuses.add("In Progress");
            statuses.add("Not Started");
            params.put("showPendingItems", true);
        } else if (status.getTitle().equals("Declined/Aborted")) {
            statuses.add("Declined");
            statuses.add("Aborted");
        } else {
            statuses.add(status.getTitle());
        }
        params.put("direction", "DESC");
        params.put("orderBy", "updatedOn");
        params.put("taskStatuses", statuses);
        params.put("taskIds", taskIds);
        params.put("chatsRequired", "true");
        params.put("groupId", group.getGroupId());

        ChatApi2 childClass = ApiClient.getRetrofit().create(ChatApi2.class);
        // The page number is the count of held chats divided by the page size, using integer
        // division. For example, with 45 chats held and a page size of 20, it requests page 2.
        // Both getPageSize calls pass the same emptiness flag, so the page number and page size
        // agree.
        return childClass.getTaskInstanceChats(group.getCompanyId(), params, (getChats().size() / getPageSize(ValidationUtils.isEmpty(getChats()))), getPageSize(ValidationUtils.isEmpty(getChats())));
    }

    /**
     * Expects the response to be a list whose first element is a map with a groupChats entry. That
     * raw list is converted to ModelChat objects with the shared object mapper. An empty response
     * list throws IndexOutOfBoundsException.
     */
    @Override
    public ArrayList<ModelChat> parseChats(SPResult spResult) {
        Log.d("abc", "??????????");
        ArrayList<LinkedHashMap<String, Object>> results = (ArrayList<LinkedHashMap<String, Object>>) spResult.getResponse();
        ArrayList groupChats = (ArrayList) results.get(0).get("groupChats");
        return ApplicationFile.getInstance().getObjectMapper().convertValue(groupChats, new TypeReference<ArrayList<ModelChat>>() {
        });
    }

}
