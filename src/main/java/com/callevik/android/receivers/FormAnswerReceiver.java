/*
 * Stores a form answer sent by push notification, then saves the group chat that came with it. The
 * "data" JSON holds "formAnswer", "fullForm" and "groupChat". The answer is converted to a
 * ModelFormAnswer and written through the answer DAO. The chat is converted to a ModelChat and
 * saved through GroupChatReceiver.notifyChat before the notification is marked processed.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

public class FormAnswerReceiver {

    public static void handleFormAnswer(Bundle extras) {
        Context context = ApplicationFile.getInstance().getContext();
        String jsonObject = (String) extras.get("data");
        Log.d("logCatNotification",jsonObject);
        HashMap<String, Object> jsonMap = null;
        try {
            jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HashMap<String,Object> formAnswer= (HashMap<String,Object>) jsonMap.get("formAnswer");
            ModelFormAnswer answer= ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswer,(ModelFormAnswer.class));
            Boolean isFullForm = (Boolean) jsonMap.get("fullForm");
            // A full form is created when its answer ID is not stored yet and updated otherwise; a
            // partial form always goes to update, so it only changes a row that already exists.
            if (isFullForm) {
                if (!RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().idExists(answer.getAnswerId()))
                {
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().create(answer);
                }
                else{
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().update(answer);
                }
            } else {
                RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().update(answer);
            }
            // The chat is saved only after the answer write succeeds, because a database error
            // jumps straight to the catch.
            HashMap<String,Object> groupChat= (HashMap<String,Object>) jsonMap.get("groupChat");
            ModelChat modelChat= ApplicationFile.getInstance().getObjectMapper().convertValue(groupChat, (ModelChat.class));
            GroupChatReceiver.notifyChat(extras,modelChat,context);
            NotificationHelper.markNotificationProcessed(extras);
        } catch (SQLException e) {
            NotificationHelper.markNotificationProcessed(extras);
        }
    }

}
