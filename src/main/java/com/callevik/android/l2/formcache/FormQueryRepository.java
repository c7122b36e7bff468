/*
 * Stores and looks up FormQueryResult rows through an ORMLite DAO handed in by the create factory.
 * Lookups by form id or query id return the first matching row, or null when nothing matches or
 * the query throws. save chooses between update and insert by checking whether the query id
 * already exists as a primary key.
 */
package com.callevik.android.l2.formcache;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.UUID;

public class FormQueryRepository extends BaseDao<FormQueryResult, UUID> {

    private final Dao<FormQueryResult, UUID> dao;

    private FormQueryRepository(Dao<FormQueryResult, UUID> dao, RepositoryHolder context) {
        super(context);
        this.dao = dao;
    }

    public static FormQueryRepository create(Dao<FormQueryResult, UUID> dao, RepositoryHolder context) {
        return new FormQueryRepository(dao, context);
    }

    /**
     * When several rows share a form id, only the first match is returned; a SQLException is
     * printed and becomes null.
     */
    public FormQueryResult findByFormId(UUID formId) {
        try {
            FormQueryResult data = this.dao.queryBuilder().where().eq("formId", formId).queryForFirst();
            if (data != null) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public FormQueryResult findByQueryId(UUID queryId) {
        try {
            FormQueryResult data = this.dao.queryBuilder().where().eq("queryId", queryId).queryForFirst();
            if (data != null) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * idExists is given getQueryId, so update runs only when a row whose id equals the query id is
     * already stored; otherwise create inserts it. SQLExceptions propagate to the caller here,
     * unlike in the lookups.
     */
    public void save(FormQueryResult model) throws SQLException {
        if (this.dao.idExists(model.getQueryId())) {
            this.dao.update(model);
        } else {
            this.dao.create(model);
        }
    }

    public void createOrUpdate(FormQueryResult model) throws SQLException {
        save(model);
    }
}
