/*
 * Queries task rows through an ORMLite Dao keyed by UUID. Unlike most repositories in this
 * package, these methods declare SQLException, so callers handle failures themselves. Group lists
 * are ordered by createdOn descending, newest first.
 */
package com.callevik.android.repository.dao.task;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class TaskRepository extends BaseDao<ModelTask, UUID> {

    private final Dao<ModelTask, UUID> dao;

    private TaskRepository(Dao<ModelTask, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static TaskRepository create(Dao<ModelTask, UUID> dao, RepositoryHolder repositoryHolder) {
        return new TaskRepository(dao, repositoryHolder);
    }

    /**
     * Limits the group's tasks to those whose createdBy equals the logged-in user's UUID as a
     * string, read from the session manager on each call.
     */
    public List<ModelTask> findByGroupIdForCurrentUser(UUID groupId) throws SQLException {
        return dao.queryBuilder().orderBy("createdOn", false).where().eq("groupId", groupId)
                .and().eq("createdBy", ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid().toString()).query();
    }

    public List<ModelTask> findByGroupId(UUID groupId) throws SQLException {
        return dao.queryBuilder().orderBy("createdOn", false).where().eq("groupId", groupId).query();
    }

    public Dao<ModelTask, UUID> getDao() {
        return dao;
    }

    /**
     * Returns the same Dao as getDao.
     */
    public Dao<ModelTask, UUID> getTasksDao() {
        return dao;
    }

    public ModelTask findByTaskId(UUID taskId) throws SQLException {
        return dao.queryBuilder().where().eq("taskId", taskId).queryForFirst();
    }
}
