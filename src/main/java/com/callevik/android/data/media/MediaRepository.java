/*
 * Saves, reads and deletes media records through an ORMLite Dao keyed by a string id. Media are
 * saved in bulk for a group, looked up by mediaId or by directoryId, and deleted by primary key.
 */
package com.callevik.android.data.media;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.ModelMedia;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaRepository extends BaseDao<ModelMedia, String> {

    private final Dao<ModelMedia, String> dao;

    private MediaRepository(Dao<ModelMedia, String> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static MediaRepository create(Dao<ModelMedia, String> dao, RepositoryHolder repositoryHolder) {
        return new MediaRepository(dao, repositoryHolder);
    }

    public Dao<ModelMedia, String> getDao() {
        return dao;
    }

    /**
     * A query failure goes to the caller instead of being caught; null when no row matches.
     */
    public ModelMedia getMediaById(UUID mediaId) throws SQLException {

        ModelMedia mediaById = null;
        mediaById = this.dao.queryBuilder().where()
                .eq("mediaId", mediaId)
                .queryForFirst();
        return mediaById;
    }

    /**
     * Each item is stamped with groupId and then inserted or updated by its id, so saving the same
     * list twice does not duplicate rows. A failure on one item is printed and the loop goes on. A
     * null or empty list is only logged.
     */
    public void saveMedia(List<ModelMedia> mediaList,String groupId) {
        if(mediaList == null || mediaList.size() == 0){
            Log.d("mediaInfo", "media already exist");
        }else{
            for(ModelMedia media: mediaList){
                try {
                    media.setGroupId(groupId);
                    this.dao.createOrUpdate(media);
                }catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes by primary key; an unknown id deletes nothing, and a failure is only printed.
     */
    public void deleteMedia(String mediaId){
        try {
            this.dao.deleteById(mediaId);
        }catch (SQLException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Never returns null: a failed query and an empty result both yield an empty list.
     */
    public List<ModelMedia> getMediaByDirectory(String directoryId){
        List<ModelMedia> result=null;
        try {
            result = this.dao.queryBuilder()
                    .where().eq("directoryId",directoryId).query();

        }catch (SQLException e){
            e.printStackTrace();
        }
        if(result==null){
            result=new ArrayList<ModelMedia>();
        }
        return result;
    }
}
