/*
 * Updates a group member's alias from a push payload that carries "userId", "groupId" and "alias"
 * in the JSON under "data", then marks the notification processed.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class GroupMemberAliasHandler {
    public static void updateGroupMemberAlias(Bundle data){
        String jsonData=(String) data.get("data");
        try {
            HashMap<String, Object> notificationData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, HashMap.class);
            // Both ids must be present as valid UUID strings; a missing one makes UUID.fromString
            // fail before any lookup.
            UUID userId = UUID.fromString((String) notificationData.get("userId"));
            UUID groupId= UUID.fromString((String) notificationData.get("groupId"));
            String alias = (String) notificationData.get("alias");
            ModelGroupMember modelGroupMember=RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId,userId);
            if(modelGroupMember!=null){
                // The model is changed in memory and the same value is passed to
                // updateMemberColumn together with the column name "alias".
                modelGroupMember.setAlias(alias);
                RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().updateMemberColumn(modelGroupMember,"alias",alias);
            }
            // The notification is marked processed even when no matching member is stored locally.
            NotificationHelper.markNotificationProcessed(data);
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }
}
