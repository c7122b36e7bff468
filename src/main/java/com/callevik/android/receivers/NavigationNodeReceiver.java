/*
 * Stores a navigation node sent by notification. The "data" JSON is read as a NavigationNode and
 * feed nodes are flagged as favourites. The node is then inserted or updated, and a
 * NodeChangedEvent is posted before the notification is marked processed.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.NodeChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;

import de.greenrobot.event.EventBus;

public class NavigationNodeReceiver {

    public static void handleNavigationNode(Bundle extras) {
        String jsonObject = (String) extras.get("data");
        try {
            final NavigationNode navigationNode = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, NavigationNode.class);
            // Every feed node is stored as a favourite, whatever flag the incoming node carried.
            if (navigationNode.isFeedType()) {
                Log.d("feeds", navigationNode.getLocalisedTitle());
                navigationNode.setFavoriteNode(true);
            }
            // createOrUpdate makes a repeated delivery of the same node replace the stored row
            // instead of adding a second one.
            RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
            EventBus.getDefault().post(new NodeChangedEvent(navigationNode));
            NotificationHelper.markNotificationProcessed(extras);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
