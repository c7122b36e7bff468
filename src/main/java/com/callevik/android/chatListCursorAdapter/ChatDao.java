/*
 * A typed data-access object for ModelChat rows keyed by UUID; its constructor hands the
 * connection source and the ModelChat class to BaseDao.
 */
package com.callevik.android.chatListCursorAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.callevik.android.models.ModelChat;

import java.sql.SQLException;
import java.util.UUID;

public class ChatDao extends BaseDao<ModelChat, UUID> implements Dao<ModelChat, UUID>{

    public ChatDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ModelChat.class);
    }
}
