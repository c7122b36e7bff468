/*
 * Applies a company user profile pushed from the server. The "data" JSON becomes a
 * ModelCompanyUserProfile that is written through its DAO, after which CompanyProfileUpdatedEvent
 * is posted, a status notification is shown and the notification is marked processed, in that
 * order.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.CompanyProfileUpdatedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;

import de.greenrobot.event.EventBus;

public class CompanyUserProfileHandler {

    public static void handleCompanyProfile(Bundle notificationBundle) {
        String blob = (String) notificationBundle.get("data");
        try {
            ModelCompanyUserProfile companyUserProfile = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelCompanyUserProfile.class);
            // The company id decides between update and create, so a second delivery for the same
            // company updates the stored row instead of creating another.
            if (RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao()
                    .idExists(companyUserProfile.getCompanyId())) {
                RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao().update(companyUserProfile);
            } else {
                RepositoryHolder.Companion.getOrCreate().getModelCompanyUserProfileRepository().getDao().create(companyUserProfile);
            }
            // Posted only after the write has succeeded, so subscribers that read the DAO find the
            // new profile.
            EventBus.getDefault().post(new CompanyProfileUpdatedEvent());
            NotificationHelper.showCompanyStatusNotification(notificationBundle, companyUserProfile);
            NotificationHelper.markNotificationProcessed(notificationBundle);
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (SQLException sqlException) {
            NotificationHelper.markNotificationProcessed(notificationBundle);
            sqlException.printStackTrace();
        }
    }
}
