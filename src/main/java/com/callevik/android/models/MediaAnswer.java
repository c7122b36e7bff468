/*
 * Holds one media attachment for forms, chat or directory entries, with its file metadata and its
 * download, upload and video compression flags. The path constructor copies the source file into
 * the media directory under a timestamped name. It then fills size, content type, name and, for
 * images and videos, a thumbnail read from the original path. Several getters turn a null flag
 * into false or a null progress into 0. getLocalUri and isLocalUriExist clear the downloaded and
 * queued flags whenever the stored file is gone. Equality compares url and caption, then either
 * the local file or the progress value, while the hash uses progress alone.
 */
package com.callevik.android.models;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaAnswer implements Serializable {
    /**
     * IMAGE_TYPE and VIDEO_TYPE are matched as substrings of the lowercased content type in the
     * path constructor, so any content type containing "image" or "video" gets a thumbnail.
     */
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    public static final String TEXT_TYPE = "text/plain";
    public static final String AUDIO_TYPE = "audio";
    public static final String APK_FORMAT =  "application/vnd.android.package-archive";
    public static final String PNG_TYPE = "image/png";
    public static final String GIF_TYPE = "image/gif";
    public static final String JPEG_TYPE = "image/jpeg";
    public static final String AUDIO_MPEG_TYPE = "audio/mpeg";
    public static final String PDF_TYPE = "application/pdf";
    public static final String XLS_TYPE = "application/vnd.ms-excel";
    public static final String XLSX_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String DOC_TYPE = "application/msword";
    public static final String DOCX_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PPT_TYPE = "application/vnd.ms-powerpoint";
    public static final String PPTX_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final long serialVersionUID = 2351333219289239224L;
    public static final String FORM_TYPE_MEDIA = "FORM_TYPE_MEDIA";
    public static final String CHAT_TYPE_MEDIA = "CHAT_TYPE_MEDIA";
    public static final String DIRECTORY_TYPE_MEDIA = "DIRECTORY_TYPE_MEDIA ";
    public UUID senderId;
    private String formAnswerFieldKeyName;
    /**
     * Filled lazily with a random UUID string by getLocalMediaId when empty.
     */
    private String localMediaId;
    private String name;
    private String contentType;
    private Long clientTimestamp;
    /**
     * Byte length of the copied file; getDisplaySize formats this value rather than reading
     * displaySize.
     */
    private long size;
    private String displaySize;
    private String url;
    /**
     * Absolute path of the copy inside the media directory, or null when the copy failed.
     */
    private String localUri;
    private String caption;
    private Boolean downloaded;
    private LinkPreview linkPreview;
    private double latitude;
    private double longitude;
    private String address;
    private boolean selected;
    private boolean permissionGranted;
    private String mediaType;
    private boolean externalMedia;
    private boolean fetchedMediaDownloadQueue;
    private String parentClassForMedia;
    private String parentId;
    private Boolean downloading;
    private Boolean queued;
    private String errorMessage;
    //  Compression
    private Boolean videoCompressed;
    private Boolean isCompressing;
    private int videoCompressProgress;

    //Upload
    private Boolean uploaded;
    private Boolean uploading;
    /**
     * Null reads as 0 through getProgress; this is also the only field hashCode uses.
     */
    private Integer progress;

    /**
     * Thumbnail bytes produced by MediaFileUtils from the source path; stays null when the content
     * type contains neither image nor video.
     */
    private byte[] thumbnail;


    /**
     * Splits the file name at its last dot: for "archive.tar.gz" the base is "archive.tar" and the
     * extension ".gz". A name without a dot keeps the whole name as base and gets an empty
     * extension.
     */
    public MediaAnswer(String filePath) {
        File file = new File(filePath);
        String originalFileName = file.getName();
        String name = file.getName().contains(".") ?
                file.getName().substring(0, file.getName().lastIndexOf(".")) :
                originalFileName;

        // The millisecond timestamp makes copies of the same file picked at different times land
        // under different names, e.g. photo.jpg becomes photo_<millis>.jpg.
        Long timestamp = System.currentTimeMillis();
        File directory = MediaFileUtils.getMediaDirectory();

        String ext = file.getName().contains(".") ?
                file.getName().substring(file.getName().lastIndexOf(".")) :
                "";

        // Copy the file into the media directory under a timestamped name
        String newPath = directory.getAbsolutePath() + "/" + name + "_" + timestamp + ext;

        File newFile = new File(newPath);
        // If the copy fails, any partial copy at newPath is removed and localUri stays null, which
        // callers check before using the answer.
        try {
            InputStream in = new FileInputStream(filePath);
            OutputStream out = new FileOutputStream(newPath);

            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the len bytes
            // actually read are written.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
            out.close();

        } catch (IOException exception) {
            exception.printStackTrace();
            newFile.delete();
            newPath = null;
        }

        // These steps run even after a failed copy: newFile is then missing, so File.length gives
        // 0, while content type and thumbnail are still read from the original filePath.
        setDisplaySize(MediaFileUtils.getReadableSize(newFile));
        setLocalUri(newPath);
        setSize(newFile.length());
        setContentType((String) MediaFileUtils.getFileDetails(filePath).get("type"));
        // The stored name keeps the original file name with its extension; the timestamped name
        // appears only in localUri.
        setName(file.getName());
        if (getContentType().toLowerCase().contains(IMAGE_TYPE)) {
            setThumbnail(MediaFileUtils.getImageThumbnail(filePath));
        } else if (getContentType().toLowerCase().contains(VIDEO_TYPE)) {
            setThumbnail(MediaFileUtils.getVideoThumbnail(filePath));
        }
    }

    /**
     * Runs the full copy first, then sets the caption.
     */
    public MediaAnswer(String filePath, String caption) {
        this(filePath);
        this.caption = caption;
    }


    /**
     * Leaves every field at its default, so the null-to-false getters report false and getProgress
     * reports 0 until setters fill them.
     */
    public MediaAnswer() {
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCaption() {
        return caption;
    }

    public Long getClientTimestamp() {
        return clientTimestamp;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Formatted from size on every call; the value passed to setDisplaySize is not read here.
     */
    public String getDisplaySize() {
        return MediaFileUtils.formatSize(size);
    }

    /**
     * A null flag, including one cleared by getLocalUri, reads as false.
     */
    public Boolean getDownloaded() {
        if (downloaded == null) {
            return false;
        }
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFormAnswerFieldKeyName() {
        return formAnswerFieldKeyName;
    }

    public double getLatitude() {
        return latitude;
    }

    public LinkPreview getLinkPreview() {
        return linkPreview;
    }

    /**
     * The first read of an empty id assigns a random UUID, and later reads return that same value,
     * so the id stays stable for this object once read.
     */
    public String getLocalMediaId() {
        if (ObjectUtils.isEmpty(localMediaId)) {
            localMediaId = UUID.randomUUID().toString();
        }
        return localMediaId;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    /**
     * Returns the path only while the file still exists on disk. Otherwise it clears downloaded
     * and queued, so the item reads as neither, and returns null. The stored localUri itself is
     * left unchanged.
     */
    public String getLocalUri() {
        if (localUri != null && MediaFileUtils.isExistingFile(localUri)) {
            return this.localUri;
        }
        downloaded = null;
        queued = null;
        return null;
    }


    /**
     * Returns the stored path without checking the disk and without touching any flags.
     */
    public String getLocalUriString() {
        if (localUri == null) {
            return null;
        } else {
            return this.localUri;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public String getParentClassForMedia() {
        return parentClassForMedia;
    }

    public String getParentId() {
        return parentId;
    }

    public Boolean getQueued() {
        if (queued == null) {
            return false;
        }
        return queued;
    }

    public UUID getSenderId() {
        return senderId;
    }

    public long getSize() {
        return size;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public Boolean getUploaded() {
        if (uploaded == null) {
            return false;
        }
        return uploaded;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike the other flag getters, this returns the raw Boolean, which may be null.
     */
    public Boolean isCompressing() {
        return isCompressing;
    }

    public Boolean isDownloading() {
        if (downloading == null) {
            return false;
        }
        return downloading;
    }

    public boolean isExternalMedia() {
        return externalMedia;
    }

    public boolean isFetchedMediaDownloadQueue() {
        return fetchedMediaDownloadQueue;
    }

    /**
     * Same existence check and flag reset as getLocalUri, but it reports a boolean and clears the
     * flags through the setters.
     */
    public boolean isLocalUriExist() {
        boolean isUriExist = MediaFileUtils.isExistingFile(this.localUri);

        if (!isUriExist) {
            this.setDownloaded(null);
            this.setQueued(null);
            return false;
        } else {
            return true;
        }
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public boolean isSelected() {
        return selected;
    }

    public Boolean isUploading() {
        if (uploading == null) {
            return false;
        }
        return uploading;
    }

    /**
     * Returns the raw Boolean, which may be null.
     */
    public Boolean isVideoCompressed() {
        return videoCompressed;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClientTimestamp(Long clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public void setCompressing(Boolean compressing) {
        isCompressing = compressing;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public void setDownloading(Boolean downloading) {
        this.downloading = downloading;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExternalMedia(boolean externalMedia) {
        this.externalMedia = externalMedia;
    }

    public void setFetchedMediaDownloadQueue(boolean fetchedMediaDownloadQueue) {
        this.fetchedMediaDownloadQueue = fetchedMediaDownloadQueue;
    }

    public void setFormAnswerFieldKeyName(String formAnswerFieldKeyName) {
        this.formAnswerFieldKeyName = formAnswerFieldKeyName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLinkPreview(LinkPreview linkPreview) {
        this.linkPreview = linkPreview;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentClassForMedia(String parentClassForMedia) {
        this.parentClassForMedia = parentClassForMedia;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public void setQueued(Boolean queued) {
        this.queued = queued;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSenderId(UUID senderId) {
        this.senderId = senderId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUploading(Boolean uploading) {
        this.uploading = uploading;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCompressProgress(int videoCompressProgress) {
        this.videoCompressProgress = videoCompressProgress;
    }

    public void setVideoCompressed(Boolean videoCompressed) {
        this.videoCompressed = videoCompressed;
    }

    public Integer getProgress() {
        if(progress==null) {
            return 0;
        }
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    /**
     * Both urls must be null or both set, and captions must match through ObjectUtils.isEqual. Set
     * urls compare ignoring case, so "A.png" and "a.png" match.
     */
    @Override
    public boolean equals(Object o){
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaAnswer other = (MediaAnswer) o;
        if (this.url != null && other.getUrl() == null) {
            return false;
        }
        if (this.url == null && other.getUrl() != null) {
            return false;
        }
        if (!ObjectUtils.isEqual(this.caption, other.getCaption())) {
            return false;
        }
        if (this.url != null && other.getUrl() != null && !other.getUrl().equalsIgnoreCase(this.url)) {
            return false;
        }
        // When progress is empty on both sides, or 0 on both, and the device runs KITKAT or later,
        // equality depends on getLocalUri. That call also clears flags on any side whose file is
        // gone, and two items with missing files compare equal as null. Otherwise progress
        // decides, e.g. 40 and 40 are equal whatever the files.
        if ((ObjectUtils.isEmpty(this.progress) && ObjectUtils.isEmpty(other.progress) ||
                ObjectUtils.isEqual(this.progress, other.progress) && ObjectUtils.isEqual(other.progress, 0))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(this.getLocalUri(), other.getLocalUri());
        }
        return Objects.equals(this.progress, other.progress);
    }

    /**
     * Hashes progress alone; url, caption and the local path do not affect the hash.
     */
    @Override
    public int hashCode(){
        return Objects.hash(this.progress);
    }
}
