/*
 * Removes a pending contact invite when the server reports it gone. The sender UUID string under
 * "fromSender" selects the contact whose id matches and whose type is INVITE_EXISTS; when one is
 * found it is deleted and the removed ModelContact itself is posted on the EventBus.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class ContactInviteHandler {

    public static void handleInviteRemoval(Bundle bundle) {
        ApplicationFile.getInstance().getAppContext();
        // The value must be a UUID string; UUID.fromString rejects anything else with an
        // IllegalArgumentException, which this method lets propagate.
        String blob = (String) bundle.get("fromSender");
        try {
            ModelContact contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao()
                    .queryBuilder()
                    .where()
                    .eq("id", UUID.fromString(blob))
                    .and()
                    .eq("type", "INVITE_EXISTS")
                    .queryForFirst();
            if (contact != null) {
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().delete(contact);
                //  posting the removed contact to the view layer to update the widgets
                EventBus.getDefault().post(contact);
            }
            // Marked processed whether or not a matching invite existed, and also after a database
            // error.
            NotificationHelper.markNotificationProcessed(bundle);
        } catch (SQLException exception) {
            NotificationHelper.markNotificationProcessed(bundle);
            exception.printStackTrace();
        }
    }
}
