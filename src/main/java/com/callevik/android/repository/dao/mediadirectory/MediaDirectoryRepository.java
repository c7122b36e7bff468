/*
 * Reads and deletes media-directory rows through one ORMLite Dao keyed by UUID, filtering on the
 * groupId, uniqueId and directoryId columns. Instances come only from the static create factory,
 * which passes the holder to BaseDao and keeps the Dao for every query. Each method catches
 * SQLException, prints the stack trace and carries on. A failed delete is therefore silent, and a
 * failed lookup returns null just as a miss does.
 */
package com.callevik.android.repository.dao.mediadirectory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class MediaDirectoryRepository extends BaseDao<ModelMediaDirectory, UUID>
{
    private final Dao<ModelMediaDirectory, UUID> dao;

    /**
     * Private so that construction goes through create; the holder goes to BaseDao before the Dao
     * is stored.
     */
    private MediaDirectoryRepository(Dao<ModelMediaDirectory, UUID> dao, RepositoryHolder repositoryHolder)
    {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static MediaDirectoryRepository create(Dao<ModelMediaDirectory, UUID> dao, RepositoryHolder repositoryHolder)
    {
        return new MediaDirectoryRepository(dao, repositoryHolder);
    }

    /**
     * Builds one DELETE with a single equality on groupId, so every row of the group is removed in
     * one statement; matching no rows is not an error.
     */
    public void deleteByGroupId(UUID groupId)
    {
        try
        {
            DeleteBuilder<ModelMediaDirectory, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            dao.delete(deleteBuilder.prepare());
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void deleteByUniqueId(UUID uniqueID)
    {
        try
        {
            DeleteBuilder<ModelMediaDirectory, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("uniqueId", uniqueID);
            dao.delete(deleteBuilder.prepare());
        }catch (final SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void deleteByDirectoryId(UUID directoryID)
    {
        try
        {
            DeleteBuilder<ModelMediaDirectory, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("directoryId", directoryID);
            dao.delete(deleteBuilder.prepare());
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
    }

    public Dao<ModelMediaDirectory, UUID> getDao() {
        return dao;
    }

    /**
     * String overload of the uniqueId lookup: the id is compared as given, so it has to be in the
     * same text form the column stores. Returns the first match or null.
     */
    public ModelMediaDirectory findByUniqueId(String id)
    {
        ModelMediaDirectory directory = null;
        try
        {
            directory = dao.queryBuilder().where().eq("uniqueId", id).queryForFirst();
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
        return directory;
    }

    /**
     * Returns all rows of the group, an empty list when none match, or null only when the query
     * throws, so callers have to check for null.
     */
    public List<ModelMediaDirectory> findByGroupId(UUID id)
    {
        List<ModelMediaDirectory> mediaDirectories = null;
        try
        {
            mediaDirectories = dao.queryBuilder().where().eq("groupId", id).query();
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
        return mediaDirectories;
    }

    public ModelMediaDirectory findByUniqueIdAndGroupId(UUID uniqueId, UUID groupId)
    {
        ModelMediaDirectory directory = null;
        try
        {
            // uniqueId is compared as its string form while groupId is passed as a UUID; toString
            // runs before the query, so a null uniqueId throws NullPointerException, which the
            // SQLException catch does not handle.
            directory = dao.queryBuilder().where().eq("uniqueId", uniqueId.toString())
                    .and().eq("groupId", groupId).queryForFirst();
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
        if (directory != null)
        {
            return directory;
        } else
        {
            return null;
        }
    }

    /**
     * The row of this directory in this group, or null when there is none or the query fails.
     */
    public ModelMediaDirectory findByDirectoryIdAndGroupId(UUID directoryId, UUID groupId)
    {
        ModelMediaDirectory directory = null;
        try
        {
            // Same shape as the uniqueId variant: directoryId is converted with toString, so it
            // must not be null, and only the first matching row is returned.
            directory = dao.queryBuilder().where().eq(ModelMediaDirectory.COLUMN_DIRECTORY_ID, directoryId.toString())
                    .and().eq("groupId", groupId).queryForFirst();
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
        return directory;
    }

    public ModelMediaDirectory findByUniqueId(UUID id)
    {
        ModelMediaDirectory directory = null;
        try
        {
            directory = dao.queryBuilder().where().eq("uniqueId", id).queryForFirst();
        } catch (final SQLException e)
        {
            e.printStackTrace();
        }
        return directory;
    }
}
