/*
 * Turns a chat push notification into a local chat update: the JSON string under the bundle's
 * "data" key is read into a ModelChat through the shared ObjectMapper, passed to
 * ChatSender.updateChatFromServer, and the notification is then marked processed.
 */
package com.callevik.android.receivers;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;

import java.io.IOException;
import java.sql.SQLException;

public class ChatNotificationHandler {

    /**
     * Forwards the bundle and the parsed chat to ChatSender.updateChatFromServer with null as its
     * second argument; any SQLException reaches the caller's catch.
     */
    private static void handleChat(Bundle notificationBundle, ModelChat chatModel, Context mContext) throws SQLException {
        ChatSender.updateChatFromServer(notificationBundle, null, chatModel);
    }
    public static void handleChatNotification(Bundle notificationBundle, String type) {
        final Context mContext = ApplicationFile.getInstance().getAppContext();
        String blob = (String) notificationBundle.get("data");
        ModelChat chatModel = null;

        try {
            chatModel = ApplicationFile.getInstance().getObjectMapper()
                        .readValue(blob, ModelChat.class);
            handleChat(notificationBundle, chatModel, mContext);
            NotificationHelper.markNotificationProcessed(notificationBundle);
        } catch (IOException exception) {
            // A parse failure leaves the notification unmarked, while a database failure below
            // still marks it processed.
            exception.printStackTrace();
        } catch (SQLException sqlexception) {
            NotificationHelper.markNotificationProcessed(notificationBundle);
            sqlexception.printStackTrace();
        }
    }
}
