/*
 * Builds the payload describing one file to upload, taking file facts from a MediaAnswer's local
 * copy and the target from a directory entry or a chat. Content type, extension and size come from
 * the file on disk. The answer's stored content type is used only when no MIME type is found for
 * the path. A ModelMedia target fills directoryId and groupId, a ModelChat fills groupId or else
 * userId, and companyId and profileType are left to the setters.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.File;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaUploadPojo implements Serializable {
    private static final String PROFILE_TYPE_COMPANY = "COMPANY";

    private static final long serialVersionUID = -2710872034919198144L;
    private String contentType;
    /**
     * Carries the answer's form field key name.
     */
    private String compositeKey;
    private String companyId;
    private String userId;
    private String groupId;
    private String fileExtension;
    private String fileName;
    private String filePath;
    /**
     * Kept as the string form of the value from MediaFileUtils.getFileSize.
     */
    private String fileSize;
    private String profileType;
    private String directoryId;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompositeKey() {
        return compositeKey;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getUserId() {
        return userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompositeKey(String compositeKey) {
        this.compositeKey = compositeKey;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The answer's local file must exist: getLocalUri returns null for a missing file, and new
     * File(null) throws NullPointerException. Each getLocalUri call here rechecks the disk.
     */
    public MediaUploadPojo(MediaAnswer mediaAnswer, Object data) {
        File file = new File(mediaAnswer.getLocalUri());
        String mimeType = MediaFileUtils.getMimeType(mediaAnswer.getLocalUri());
        // Prefers the MIME type derived from the path; an empty result falls back to the content
        // type recorded when the answer was created.
        this.setContentType(ObjectUtils.isEmpty(mimeType) ? mediaAnswer.getContentType() :
                mimeType);
        this.setFileName(mediaAnswer.getName());
        this.setCompositeKey(mediaAnswer.getFormAnswerFieldKeyName());
        this.setFileExtension(MediaFileUtils.getExtension(mediaAnswer.getLocalUri()));
        this.setFileSize(MediaFileUtils.getFileSize(file).toString());
        // Any other data, including null since instanceof is false for null, leaves directoryId,
        // groupId and userId unset.
        if (data instanceof ModelMedia) {
            ModelMedia directoryEntry = (ModelMedia) data;
            this.setDirectoryId(directoryEntry.getDirectoryId());
            this.setGroupId(directoryEntry.getGroupId());
        } else if (data instanceof ModelChat) {
            ModelChat chatEntry = (ModelChat) data;
            // A group chat targets the group and only a direct chat uses the recipient id, so this
            // branch never sets both groupId and userId.
            if (chatEntry.getGroupId() != null) {
                this.setGroupId(chatEntry.getGroupId().toString());
            } else {
                this.setUserId(chatEntry.getToUserId().toString());
            }
        }
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public MediaUploadPojo() {}
}
