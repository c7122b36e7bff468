/*
 * Applies a user's new name from push data to their group memberships and their contact, and
 * stores a session token when one is present. A parse failure is reported through LogUtils, and
 * the method returns without marking the notification processed. Each membership is renamed and
 * updated, then a single GroupRefreshEvent follows when any exist. A matching contact is renamed
 * and saved, and a GroupDeletedEvent is posted. The notification is marked processed at the end,
 * including after a contact SQLException.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelUser;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.LogUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class UserReceiver {

    public static void handle(Bundle intent) {
        String dataString = (String) intent.get("data");
        Log.d("logCatNotification", dataString);
        HashMap<String, Object> dataMap = null;
        try {
            dataMap = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
        } catch (IOException e) {
            LogUtils.reportException(e);
            return;
        }
        ModelUser modelUser = ApplicationFile.getInstance().getObjectMapper().convertValue(dataMap.get("user"), ModelUser.class);

        String token = (String) dataMap.get("token");
        // A blank or missing token keeps the current session token.
        if (!ChatTextFormatter.isBlank(token)) {
            ApplicationFile.getInstance().getSessionManager().setActiveUserToken(token);
        }
        ArrayList<ModelGroupMember> members = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().getMembershipsByUser(modelUser.getUserId());
        // A null or empty membership list posts no refresh event.
        if (members != null && members.size() > 0) {
            for (ModelGroupMember member : members) {
                member.setUserName(modelUser.getName());
                RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateUserName(member);
            }
            // The refresh event is posted once, after every membership has been updated.
            EventBus.getDefault().post(new GroupRefreshEvent());
        }
        try {
            ModelContact contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(modelUser.getUserId());
            if (contact != null) {
                contact.setName(modelUser.getName());
                contact.save();
                EventBus.getDefault().post(new GroupDeletedEvent());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        NotificationHelper.markNotificationProcessed(intent);
    }
}
