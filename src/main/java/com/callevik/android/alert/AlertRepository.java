package com.callevik.android.alert;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class AlertRepository extends BaseDao<ModelAlert, UUID> {

    private final Dao<ModelAlert, UUID> dao;

    private AlertRepository(Dao<ModelAlert, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static AlertRepository create(Dao<ModelAlert, UUID> dao, RepositoryHolder repositoryHolder) {
        return new AlertRepository(dao, repositoryHolder);
    }

    public ModelAlert findByAlertId(UUID alertId) throws SQLException {
        return dao.queryBuilder()
                .where()
                .eq("alertId", alertId)
                .queryForFirst();
    }


    public List<ModelAlert> findLatest(Long limit) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .query();
    }

    public Dao<ModelAlert, UUID> getDao() {
        return dao;
    }

    public List<ModelAlert> findOlderThan(Long createdOn, Long limit) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .where()
                .lt("createdOn", createdOn)
                .query();
    }

    public List<ModelAlert> findNewerThan(Long createdOn) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .where()
                .gt("createdOn", createdOn)
                .query();
    }

    public int countUnread() {
        long count = 0;
        try {
            count = dao.queryBuilder()
                    .where()
                    .eq("status", "UNREAD")
                    .countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }
}
