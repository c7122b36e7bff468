package com.callevik.android.assignee;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.AssigneeList;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class AssigneeRepository extends BaseDao<AssigneeList, UUID> {

    private final Dao<AssigneeList, UUID> dao;

    private AssigneeRepository(Dao<AssigneeList, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static AssigneeRepository create(Dao<AssigneeList, UUID> dao, RepositoryHolder repositoryHolder) {
        return new AssigneeRepository(dao, repositoryHolder);
    }

    public List<AssigneeList> findByCompanyMasterId(UUID companyId) {
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("companyMasterId", companyId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Dao<AssigneeList, UUID> getDao() {
        return dao;
    }
}
