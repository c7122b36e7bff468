/*
 * Deletes the locally stored forms listed in a push payload, reading "groupId" and "formIds" from
 * the JSON under "data" and removing each form found in that group before marking the notification
 * processed.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.BaseModel;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class FormDeleteHandler {
    public static void deleteForms(Bundle data){
        String jsonData=(String) data.get("data");
        Log.d("logCatNotification", jsonData);
        try {
            HashMap<String ,Object> notificationData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, HashMap.class);
            String groupId = (String)notificationData.get("groupId");
            // Jackson turns a JSON array read into an untyped map into an ArrayList, so "formIds"
            // must be an array of UUID strings for this cast and the loop to work.
            ArrayList<String> formIds= (ArrayList<String>) notificationData.get("formIds");
            UUID groupUuid = UUID.fromString(groupId);
            for(String formId:formIds){
                BaseModel modelForm=RepositoryHolder.Companion.getInstance().getModelFormRepository().getForm(groupUuid, UUID.fromString(formId));
                if(modelForm!=null){
                    modelForm.delete();
                }
            }
            // Marking happens only after every listed id has been looked up; ids with no stored
            // form are skipped.
            NotificationHelper.markNotificationProcessed(data);
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }
}
