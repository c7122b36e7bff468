/*
 * Updates the session and the stored profile from a user-profile push. The "data" JSON is read
 * twice: once as a raw map for the user name and auto-expiry date, and once as a
 * `ModelCompanyUserProfile` for phone, email and resource permission. The profile is then saved
 * with createOrUpdate, and a sticky ProfileUpdatedEvent is posted before the sync notification is
 * processed.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.ProfileUpdatedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class UserProfileReceiver {

    public static void handle(Bundle intent) {
        String dataString = (String) intent.get("data");
        UserSession session = ApplicationFile.getInstance().getSessionManager();
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            if (ValidationUtils.isNotNull(map)) {
                String name = (String) map.get("userName");
                Long autoExpiryDate = (Long) map.get("autoExpiryDate");
                // An empty name or a null expiry keeps the current session value.
                if (ValidationUtils.isNotEmpty(name)) {
                    session.setLoggedInUserName(name);
                }
                if (ValidationUtils.isNotNull(autoExpiryDate)) {
                    session.setAutoExpiryDate(autoExpiryDate);
                }
            }
            ModelCompanyUserProfile modelCompanyUserProfile = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, ModelCompanyUserProfile.class);
            if (modelCompanyUserProfile != null) {
                try {
                    if (ValidationUtils.isNotNull(modelCompanyUserProfile.getPhone())) {
                        session.setLoggedInUserPhone(modelCompanyUserProfile.getPhone());
                    }
                    if (ValidationUtils.isNotNull(modelCompanyUserProfile.getOfficialEmail())) {
                        session.setLoggedInUserEmail(modelCompanyUserProfile.getOfficialEmail());
                    }
                    // The resource permission is applied only when the session's company config
                    // and the profile both have company ids and they are equal.
                    if (ValidationUtils.isNotNull(modelCompanyUserProfile.getResourcePermission()) && session.getModelCompanyConfig() != null && session.getModelCompanyConfig().getCompanyId() != null && modelCompanyUserProfile.getCompanyId() != null && session.getModelCompanyConfig().getCompanyId().equals(modelCompanyUserProfile.getCompanyId())) {
                        session.setResourcePermission(modelCompanyUserProfile.getResourcePermission());
                    }
                    RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao().createOrUpdate(modelCompanyUserProfile);
                    ProfileUpdatedEvent event = new ProfileUpdatedEvent();
                    // The event is posted sticky, so subscribers that register later still receive
                    // the latest one.
                    EventBus.getDefault().postSticky(event);
                    // This runs only after the save succeeds. An SQLException skips it, but the
                    // session changes already made stay in place.
                    NotificationHelper.processSyncNotification(intent);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
