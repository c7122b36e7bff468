/*
 * Marks a stored form archived when a push names its form and group ids, updates that row, and
 * posts a ChatEvent for the group so listeners can refresh.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.ChatEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelForm;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class FormArchivedReceiver {

    public static void handle(Bundle intent) {
        ApplicationFile.getInstance().getAppContext();
        String dataString = (String) intent.get("data");
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            // Both ids are read as strings from the map and parsed with `UUID.fromString`.
            UUID formId = UUID.fromString((String) map.get("formId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            ModelForm form = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getForm(groupId, formId);
            // When no form matches the group and form ids, nothing changes, but the notification
            // is still marked processed.
            if (form != null) {
                form.setArchived(true);
                RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getDao().update(form);

                EventBus.getDefault().post(new ChatEvent(groupId, form, false, true));
            }
            NotificationHelper.markNotificationProcessed(intent);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            NotificationHelper.markNotificationProcessed(intent);
            e.printStackTrace();
        }
    }

}
