/*
 * Queries stored NavigationNode rows that form a tree linked by parentId: root nodes have no
 * parent, and children are looked up by their parent's id. Most list queries keep only nodes whose
 * hidden flag is false and sort them by title. Every query method catches SQLException, prints it
 * and returns null, so callers must handle null both for "not found" and for a failed query.
 */
package com.callevik.android.dao.navigation;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.NavigationNode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NavigationDao extends BaseDao<NavigationNode, UUID> {

    private Dao<NavigationNode, UUID> dao;

    private NavigationDao(Dao<NavigationNode, UUID> dao, RepositoryHolder holder) {
        super(holder);
        this.dao = dao;
    }

    public static NavigationDao of(final Dao<NavigationNode, UUID> dao, RepositoryHolder holder) {
        return new NavigationDao(dao, holder);
    }

    public Dao<NavigationNode, UUID> getDao() {
        return dao;
    }

    /**
     * Returns the first node with that id, or null when none matches or the query fails.
     */
    public NavigationNode findByNodeId(UUID nodeId) {
        try {
            return dao.queryBuilder().where().eq("nodeId", nodeId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<NavigationNode> findVisibleChildren(UUID nodeId) {
        try {
            // Requires hidden to be exactly false, so children whose hidden column is null are
            // left out, unlike findRootNodes, which accepts null.
            return dao.queryBuilder().orderBy("title", true).where().eq("hidden", false).and().eq("parentId", nodeId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<NavigationNode> findVisibleChildrenLimited(UUID nodeId, Long limit) {
        try {
            // The limit applies after title ordering, so limit 3 yields the first three visible
            // children alphabetically.
            return dao.queryBuilder().orderBy("title", true).limit(limit).where().eq("hidden", false).and().eq("parentId", nodeId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ORMLite chains these in order, giving (hidden = false OR hidden IS NULL) AND parentId IS
     * NULL.
     */
    public List<NavigationNode> findRootNodes() {
        try {
            // (hidden is false or not set) and no parent
            return dao.queryBuilder().where()
                    .eq("hidden", false)
                    .or()
                    .isNull("hidden")
                    .and().isNull("parentId")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<NavigationNode> findFavorites() {
        try {
            return (ArrayList<NavigationNode>) dao.queryBuilder().orderBy("title", true).where().eq("hidden", false).and().eq("favoriteNode", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The visible news nodes, by title; null on error.
     */
    public ArrayList<NavigationNode> getNewsNodes() {
        try {
            // The result is copied into a new ArrayList rather than cast as in findFavorites.
            return new ArrayList<>(dao.queryBuilder().orderBy("title", true).where().eq("hidden", false).and().eq("nodeType", NavigationNode.NEWS).query());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public NavigationNode findFirstFeedNode() {
        try {
            // There is no ordering, so which visible FEED node comes back when several exist
            // depends on the database's row order.
            return dao.queryBuilder().where().eq("hidden", false).and().eq("nodeType", "FEED").queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
