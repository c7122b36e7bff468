/*
 * Queries and deletes FormSearchQuery rows through an ORMLite DAO handed in by the create factory,
 * matching on group id, form id, the hidden flag or query id. Each lookup and the delete catch
 * SQLException, print it and then return null or do nothing. A failed single-row lookup therefore
 * looks the same to the caller as one with no match.
 */
package com.callevik.android.l2.formcache;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class FormSearchQueryRepository extends BaseDao<FormSearchQuery, UUID> {

    private final Dao<FormSearchQuery, UUID> dao;

    private FormSearchQueryRepository(RepositoryHolder context, Dao<FormSearchQuery, UUID> dao) {
        super(context);
        this.dao = dao;
    }

    public static FormSearchQueryRepository create(Dao<FormSearchQuery, UUID> dao, RepositoryHolder context) {
        return new FormSearchQueryRepository(context, dao);
    }

    /**
     * Builds one prepared DELETE for every row whose groupId equals the argument and runs it in a
     * single call; a SQLException is only printed.
     */
    public void deleteByGroupId(UUID groupId){
        DeleteBuilder<FormSearchQuery, UUID> deleteBuilder = this.dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("groupId", groupId);
            PreparedDelete<FormSearchQuery> deleteStatement = deleteBuilder.prepare();
            dao.delete(deleteStatement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row for the form, cast to ArrayList; null comes back only when the query
     * throws.
     */
    public ArrayList<FormSearchQuery> findByFormId(UUID formId) {
        try {
            ArrayList<FormSearchQuery> data = (ArrayList<FormSearchQuery>)this.dao.queryBuilder().where().eq("formId", formId).query();
            if (data != null) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<FormSearchQuery, UUID> getDao() {
        return dao;
    }

    /**
     * The two conditions are joined with AND, so only rows of that form with the given hidden
     * value are returned.
     */
    public ArrayList<FormSearchQuery> findByFormIdAndHidden(UUID formId, boolean hidden) {
        try {
            ArrayList<FormSearchQuery> data = (ArrayList<FormSearchQuery>)this.dao.queryBuilder().where().eq("formId", formId).and()
                    .eq("hidden", hidden).query();
            if (data != null) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first row whose queryId matches, or null when none matches or the query fails.
     */
    public FormSearchQuery findByQueryId(UUID queryId) {
        try {
            FormSearchQuery data = this.dao.queryBuilder().where().eq("queryId", queryId).queryForFirst();
            if (data != null) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
