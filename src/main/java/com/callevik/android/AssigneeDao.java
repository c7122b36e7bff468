/*
 * ORMLite DAO for AssigneeList rows keyed by the userId UUID; the second constructor takes an
 * explicit table config instead of reading the class annotations.
 */
package com.callevik.android;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.UUID;

public class AssigneeDao extends BaseDaoImpl<AssigneeList, UUID> {

    public AssigneeDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, AssigneeList.class);
    }

    public AssigneeDao(ConnectionSource connectionSource, DatabaseTableConfig<AssigneeList> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
