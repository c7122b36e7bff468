/*
 * Static shortcuts from the chat screens to three local repositories. Each call asks
 * RepositoryHolder.Companion.getOrCreate() again and caches nothing here. Callers receive whatever
 * object the holder keeps, typed as ChatDao, FormRepository or TaskRepository.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.chat.dao.ChatDao;
import com.callevik.android.l2.b.form.FormRepository;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.repository.dao.task.TaskRepository;

/**
 * The chat screens' way to the local stores: each getter hands over the repository that
 * RepositoryHolder keeps for that model.
 */
public final class DataManager {

    private DataManager() {
    }

    public static ChatDao getChatDao() {
        return RepositoryHolder.Companion.getOrCreate().getModelChatRepository();
    }

    public static FormRepository getFormDao() {
        return RepositoryHolder.Companion.getOrCreate().getModelFormRepository();
    }

    public static TaskRepository getAssignedTaskDao() {
        return RepositoryHolder.Companion.getOrCreate().getModelTaskRepository();
    }
}
