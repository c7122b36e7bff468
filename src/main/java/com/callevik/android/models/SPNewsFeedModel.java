/*
 * Maps a news feed post both from JSON, where Jackson skips unknown properties, and to the ORMLite
 * table feedsAndPost, with postId as its id column. The static upsertPost and deletePost methods
 * take the repository from RepositoryHolder.Companion and look the post up by nodeId and postId.
 * They then write or delete through the repository's DAO and announce the change on the default
 * EventBus. Through BaseMediaInterface the post exposes mediaInfo as its media answer,
 * createdByName as its name and postId as its unique id.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.repository.RepositoryHolder.InstanceProvider;
import com.callevik.android.events.PostUpdateEvent;
import com.callevik.android.events.NewPostEvent;
import com.callevik.android.events.PostRemoveEvent;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This POJO holds the news feed attributes
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "feedsAndPost")
public class SPNewsFeedModel implements Serializable,BaseMediaInterface {
	public static final String POLL_FEED = "POLL";
	private static final long serialVersionUID = 4917715725888356502L;
 /**
  * These three strings equal the field names nodeId, createdOn and postId, which ORMLite uses as
  * column names by default, so they stay valid column names only while those fields keep their
  * names.
  */
 public static final String FEED_POST_NODE_ID="nodeId";
public static final String CREATED_ON="createdOn";
 public static final String FEED_POST_ID="postId";
	public static final String QUEUED_POST_STATE = "QUEUED";
	public static final String SENT_POST_STATE = "SENT";
	public static final String RETRY_POST_STATE = "RETRY";
	public static final String LOADER_FEED = "LOADER";
	/**
	 * Upper-case and lower-case spellings are separate constants, and String comparison is
	 * case-sensitive, so a check must use the spelling the stored value actually has.
	 */
	public static final String TEXT_FEED_CAPITAL="TEXT";
	public static final String TEXT_FEED_SMALL="text";
	public static final String MEDIA_FEED_CAPITAL="MEDIA";
	public static final String MEDIA_FEED_SMALL="media";
	public static final String MEDIA_IMAGE_FEED_CAPITAL="IMAGE";
	public static final String MEDIA_IMAGE_FEED_SMALL="image";
	public static final String MEDIA_VIDEO_FEED_CAPITAL="VIDEO";
	public static final String MEDIA_DOCUMENT_FEED_SMALL="document";

	public static final String MEDIA_VIDEO_FEED_SMALL="video";
	// PRIMITIVE ATTRIBUTES
	@DatabaseField
	private String companyId;
	@DatabaseField
	private String title;
	/**
	 * postId alone is the primary key, so createOrUpdate in upsertPost replaces any stored row
	 * with the same postId, whatever its nodeId.
	 */
	@DatabaseField(id = true)
	private  String postId;
	@DatabaseField
	private String nodeId;
	@DatabaseField
	private String description;
	@DatabaseField
	private String hash;
	@DatabaseField
	private String createdBy;
	@DatabaseField
	private String createdByName;
	@DatabaseField
	private String identifier;
	@DatabaseField
	private String type;
	@DatabaseField
	private String rank;
	@DatabaseField
	private Long createdOn;
	@DatabaseField
	private String ttl;
	@DatabaseField
	private String postType;
	@DatabaseField
	private String url;
	// COMPLEX ATTRIBUTES
	@DatabaseField( dataType = DataType.SERIALIZABLE)
	private ModelPoll poll;
	/**
	 * Has no DatabaseField annotation, so ORMLite neither stores nor loads it; a post read from
	 * the table has comments null unless it is set afterwards, while Jackson can still fill it
	 * from JSON.
	 */
	private ArrayList<ModelComment> comments;
	@DatabaseField
	private String postState;
	@DatabaseField
	private String message;
	@DatabaseField
	private boolean likeFetched;
	/**
	 * Stored as one Java-serialized blob, so every key and value put in it must be Serializable,
	 * and its contents cannot be queried as columns.
	 */
	@DatabaseField( dataType = DataType.SERIALIZABLE)
	private HashMap likeInfo;
	/**
	 * Also stored as a serialized blob; MediaAnswer must stay Serializable and compatible with
	 * blobs already saved.
	 */
	@DatabaseField( dataType = DataType.SERIALIZABLE)
	private MediaAnswer mediaInfo;

	/*creating or updating post in db*/
	public static void upsertPost(SPNewsFeedModel feed)
	{
		// A null feed returns at once, with no database write and no event.
		if(ObjectUtils.isNull(feed))
			return;

		try {
			InstanceProvider provider = RepositoryHolder.Companion;
			//post already stored
			if(provider.getInstance().getModelFeedAndPostRepository()
					.findByNodeIdAndPostId(feed.getNodeId(),feed.getPostId())!=null)
			{
				// Uses createOrUpdate even though the row exists, so the stored row is replaced by
				// every persisted field of this object, nulls included.
				provider.getInstance().getModelFeedAndPostRepository()
						.getDao().createOrUpdate(feed);
				// An existing post fires PostUpdateEvent, while a new post fires
				// NewPostEvent. Listeners tell an update from an insert only by which event they
				// get.
				EventBus.getDefault().post(new PostUpdateEvent(feed));

			}
			else {
				provider.getInstance().getModelFeedAndPostRepository()
						.getDao().createOrUpdate(feed);
				EventBus.getDefault().post(new NewPostEvent(feed));
			}
		} catch (SQLException e) {
			// A SQLException from the lookup or the write is printed and swallowed, so the caller
			// gets no signal and no event is posted for that call.
			e.printStackTrace();
		}
	}
	/*deleting post from db*/
