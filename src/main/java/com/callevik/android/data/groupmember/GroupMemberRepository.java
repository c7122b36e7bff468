/*
 * Stores and queries group membership rows, each keyed by a pair of groupId and userId, through an
 * ORMLite Dao passed in through create. Most reads build a query on that pair or on groupId alone.
 * Several of them order by userName case-insensitively and leave out the logged-in user. Adding a
 * member and clearing a group's regular members post GroupRefreshEvent on the default EventBus so
 * that listeners reload. Almost every method catches SQLException and turns it into null, false,
 * zero, an empty list or a log line, so callers must check those returns instead of expecting
 * exceptions.
 */
package com.callevik.android.data.groupmember;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.ApplicationFile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.events.LeftRightIds;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupMemberRepository extends BaseDao<ModelGroupMember, String> {

    /**
     * Supplied once through create; every query, update and delete in this class goes through it.
     */
    private final Dao<ModelGroupMember, String> dao;

    /**
     * Private, so instances come only from create; the holder goes to BaseDao, and getOtherMembers
     * reads it back through getRepositoryHolder.
     */
    private GroupMemberRepository(Dao<ModelGroupMember, String> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static GroupMemberRepository create(Dao<ModelGroupMember, String> dao, RepositoryHolder repositoryHolder) {
        return new GroupMemberRepository(dao, repositoryHolder);
    }

    public Dao<ModelGroupMember, String> getDao() {
        return dao;
    }

    /**
     * Returns the first row matching both ids, or null when none matches or the query throws, so a
     * null result cannot tell those two cases apart.
     */
    public ModelGroupMember findMember(UUID groupId, UUID userId) {
        try {
            return memberQuery(groupId, userId).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Returns the unexecuted Where so callers choose how to run it; a SQLException raised while
     * building it goes to the caller.
     */
    public Where<ModelGroupMember, String> memberQuery(UUID groupId, UUID userId) throws SQLException {
        // no limit here: its callers take queryForFirst, which ORMLite 5 already limits to one row
        // (a second LIMIT makes the SQL invalid)
        QueryBuilder<ModelGroupMember, String> qb = this.dao
                .queryBuilder();
        Where<ModelGroupMember, String> where = qb.where();
        return where.eq("groupId", groupId).and().eq("userId", userId);
    }

    /**
     * Inserts only when isMember finds no row with the same groupId and userId, so a repeated call
     * is just logged. The refresh event and the LeftRightIds event carrying both ids are posted
     * only after create succeeds; a failed insert prints the stack trace and posts nothing.
     */
    public void addMember(ModelGroupMember groupMember) {

        if (!this.isMember(groupMember)) {

            try {
                this.dao.create(groupMember);

                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new GroupRefreshEvent());
                eventBus.post(new LeftRightIds(groupMember.getGroupId(), groupMember.getUserId()));

            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("groupMemberInfo", "group member already exist");
        }
    }

    /**
     * Deletes every row matching both ids; unlike addMember it posts no event, and a missing row
     * leaves the table unchanged.
     */
    public void removeMember(UUID groupId, UUID userId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = this.dao.deleteBuilder();
            deleteBuilder.where().eq("userId", userId).and().eq("groupId", groupId);
            this.dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed query leaves userGroup null, so this answers false and addMember would then go on
     * to try the insert.
     */
    public boolean isMember(ModelGroupMember groupMember) {

        Log.d("groupMemberInfo", groupMember.getUserId() + " " + groupMember.getGroupId());
        ModelGroupMember userGroup = null;
        try {
            userGroup = this.dao.queryBuilder().where()
                    .eq("userId", groupMember.getUserId()).and()
                    .eq("groupId", groupMember.getGroupId())
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userGroup != null;
    }

    /**
     * Counts rows for the group's id, the logged-in user included; 0 comes back both for an empty
     * group and on failure.
     */
    public long countMembers(ModelGroup group) {
        try {
            return this.dao.queryBuilder().where()
                    .eq("groupId", group.getGroupId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Sorted by userName ascending in the database's default collation, not the NOCASE order used
     * elsewhere; notIn with the single logged-in UUID drops just that user. Returns null if the
     * query fails.
     */
    public List<ModelGroupMember> getMembersExceptSelf(ModelGroup group) {
        List<ModelGroupMember> members = null;
        try {
            members = this.dao.queryBuilder().orderBy("userName", true).where()
                    .eq("groupId", group.getGroupId()).and()
                    .notIn("userId", ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Runs groupQuery on the repository obtained from RepositoryHolder's shared instance, giving
     * every member of the group sorted case-insensitively, or null on failure.
     */
    public List<ModelGroupMember> getMembersByGroup(UUID groupId) {
        try {
            return RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository()
                    .groupQuery(groupId).query();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * All memberships of one user across every group; null on failure.
     */
    public ArrayList<ModelGroupMember> getMembershipsByUser(UUID userId) {
        try {
            return (ArrayList<ModelGroupMember>) this.dao.queryBuilder().where()
                    .eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same filter as getMembersExceptSelf, but ordered case-insensitively and taking the logged-in
     * id from the holder's preferences instead of the session manager; null on failure.
     */
    public List<ModelGroupMember> getOtherMembers(UUID groupId) {
        try {
            Where<ModelGroupMember, String> where = this.dao.queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE").where();
            return where
                    .and(where.eq("groupId", groupId),
                            where.notIn("userId", getRepositoryHolder().getPreferences().getLoggedInUserUuid()))
                    .query();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Same filter and ordering as getMembersExceptSelf, capped by limit at four rows: a group with
     * ten other members yields the first four by userName.
     */
    public List<ModelGroupMember> getPreviewMembers(ModelGroup group) {
        List<ModelGroupMember> members = null;
        try {
            members = this.dao.queryBuilder()
                    .orderBy("userName", true).limit(4L)
                    .where()
                    .eq("groupId", group.getGroupId()).and()
                    .notIn("userId", ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Sets NOCASE ordering on the builder before returning its Where, so "bob" sorts before
     * "Carol", whereas a plain byte-wise order would put "Carol" first; callers add query()
     * themselves.
     */
    public Where<ModelGroupMember, String> groupQuery(UUID groupId) throws SQLException {
        QueryBuilder<ModelGroupMember, String> qb = this.dao
                .queryBuilder()
                .orderByRaw("userName COLLATE NOCASE");
        Where<ModelGroupMember, String> where = qb.where();
        return where.eq("groupId", groupId);
    }


    /**
     * Matches the role string exactly and applies no ordering; null on failure.
     */
    public List<ModelGroupMember> getMembersWithRole(ModelGroup group, String role) {
        List<ModelGroupMember> members = null;
        try {
            members = this.dao.queryBuilder().where()
                    .eq("groupId", group.getGroupId()).and()
                    .eq("role", role)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Only rows whose role is exactly "USER", sorted case-insensitively by name; null on failure.
     */
    public List<ModelGroupMember> getRegularMembers(UUID groupId) {
        List<ModelGroupMember> members = null;
        try {
            QueryBuilder<ModelGroupMember, String> qb = this.dao
                    .queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE");
            Where<ModelGroupMember, String> where = qb.where();

            members = where
                    .and(where.eq("groupId", groupId),
                            where.eq("role", "USER"))
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Combines the group id, the ADMIN or SUPERADMIN role test and a ne on the logged-in user's id
     * through where.and, and sorts by name without case.
     */
    public List<ModelGroupMember> getAdminsExceptSelf(UUID groupId) {

        try {

            QueryBuilder<ModelGroupMember, String> qb = this.dao
                    .queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE");
            Where<ModelGroupMember, String> where = qb.where();
            return where
                    .and(where.eq("groupId", groupId),
                            where.eq("role", "ADMIN")
                                    .or()
                                    .eq("role", "SUPERADMIN"),
                            where.ne("userId", ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()))
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure, because a successful query returns from inside the
        // try; callers get an empty list, never null.
        return new ArrayList<>();
    }


    /**
     * Same lookup as findMember but takes the group object; null when no row matches or on
     * failure.
     */
    public ModelGroupMember findGroupMember(ModelGroup group, UUID userId) {

        ModelGroupMember foundGroupMember = null;

        try {
            foundGroupMember = this.dao.queryBuilder().where()
                    .eq("groupId", group.getGroupId()).and()
                    .eq("userId", userId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return foundGroupMember;
    }

    /**
     * Writes one named column with a string value on the row matching groupMember's two ids; no
     * other field of groupMember is written. A failure is only logged.
     */
    public void updateMemberColumn(ModelGroupMember groupMember, String columnName, String columnValue) {
        UpdateBuilder<ModelGroupMember, String> updateBuilder = null;

        try {
            updateBuilder = this.dao.updateBuilder();

            updateBuilder.where()
                    .eq("userId", groupMember.getUserId()).and()
                    .eq("groupId", groupMember.getGroupId());

            updateBuilder.updateColumnValue(columnName, columnValue);

            updateBuilder.update();

        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();
        }
    }

    /**
     * Writes groupMember's role to the matching row. True means only that no SQLException was
     * raised; the row count from update is not checked, so true also comes back when no row
     * matched.
     */
    public boolean updateRole(ModelGroupMember groupMember) {

        UpdateBuilder<ModelGroupMember, String> updateBuilder = null;

        try {
            updateBuilder = this.dao.updateBuilder();

            updateBuilder.where()
                    .eq("userId", groupMember.getUserId()).and()
                    .eq("groupId", groupMember.getGroupId());

            updateBuilder.updateColumnValue("role", groupMember.getRole());
            updateBuilder.update();

        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Same pattern as updateRole, applied to userName, with the same meaning of true.
     */
    public boolean updateUserName(ModelGroupMember groupMember) {

        UpdateBuilder<ModelGroupMember, String> updateBuilder = null;

        try {
            updateBuilder = this.dao.updateBuilder();

            updateBuilder.where()
                    .eq("userId", groupMember.getUserId()).and()
                    .eq("groupId", groupMember.getGroupId());

            updateBuilder.updateColumnValue("userName", groupMember.getUserName());
            updateBuilder.update();

        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Removes every member row of the group whatever the role, and posts no event.
     */
    public void deleteByGroupId(UUID groupId) {
        try {
            // first we create a statement for deleting the group's members
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = this.dao.deleteBuilder();
            // delete based on the groupId field
            deleteBuilder.where().eq("groupId", groupId);
            // actually perform the delete
            this.dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.d("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
    }

    /**
     * Clears only the regular members: rows whose role is "USER" are deleted, while ADMIN and
     * SUPERADMIN rows stay in the group.
     */
    public boolean deleteUsersInGroup(UUID groupId) {
        try {
            // first we create a statement for deleting the group's members
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = this.dao.deleteBuilder();
            Where<ModelGroupMember,String> logArchiveWhere = dao.queryBuilder().where()
                    .eq("groupId", groupId);

            Where<ModelGroupMember,String> groupsWhere = dao.queryBuilder().where()
                    .eq("role", "ADMIN").or().eq("role", "SUPERADMIN");

            // delete only members with the USER role in this group
            deleteBuilder.where().eq("groupId", groupId).and().eq("role", "USER");
            // actually perform the delete

            this.dao.delete(deleteBuilder.prepare());
            // Posted only after the delete succeeds, so listeners reload the trimmed member list;
            // on failure the method returns false and posts nothing.
            EventBus.getDefault().post(new GroupRefreshEvent());
            return true;
        } catch (SQLException e) {
            Log.i("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }

        return false;
    }
}
