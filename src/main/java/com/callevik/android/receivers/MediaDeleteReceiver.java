/*
 * Deletes the stored media item named in a notification's "data" JSON. It then posts a
 * DirectoryChangedEvent with the item's directory ID so listeners on that directory can refresh.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class MediaDeleteReceiver {

    public static void handleMediaDeleted(Bundle extras) {
        String jsonObject = (String) extras.get("data");
        Log.d("logCatNotification",jsonObject);
        try {
            HashMap<String, Object> jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
            String mediaId = (String) jsonMap.get("mediaId");
            String directoryId = (String) jsonMap.get("directoryId");
            // The media ID goes to deleteById as the string read from JSON, not parsed into a
            // UUID.
            RepositoryHolder.Companion.getInstance().getModelMediaRepository().getDao().deleteById(mediaId);
            EventBus.getDefault().post(new DirectoryChangedEvent(directoryId));
            NotificationHelper.markNotificationProcessed(extras);

        } catch (SQLException e) {
            NotificationHelper.markNotificationProcessed(extras);
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
