/*
 * Manages tracker rows per group through an ORMLite Dao keyed by UUID: a bulk delete by groupId, a
 * lookup of one tracker in a group and a list of a group's trackers. SQL failures are printed.
 * Lookups then return null, and the delete leaves the rows in place without telling the caller.
 */
package com.callevik.android.repository.dao.tracker;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class TrackerRepository extends BaseDao<ModelTracker, UUID> {
    private final Dao<ModelTracker, UUID> dao;

    private TrackerRepository(Dao<ModelTracker, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static TrackerRepository create(Dao<ModelTracker, UUID> dao, RepositoryHolder repositoryHolder) {
        return new TrackerRepository(dao, repositoryHolder);
    }

    public void deleteByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelTracker, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            dao.delete(deleteBuilder.prepare());
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao<ModelTracker, UUID> getDao() {
        return dao;
    }

    /**
     * Both ids must match; queryForFirst returns the first such row, or null when there is none.
     */
    public ModelTracker findByGroupIdAndTrackerId(UUID groupId, UUID trackerId)
    {
        try
        {
            return dao.queryBuilder().where()
                    .eq("groupId", groupId).and().eq("trackerId", trackerId).queryForFirst();
        } catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty list when the group has no trackers, null only after a SQLException.
     */
    public List<ModelTracker> findByGroupId(UUID groupId)
    {
        try
        {
            return dao.queryBuilder().where().eq("groupId", groupId).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
