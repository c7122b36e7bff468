/*
 * Stores one media item of a group as a row of media_files, keeping its descriptive data as a
 * serialized map, and announces changes over the default EventBus. createOrUpdate saves the row
 * and posts a MediaSaveEvent, then looks up the item's directory and posts a MediaEvent with a
 * MediaAnswer built from the map. deleteFromDb removes the row and posts a DirectoryDeletedEvent.
 * getMediaAnswerObject is the shared map-to-MediaAnswer step, and getName repeats the directory
 * lookup to get a display name.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.events.DirectoryDeletedEvent;
import com.callevik.android.events.MediaSaveEvent;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.MediaEvent;
import com.callevik.android.utils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * ModelMedia maintains information related to a media file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "media_files")
public class ModelMedia extends BaseModel implements Serializable, BaseMediaInterface {

    @DatabaseField
    private String groupId;

    /**
     * String primary key; createOrUpdate checks it to choose between an update and an insert.
     */
    @DatabaseField(id = true, columnName = ModelMedia.COLUMN_MEDIA_ID)
    private String mediaId;

    @DatabaseField(columnName = ModelMedia.COLUMN_NAME_DIRECTORY_ID)
    private String directoryId;

    @DatabaseField(columnName = ModelMedia.COLUMN_NAME_ADDEDBY)
    private String addedBy;

    @DatabaseField(columnName = ModelMedia.COLUMN_NAME_ADDEDON)
    private String addedOn;

    /**
     * Not a database column, so Java serialization keeps it but reading the row back from the
     * table does not.
     */
    private Date date;

    /**
     * Stored as one serialized column, so every value put in the map must itself be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap mediaInfo;

    @DatabaseField
    private String type;

    @DatabaseField
    private String status;

    public static final String SENT = "SENT";
    public static final String FAILED = "FAILED";

    public static final String COLUMN_MEDIA_ID = "mediaId";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_NAME_DIRECTORY_ID = "directoryId";
    public static final String COLUMN_DIRECTORY_NAME = "description";
    public static final String COLUMN_NAME_ADDEDBY = "addedBy";
    public static final String COLUMN_NAME_ADDEDON = "addedOn";
    public static final String COLUMN_NAME_UPLOAD_STATUS = "uploadStatus";
    public static final String COLUMN_MEDIA_URL = "url";
    public static final String COLUMN_NAME_ACTUAL_URL = "localUrl";
    public static final String MODEL_MEDIA_CLASS_NAME = "modelMedia";

    public ModelMedia() {
    }

    /**
     * Rewrites the map it is given: a non-empty String thumbnail is replaced by its UTF-8 bytes,
     * and then Jackson converts the whole map into a MediaAnswer. The caller's map keeps the
     * replacement, so a second call on the same map finds a byte array, fails the instanceof
     * String test and leaves it alone. The map must be non-null.
     */
    public static MediaAnswer getMediaAnswerObject(HashMap mediaInfo) {
        if (mediaInfo.containsKey("thumbnail") && mediaInfo.get("thumbnail") instanceof String && ObjectUtils.isNotEmpty((String) mediaInfo.get("thumbnail"))) {
            String thumbNail = (String) mediaInfo.get("thumbnail");
            if (ObjectUtils.isNotEmpty(thumbNail)) {
                byte[] thumbnailValue = new byte[0];
                // Every Java platform must support UTF-8, so the catch is not expected to run; if
                // it did, an empty array would be stored.
                try {
                    thumbnailValue = thumbNail.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mediaInfo.put("thumbnail", thumbnailValue);
            }
        }
        MediaAnswer mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaInfo, MediaAnswer.class);
        return mediaAnswer;
    }

    public void createOrUpdate() {
        try {
            RepositoryHolder.Companion repositoryHolder = RepositoryHolder.Companion;
            // The id check chooses update or create, and the Boolean in MediaSaveEvent reports
            // which one ran: TRUE for an existing row, FALSE for a new one.
            boolean isUpdatingExistingMedia = repositoryHolder.getInstance().getModelMediaRepository().getDao().idExists(mediaId);
            if (isUpdatingExistingMedia) {
                repositoryHolder.getInstance().getModelMediaRepository().getDao().update(this);
                EventBus.getDefault().post(new MediaSaveEvent(this, Boolean.TRUE));
            } else {
                repositoryHolder.getInstance().getModelMediaRepository().getDao().create(this);
                EventBus.getDefault().post(new MediaSaveEvent(this, Boolean.FALSE));
            }

            // directoryId must hold a UUID, because fromString throws on null or other text and
            // that exception is not caught here. The round trip always searches with the canonical
            // lower-case form; for example, upper-case hex in directoryId is lowered first.
            ModelMediaDirectory modelMediaDirectory = repositoryHolder.getInstance().getModelMediaDirectoryRepository().findByUniqueId(UUID.fromString(directoryId).toString());
            // A missing directory gives an empty name rather than null.
            String mediaDirectoryName = ObjectUtils.isNotNull(modelMediaDirectory) ? modelMediaDirectory.getLocalisedName() : "";
            MediaAnswer mediaAnswer = getMediaAnswerObject(getMediaInfo());
            MediaEvent mediaEvent = new MediaEvent(mediaId, mediaAnswer, mediaDirectoryName);
            EventBus.getDefault().post(mediaEvent);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteFromDb() {
        // The row is removed before the event is posted, so listeners find it already gone from
        // the table.
        delete();
        EventBus.getDefault().post(new DirectoryDeletedEvent(getGroupId(), getDirectoryId(), getMediaId()));
    }


    public String getAddedBy() {
        return addedBy;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public Date getDate() {
        return date;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Passes the stored map itself, so the thumbnail conversion done by getMediaAnswerObject
        // stays in this object.
        return getMediaAnswerObject(mediaInfo);
    }

    public String getMediaId() {
        return mediaId;
    }

    public HashMap getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public String getName() {
        // Uses the same lookup as createOrUpdate, with the same need for directoryId to parse as a
        // UUID; returns an empty string when no directory is found.
        ModelMediaDirectory modelMediaDirectory = RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByUniqueId(UUID.fromString(directoryId).toString());
        if (ObjectUtils.isNotNull(modelMediaDirectory)) {
            return modelMediaDirectory.getLocalisedName();
        } else {
            return "";
        }
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUniqueId() {
        return mediaId;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaInfo(HashMap mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