public static void deletePost(SPNewsFeedModel feed) {
	if (ObjectUtils.isNull(feed))
		return;

	try {
		InstanceProvider provider = RepositoryHolder.Companion;
		// The row found here, not the passed object, is deleted and sent in PostRemoveEvent, so
		// listeners get the stored values even if the caller's copy differs.
		SPNewsFeedModel feedFound = provider.getInstance().getModelFeedAndPostRepository()
				.findByNodeIdAndPostId(feed.getNodeId(), feed.getPostId());
		// When no row matches, nothing is deleted and no event fires.
		if (ObjectUtils.isNotNull(feedFound)) {
			provider.getInstance().getModelFeedAndPostRepository()
					.getDao().delete(feedFound);
			EventBus.getDefault().post(new PostRemoveEvent(feedFound));

		}
	} catch (SQLException e) {
		// Errors are printed and swallowed, as in upsertPost.
		e.printStackTrace();
	}
}




	public ArrayList<ModelComment> getComments() {
		return comments;
	}
	public String getCompanyId() {
		return companyId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedByName() {
		return createdByName;
	}
	public Long getCreatedOn() {
		return createdOn;
	}
	public String getDescription() {
		return description;
	}

	public String getHash() {
		return hash;
	}

	public String getIdentifier() {
		return identifier;
	}

	public HashMap getLikeInfo() {
		return likeInfo;
	}

	/**
	 * Returns the same mediaInfo object as getMediaInfo.
	 */
	@Override
	public MediaAnswer getMediaAnswer() {
		return mediaInfo;
	}

	public MediaAnswer getMediaInfo() {
		return mediaInfo;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The interface's name is the author's display name, createdByName, not the title.
	 */
	@Override
	public String getName() {
		return createdByName;
	}

	public String getNodeId() {
		return nodeId;
	}
	public ModelPoll getPoll() {
		return poll;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostState() {
		return postState;
	}

	public String getPostType() {
		return postType;
	}
	public String getRank() {
		return rank;
	}

	public String getTitle() {
		return title;
	}

	public String getTtl() {
		return ttl;
	}

	public String getType() {
		return type;
	}

	/**
	 * postId doubles as the unique id, matching its role as the table's primary key.
	 */
	@Override
	public String getUniqueId() {
		return postId;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLikeFetched() {
		return likeFetched;
	}

	public void setComments(ArrayList<ModelComment> comments) {
		this.comments = comments;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}
	public void setCreatedOn(Long createdOn) {
		this.createdOn = createdOn;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public void setLikeFetched(boolean likeFetched) {
		this.likeFetched = likeFetched;
	}
	public void setLikeInfo(HashMap likeInfo) {
		this.likeInfo = likeInfo;
	}

	public void setMediaInfo(MediaAnswer mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public void setMessage(String message) {
		this.message = message;
	}
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
	public void setPoll(ModelPoll poll) {
		this.poll = poll;
	}

	/**
	 * Changing postId changes which row upsertPost and deletePost act on.
	 */
	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostState(String postState) {
		this.postState = postState;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
