package com.callevik.android.dao.companyprofile;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.ModelCompanyUserProfile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Data access for company user profiles; every failure is logged and swallowed.
 */
public class CompanyProfileDao extends BaseDao<ModelCompanyUserProfile, UUID> {
    private final Dao<ModelCompanyUserProfile, UUID> dao;

    private CompanyProfileDao(Dao<ModelCompanyUserProfile, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static CompanyProfileDao of(Dao<ModelCompanyUserProfile, UUID> dao, RepositoryHolder repositoryHolder) {
        return new CompanyProfileDao(dao, repositoryHolder);
    }

    public Dao<ModelCompanyUserProfile, UUID> getDao() {
        return dao;
    }

    /**
     * Stores the profile, replacing the row of its company if there is one. A failure is only
     * logged, so the caller gets no signal that the profile was not stored.
     */
    public void insert(ModelCompanyUserProfile companyProfile) {
        try {
            dao.createOrUpdate(companyProfile);
        } catch (SQLException e) {
            Log.i("companyProfile", "unable to insert company user profile");
            e.printStackTrace();
        }
    }

    /**
     * Every stored company user profile; an empty list on error.
     */
    public List<ModelCompanyUserProfile> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * this return approved company user profiles
     */
    public List<ModelCompanyUserProfile> findApproved() {
        try {
            // The status is matched as the exact string "APPROVED"; the result is an empty list on
            // error.
            return dao.queryBuilder().where().eq("status", "APPROVED").query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public ModelCompanyUserProfile findByCompanyId(UUID companyId) {
        try {
            // If several rows share the company id, only the first one returned is used; null
            // covers both no match and an error.
            return  dao.queryBuilder().where().eq("companyId", companyId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
