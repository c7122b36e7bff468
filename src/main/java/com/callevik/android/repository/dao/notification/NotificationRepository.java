/*
 * Stores and looks up notification rows through an ORMLite Dao keyed by UUID, with notificationId
 * as the lookup column. save chooses update or insert by checking idExists on the notification's
 * id. isNotificationProcessed reads the stored processed flag. SQL failures are printed and turned
 * into null or false.
 */
package com.callevik.android.repository.dao.notification;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.UUID;

public class NotificationRepository extends BaseDao<ModelNotification, UUID> {
    private final Dao<ModelNotification, UUID> dao;

    private NotificationRepository(Dao<ModelNotification, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static NotificationRepository create(Dao<ModelNotification, UUID> dao, RepositoryHolder repositoryHolder) {
        return new NotificationRepository(dao, repositoryHolder);
    }

    public Dao<ModelNotification, UUID> getDao() {
        return dao;
    }

    /**
     * queryForFirst limits the query to one row itself. Null means no row or a failed query.
     */
    public ModelNotification findByNotificationId(UUID notificationUniqueId) {
        try {
            return dao.queryBuilder().where().eq("notificationId", notificationUniqueId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Upsert in two statements: idExists, then update or create. A SQLException from either step
     * is logged and swallowed, so the caller cannot tell that nothing was saved.
     */
    public void save(ModelNotification notification) {
        try {
            Log.d("logCatNotification", "saving notification of type " + notification.getType());
            if (dao.idExists(notification.getNotificationId())) {
                dao.update(notification);
            } else {
                dao.create(notification);
            }
        } catch (SQLException e) {
            Log.d("logCatNotification", "notification already exists of type " + notification.getType() + " couldn't save ");
            e.printStackTrace();
        }
    }

    public boolean isNotificationProcessed(UUID eventUniqueId) {
        try {
            ModelNotification modelNotification = dao.queryBuilder().where().eq("notificationId", eventUniqueId)
                    .queryForFirst();
            // False both when no row exists and when the row's processed flag is false; the catch
            // below also answers false.
            return modelNotification != null && modelNotification.isProcessed();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
