/*
 * Turns a group chat notification into a locally saved chat. handleGroupChat reads the "data" JSON
 * as a ModelChat. It drops chats of type "NOTIFICATION" that arrive outside a sync bundle and
 * passes the rest to dispatchChat. dispatchChat uses the notification type to decide whether to
 * save the chat through ChatSender.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;

public class GroupChatReceiver {

        public static void handleGroupChat(String notificationType,Bundle extras) {
            Context context = ApplicationFile.getInstance().getContext();
            String jsonObject = (String) extras.get("data");
            try {
                ModelChat modelChat=ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, ModelChat.class);
                // A dropped "NOTIFICATION" chat returns before the notification is marked
                // processed.
                if (!NotificationHelper.isSyncBundle(extras) && modelChat.getType().equals("NOTIFICATION"))
                    return;
                dispatchChat(extras,modelChat,notificationType,context);
                NotificationHelper.markNotificationProcessed(extras);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                NotificationHelper.markNotificationProcessed(extras);
                e.printStackTrace();
            }
        }

    /**
     * "GROUP_CHAT_UPDATED" always saves the chat. "GROUP_CHAT" saves it only when no chat with
     * that ID is stored yet, so a repeated delivery is not saved again. Any other type saves
     * nothing.
     */
    public static void dispatchChat(Bundle extras,ModelChat chat,String notificationType,Context context) throws SQLException {
        if(notificationType.equals("GROUP_CHAT_UPDATED"))
            notifyChat(extras,chat,context);
        if(!RepositoryHolder.Companion.getInstance().getModelChatRepository().getDao().idExists(chat.getChatId()))
        {
            if(notificationType.equals("GROUP_CHAT"))
                notifyChat(extras,chat,context);
        }

    }

    /**
     * Also used by FormAnswerReceiver to save the chat that arrives with a form answer; null goes
     * in as the second argument and true as the fourth.
     */
    public static void notifyChat(Bundle extras,ModelChat chat,Context context) {
        ChatSender.saveChatLocally(extras,null, chat, true);
    }

    }
