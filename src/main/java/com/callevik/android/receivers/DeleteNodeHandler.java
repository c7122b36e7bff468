/*
 * Deletes the dashboard node named by a push payload's nodeId, announces the change with a
 * NavigationChangedEvent, and marks the push processed. Any failure, whether malformed JSON, a
 * missing nodeId or a bad UUID, is caught and printed, and the push stays unmarked.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.events.NavigationChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.repository.RepositoryHolder;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONObject;

public class DeleteNodeHandler {
    public static void deleteNode(Bundle intent){
        String jsonData = (String) intent.get("data");
                try {
                    JSONObject json = new JSONObject(jsonData);
                    UUID nodeId = UUID.fromString((String) json.get("nodeId"));
                    RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().getDao().deleteById(nodeId);
                    // The event is posted only after the delete has returned without throwing.
                    EventBus.getDefault().post(new NavigationChangedEvent(nodeId));
                    NotificationHelper.markNotificationProcessed(intent);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
    }
}
