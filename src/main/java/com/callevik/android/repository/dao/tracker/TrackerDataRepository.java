/*
 * Lists tracker data rows for a group and tracker through an ORMLite Dao keyed by UUID, either all
 * rows or only the unsent ones. Both queries print SQL failures and return null instead of a list.
 */
package com.callevik.android.repository.dao.tracker;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class TrackerDataRepository extends BaseDao<TrackerData, UUID>
{
    private final Dao<TrackerData, UUID> dao;

    private TrackerDataRepository(Dao<TrackerData, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static TrackerDataRepository create(Dao<TrackerData, UUID> dao, RepositoryHolder repositoryHolder) {
        return new TrackerDataRepository(dao, repositoryHolder);
    }

    public Dao<TrackerData, UUID> getDao() {
        return dao;
    }

    /**
     * Every row matching both ids, sent or not; the list is empty when none match.
     */
    public List<TrackerData> findByGroupIdAndTrackerId(UUID groupId, UUID trackerId)
    {
        try
        {
            return dao.queryBuilder().where().eq("groupId", groupId).and()
                    .eq("trackerId", trackerId).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public List<TrackerData> findUnsentByGroupIdAndTrackerId(UUID groupId, UUID trackerId)
    {
        try
        {
            // The extra sent = false condition selects rows still waiting to be sent; once a row's
            // sent flag is stored as true, it drops out of this list.
            return dao.queryBuilder().where().eq("groupId", groupId).and()
                    .eq("trackerId", trackerId).and().eq("sent", false).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
