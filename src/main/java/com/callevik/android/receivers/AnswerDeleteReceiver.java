/*
 * Handles a push notification that an answer was deleted. It reads the form, answer and group IDs
 * from the bundle's "data" JSON and deletes the stored answer, the chat stored under the answer ID
 * and the matching master data row. It then passes the group chat to the notification helper,
 * marks the notification processed and posts a ChatDeletedEvent. All storage goes through the
 * shared RepositoryHolder instance.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.ChatDeletedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.bus.ChatEventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public class AnswerDeleteReceiver {

    // Removes the master data row that belongs to the deleted answer.
    private static void deleteMasterData(UUID groupId, UUID formId, UUID answerId) {
        try {
            MasterDataPojo masterDataPojo = RepositoryHolder.Companion.getInstance().getMasterDataPojoRepository().getDao().queryBuilder().limit(Long.valueOf("1")).where().eq("masterId", formId).and().eq("rowId", answerId).queryForFirst();
            if (masterDataPojo != null) {
                RepositoryHolder.Companion.getInstance().getMasterDataPojoRepository().getDao().delete(masterDataPojo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleAnswerDeleted(Bundle extras) {
        ApplicationFile.getInstance().getContext();
        String jsonObject = (String) extras.get("data");
        try {
            HashMap<String, Object> answerDetailMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
            UUID formId = UUID.fromString((String) answerDetailMap.get("formId"));
            UUID answerId = UUID.fromString((String) answerDetailMap.get("answerId"));
            UUID groupId = UUID.fromString((String) answerDetailMap.get("groupId"));
            ModelFormAnswerSummary summary=new ModelFormAnswerSummary(formId,answerId,groupId);
            // The chat is fetched before the answer is deleted so it can be deleted too and
            // carried in the ChatDeletedEvent; when no chat is found, the event is posted with
            // null.
            ModelChat modelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(answerId);
            RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().deleteById(answerId);
            if (modelChat != null) {
                modelChat.delete();
            }
            deleteMasterData(groupId, formId,answerId);
            // The group chat is looked up by the group ID held in the summary and handed to the
            // notification helper with the original bundle.
            ModelChat chat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findGroupChat(summary.getGroupId());
            NotificationHelper.handleGroupChatMessage(extras,chat,false);
            NotificationHelper.markNotificationProcessed(extras);
            ChatEventBus.getInstance().post(new ChatDeletedEvent(modelChat));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
