/*
 * Looks up the user profile schema stored for a company through an ORMLite Dao keyed by UUID;
 * getDao exposes the same Dao for other operations.
 */
package com.callevik.android.repository.dao.userprofile;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.UUID;

public class UserProfileSchemaRepository extends BaseDao<ModelUserProfileSchema, UUID> {

    private final Dao<ModelUserProfileSchema, UUID> dao;

    private UserProfileSchemaRepository(Dao<ModelUserProfileSchema, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static UserProfileSchemaRepository create(Dao<ModelUserProfileSchema, UUID> dao, RepositoryHolder repositoryHolder) {
        return new UserProfileSchemaRepository(dao, repositoryHolder);
    }


    public Dao<ModelUserProfileSchema, UUID> getDao() {
        return dao;
    }

    /**
     * Matches companyId and returns the first row, so only one schema per company is read; null
     * means no row or a failed query.
     */
    public ModelUserProfileSchema findByCompanyId(UUID uuid) {
        try {
            return dao.queryBuilder().where().eq("companyId", uuid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
