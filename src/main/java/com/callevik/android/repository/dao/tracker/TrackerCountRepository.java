/*
 * Reads the stored count for a tracker through an ORMLite Dao keyed by UUID, matching on the
 * TrackerCount.TRACKER_ID column.
 */
package com.callevik.android.repository.dao.tracker;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.TrackerCount;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.UUID;

public class TrackerCountRepository extends BaseDao<TrackerCount, UUID> {
    private final Dao<TrackerCount, UUID> dao;

    private TrackerCountRepository(Dao<TrackerCount, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static TrackerCountRepository create(Dao<TrackerCount, UUID> dao, RepositoryHolder repositoryHolder) {
        return new TrackerCountRepository(dao, repositoryHolder);
    }

    public Dao<TrackerCount, UUID> getDao() {
        return dao;
    }

    /**
     * Returns the count of the first matching row. 0 stands for both no row and a failed query, so
     * a missing tracker reads the same as one whose count is 0.
     */
    public int getCountByTrackerId(UUID trackerId) {
        try {
            TrackerCount trackerCount = dao.queryBuilder().where().eq(TrackerCount.TRACKER_ID, trackerId).queryForFirst();
            if (trackerCount != null) {
                return trackerCount.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
