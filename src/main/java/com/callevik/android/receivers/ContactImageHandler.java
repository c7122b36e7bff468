/*
 * Applies a profile-image push. It parses the data JSON for a url and a userId, stores the url on
 * the matching contact, and posts a GroupUpdateEvent2 for it. When no contact matches but the
 * userId is the logged-in user's, it posts a LabelHolder built from the session's stored image
 * url. The push is marked processed only when no exception occurs.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.callevik.android.ApplicationFile;
import com.callevik.android.LabelHolder;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ContactImageHandler {
    public static void handleProfileImage(Bundle intent) {
        try {
            UserSession session = ApplicationFile.getInstance().getSessionManager();
            String imageJsonString = (String) intent.get("data");
            Map<String, String> userData = ApplicationFile.getInstance().getObjectMapper().readValue(imageJsonString, HashMap.class);
            String imageUrl = userData.get("url");
            String userId = userData.get("userId");
            ModelContact contact;
            // A missing userId key makes UUID.fromString throw an unchecked exception that none of
            // the catches below handles.
            contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(UUID.fromString(userId));
            if (contact != null) {
                contact.setImageUrl(imageUrl);
                // The event carries the kind "user", the new url and the raw userId string, and it
                // is posted only after the contact update succeeds.
                GroupUpdateEvent2 event = new GroupUpdateEvent2("user", imageUrl,  userId);
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().update(contact);
                EventBus.getDefault().post(event);
            }
            else if(ValidationUtils.isNotNull(session) && ValidationUtils.isNotNull(session.getLoggedInUserUuid()) &&
                    ValidationUtils.isNotEmpty(userId) && session.getLoggedInUserUuid().equals(UUID.fromString(userId))
                    && ValidationUtils.isNotEmpty(session.getLoggedInImageUrl())){
                // Reached only for the logged-in user's own id when no contact row exists. The
                // label uses the image url stored in the session, not the url from this payload.
                LabelHolder labelHolder = new LabelHolder(session.getLoggedInImageUrl());
                EventBus.getDefault().post(labelHolder);
            }
            NotificationHelper.markNotificationProcessed(intent);
        } catch (SQLException ex) {
            // Only database failures are logged together with the push type; JSON failures just
            // print their stack trace.
            Log.e("logCatNotification","notification of type " + intent.getString("type") +
                    "failed to process");
            ex.printStackTrace();
        } catch (JsonParseException e){
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
