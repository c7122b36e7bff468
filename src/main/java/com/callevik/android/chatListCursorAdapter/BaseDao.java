/*
 * Adds a cursor read path to the ORMLite base DAO: a prepared query is compiled against a
 * read-only connection for this DAO's table, and its rows come back as an Android Cursor instead
 * of mapped objects.
 */
package com.callevik.android.chatListCursorAdapter;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

/**
 * An ORMLite DAO that can also hand a query's rows over as an Android Cursor, for the cursor
 * loaders.
 */
public class BaseDao<T, ID> extends BaseDaoImpl<T, ID> {

    public BaseDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Runs the query on a read-only connection and returns its cursor; the caller closes it.
     */
    public Cursor getCursor(PreparedQuery<T> query) throws SQLException {
        DatabaseConnection connection = connectionSource.getReadOnlyConnection(getTableName());
        // The cast holds only when the connection source produces Android compiled statements; any
        // other statement type makes this line throw ClassCastException.
        AndroidCompiledStatement statement = (AndroidCompiledStatement) query.compile(connection,
                StatementBuilder.StatementType.SELECT);
        return statement.getCursor();
    }
}
