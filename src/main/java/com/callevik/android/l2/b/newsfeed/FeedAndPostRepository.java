/*
 * Queries SPNewsFeedModel rows for a node through an ORMLite DAO, newest first by createdOn, with
 * a page-size limit and a createdOn cursor for fetching older pages. Every query method declares
 * SQLException and lets it reach the caller rather than catching it. getPost and findPost both
 * delegate to findByNodeIdAndPostId.
 */
package com.callevik.android.l2.b.newsfeed;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class FeedAndPostRepository extends BaseDao<SPNewsFeedModel, UUID> {

    private final Dao<SPNewsFeedModel, UUID> feedDao;

    private FeedAndPostRepository(Dao<SPNewsFeedModel, UUID> dao, RepositoryHolder holder) {
        super(holder);
        this.feedDao = dao;
    }

    public static FeedAndPostRepository create(Dao<SPNewsFeedModel, UUID> dao, RepositoryHolder holder) {
        return new FeedAndPostRepository(dao, holder);
    }

    /**
     * Gives the first page of a node's feed: at most limit rows, newest first.
     */
    public List<SPNewsFeedModel> findRecentByNodeId(String nodeId, Long limit) throws SQLException {
        return feedDao.queryBuilder().orderBy("createdOn", false).limit(limit).where().eq("nodeId", nodeId).query();
    }

    public Dao<SPNewsFeedModel, UUID> getDao() {
        return feedDao;
    }

    /**
     * Gives the next page: rows strictly older than pageBefore. For example, if the last row
     * already shown has createdOn 1000, passing 1000 starts at the next-older row and does not
     * repeat it. Where.and(a, b) combines the two clauses built on the same Where object.
     */
    public List<SPNewsFeedModel> findByNodeIdBefore(String nodeId, Long pageBefore, Long limit) throws SQLException {
        Where<SPNewsFeedModel, UUID> where = feedDao.queryBuilder().orderBy("createdOn", false).limit(limit).where();
        return where.and(where.eq("nodeId", nodeId), where.lt("createdOn", pageBefore)).query();
    }

    /**
     * Returns null when no post in that node has that postId.
     */
    public SPNewsFeedModel findByNodeIdAndPostId(String nodeId, String postId) throws SQLException {
        Where<SPNewsFeedModel, UUID> where = feedDao.queryBuilder().where();
        return where.and(where.eq("nodeId", nodeId), where.eq("postId", postId)).queryForFirst();
    }

    public SPNewsFeedModel getPost(String nodeId, String postId) throws SQLException {
        return findByNodeIdAndPostId(nodeId, postId);
    }

    public SPNewsFeedModel findPost(String nodeId, String postId) throws SQLException {
        return findByNodeIdAndPostId(nodeId, postId);
    }
}
