/*
 * Reads and updates ReportData rows through an ORMLite Dao keyed by String. Lookups filter on
 * reportId or nodeId and return null when the query throws. updateReportOperations writes a new
 * reportOperations value in place with an UPDATE instead of loading and saving whole rows.
 * Construction goes through create, which also hands the holder to BaseDao.
 */
package com.callevik.android.repository.dao.report;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReportDataRepository extends BaseDao<ReportData, String>
{
    private final Dao<ReportData, String> dao;

    private ReportDataRepository(Dao<ReportData, String> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static ReportDataRepository create(Dao<ReportData, String> dao, RepositoryHolder repositoryHolder) {
        return new ReportDataRepository(dao, repositoryHolder);
    }

    public Dao<ReportData, String> getDao() {
        return dao;
    }

    /**
     * First row whose reportId equals the argument, or null when none matches or the query fails.
     */
    public ReportData findByReportId(String reportId)
    {
        try
        {
            return dao.queryBuilder().where().eq("reportId", reportId).queryForFirst();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All reports for the node; an empty list means no match, null means the query threw.
     */
    public List<ReportData> findByNodeId(UUID nodeId)
    {
        try
        {
            return dao.queryBuilder().where().eq("nodeId", nodeId).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reportId argument is matched against the reportId column, and the whole reportOperations
     * value is replaced on every matching row. Errors are logged and swallowed.
     */
    public void updateReportOperations(String reportId, ArrayList<ReportOperation> reportOperations) {
        try {
            UpdateBuilder<ReportData, String> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("reportId", reportId);
            // Only this column is set, so the other columns of the matching rows keep their stored
            // values.
            updateBuilder.updateColumnValue("reportOperations", reportOperations);
            updateBuilder.update();
        } catch (final SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();
        }
    }
}
