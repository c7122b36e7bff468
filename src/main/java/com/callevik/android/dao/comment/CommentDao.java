/*
 * Runs ORMLite queries over the stored ModelComment rows, selecting by entity, chat, group or
 * comment id, often narrowed to unseen comments or post entities and ordered by local timestamp.
 * Instances come only from the static factory of, which hands the RepositoryHolder to BaseDao.
 * Failure handling differs by method: some declare SQLException, while others catch it and return
 * 0, an empty list or null. buildGroupQuery and buildChatQuery return an unexecuted Where for the
 * caller to finish, and findLatestByChatId runs buildChatQuery through queryForFirst.
 */
package com.callevik.android.dao.comment;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.ModelComment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentDao extends BaseDao<ModelComment, UUID> {
    private final Dao<ModelComment, UUID> dao;

    private CommentDao(Dao<ModelComment, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static CommentDao of(Dao<ModelComment, UUID> dao, RepositoryHolder repositoryHolder) {
        return new CommentDao(dao, repositoryHolder);
    }

    public Dao<ModelComment, UUID> getDao() {
        return dao;
    }



    /**
     * When ascendingOrder is true results run oldest first by local timestamp; false gives newest
     * first.
     */
    public List<ModelComment> findByEntityId(UUID entityId, boolean ascendingOrder) throws SQLException {
        return dao.queryBuilder()
                .orderBy(ModelComment.LOCAL_TIME_STAMP, ascendingOrder)
                .where().eq(ModelComment.ENTITY_ID, entityId)
                .query();
    }
    /**
     * On a query failure this logs and returns an
     * empty list, so callers cannot tell an error from a chat with no comments.
     */
    public List<ModelComment> findByChatId(UUID chatId, boolean ascendingOrder) {
        try {
            return dao.queryBuilder()
                    .orderBy(ModelComment.LOCAL_TIME_STAMP, ascendingOrder)
                    .where().eq(ModelComment.CHAT_ID, chatId)
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PhoneHelper.logError(ex);
            return new ArrayList<>();
        }
    }

    /**
     * Returns null when no comment has that id; a database failure is thrown, unlike
     * findByCommentIdQuietly, which runs the same query but swallows errors.
     */
    public ModelComment findByCommentId(UUID commentId) throws SQLException {
        return dao.queryBuilder().where().eq(ModelComment.COMMENT_ID, commentId).queryForFirst();
    }

    public int countByChatId(UUID chatId) {
        int count = 0;
        try {
            // countOf gives a long, so the cast keeps only the low 32 bits of very large counts; a
            // failure leaves count at 0, which looks the same as a chat with no comments.
            count = (int) dao.queryBuilder().where().eq(ModelComment.CHAT_ID, chatId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public int countByEntityId(String postId) {
        int count = 0;
        try {
            // Only comments whose entity type is the post type are counted, and the entity id is
            // matched against the given String.
            count = (int) dao.queryBuilder().where().eq(ModelComment.ENTITY_ID, postId).and().eq(ModelComment.ENTITY_TYPE, ModelComment.ENTITY_TYPE_POST).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The Where is returned unexecuted and ordered oldest first, so the caller chooses query,
     * countOf or queryForFirst.
     */
    public Where<ModelComment, UUID> buildGroupQuery(UUID groupId, String filter) throws SQLException {
        Where<ModelComment, UUID> where = dao.queryBuilder()
                .orderBy(ModelComment.LOCAL_TIME_STAMP, true)
                .where().eq(ModelComment.GROUP_ID, groupId);

        // A null or empty filter adds no text condition, so every comment of the group matches;
        // filter "hi" adds LIKE '%hi%', matching any message containing "hi". The filter is not
        // escaped, so % or _ inside it act as SQL wildcards.
        if (filter != null && !filter.isEmpty()) {
            where.and().like(ModelComment.COMMENT_MESSAGE, "%" + filter + "%");
        }

        return where;
    }

    /**
     * With a descending timestamp order, queryForFirst (which limits to one row) gives the newest comment of the chat.
     */
    public Where<ModelComment, UUID> buildChatQuery(UUID chatId) throws SQLException {
        return dao.queryBuilder()
                .orderBy(ModelComment.LOCAL_TIME_STAMP, false)
                .where().eq(ModelComment.CHAT_ID, chatId);
    }

    /**
     * Returns null both when the chat has no comments and when the query fails; only the stack
     * trace tells the two apart.
     */
    public ModelComment findLatestByChatId(UUID chatId) {
        ModelComment comment = null;
        try {
            comment = buildChatQuery(chatId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }


        return comment;
    }

    /**
     * Catches any Exception, not only SQLException, and then falls through to return null.
     */
    public ModelComment findByCommentIdQuietly(UUID id) {
        try {
            return dao.queryBuilder().where().eq(ModelComment.COMMENT_ID, id).queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Unseen comments of the chat, oldest first.
     */
    public List<ModelComment> findUnseenByChatId(UUID id) throws SQLException {
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, true).where().eq(ModelComment.CHAT_ID, id).and().eq(ModelComment.UNSEEN, true).query();
    }

    public List<ModelComment> findRecentUnseen(UUID id, Long limit) throws SQLException {
        // Sorts newest first before the limit applies, so limit 5 yields at most the five most
        // recent unseen comments of the chat.
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, false).limit(limit).where().eq(ModelComment.CHAT_ID, id).and().eq(ModelComment.UNSEEN, true).query();
    }

    public int countUnseenByChatId(UUID id) {
        int count = 0;
        try {
            count = (int) dao.queryBuilder().where().eq(ModelComment.CHAT_ID, id).and().eq(ModelComment.UNSEEN, true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<ModelComment> findUnseenPostComments(UUID id) throws SQLException {
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, true)
                .where().eq(ModelComment.ENTITY_ID, id)
                .and().eq(ModelComment.ENTITY_TYPE, ModelComment.ENTITY_TYPE_POST)
                .and().eq(ModelComment.UNSEEN, true)
                .query();
    }


    /**
     * Counts the same rows as countUnseenByChatId, but keeps the long result and also reports
     * failures through PhoneHelper.logError.
     */
    public long countUnseenInChat(UUID id) {
        long count = 0;
        try {
            count = dao.queryBuilder().where().eq(ModelComment.UNSEEN, true).and().eq(ModelComment.CHAT_ID, id).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }

        return count;
    }
    /**
     * Counts unseen comments on a post entity; returns 0 on failure after logging it.
     */
    public long countUnseenPostComments(UUID id) {
        long count = 0;
        try {
            count = dao.queryBuilder().where().eq(ModelComment.UNSEEN, true)
                    .and().eq(ModelComment.ENTITY_TYPE, ModelComment.ENTITY_TYPE_POST)
                    .and().eq(ModelComment.ENTITY_ID, id)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }

        return count;
    }

}
