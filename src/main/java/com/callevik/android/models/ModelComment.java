/*
 * Holds one comment, on a chat or on an entity such as a post, as an ORMLite row in table
 * "ModelComment" keyed by commentId, and as a Jackson-mapped object. The static upsert creates or
 * updates the row. It picks localTimeStamp and unseen from whether a row already exists and
 * whether the matching chat or post screen is open. For comments whose entityType is not
 * ENTITY_TYPE_POST it then refreshes the owning chat's latest-comment JSON, comment count and
 * unseen flag, or stores a placeholder chat when none exists. upsertWithoutTimeStamp does the same
 * write and chat refresh but leaves the comment's own fields as given. Each static method catches
 * SQLException and only prints it, so callers get no failure signal.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Unknown JSON properties are skipped rather than failing the mapping, so the server may send
 * fields this class lacks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelComment")
public class ModelComment extends BaseModel implements Serializable {


   // Constant String Values
   public static String COMMENT_MESSAGE = "commentText";
   /**
    * These column-name strings repeat the columnName values of the fields below, for use in
    * queries; they are not final.
    */
   public static String FROM_ID = "fromUserId";



   public static String COMMENT_ID = "commentId";
   public static String CHILD_COMMENT_ID = "childCommentId";
   public static String CHAT_ID = "chatId";
   public static String GROUP_ID = "groupId";
   public static String ENTITY_TYPE = "entityType";
   /**
    * A value of entityType, not a column name: upsert compares entityType against it to split post
    * comments from chat comments.
    */
   public static String ENTITY_TYPE_POST = "POST";
   public static String ENTITY_ID = "entityId";
   public static String PARENT_COMMENT_ID = "parentCommentId";
   public static String NODE_ID = "nodeId";
   public static String STATUS = "status";
   public static String LOCAL_TIME_STAMP = "localTimeStamp";
   public static String SERVER_TIME_STAMP = "serverTimeStamp";
   public static String UNSEEN = "unseen";
   public static String FROM_PHONE = "fromPhone";
   public static String RETRY = "retry";

   private static final long serialVersionUID = -3962089604569850911L;

   @DatabaseField(columnName = "commentText")
   String commentText;

   @DatabaseField(columnName = "fromUserId")
   UUID fromUserId;

   @DatabaseField(columnName = "chatId")
   UUID chatId;

   @DatabaseField(columnName = "groupId")
   UUID groupId;

   @DatabaseField(columnName = "entityType")
   String entityType;

   @DatabaseField(columnName = "entityId")
   String entityId;

   @DatabaseField(columnName = "parentCommentId")
   UUID parentCommentId;

   @DatabaseField(columnName = "nodeId")
   String nodeId;

   /**
    * Primary key: upsert looks rows up by it and upsertWithoutTimeStamp checks it with idExists,
    * so two objects with the same commentId share one row.
    */
   @DatabaseField(id = true, columnName = "commentId")
   UUID commentId;

   @DatabaseField(columnName = "status")
   String status;

   /**
    * Set on the device, not by the server; upsert overwrites it on every call, by the rules in its
    * timestamp branch.
    */
   @DatabaseField(columnName = "localTimeStamp")
   Long localTimeStamp;

   /**
    * The JSON property "timestamp" fills this field, which is stored in column serverTimeStamp.
    */
   @JsonProperty("timestamp")
   @DatabaseField(columnName = "serverTimeStamp")
   Long serverTimeStamp;

   /**
    * DataType.SERIALIZABLE stores the whole template as Java-serialized bytes in a single column.
    */
   @DatabaseField(dataType = DataType.SERIALIZABLE)
   NotificationChatTemplate formattedText;

   @DatabaseField(columnName = "fromPhone")
   String fromPhone;

   @DatabaseField
   private String name;

   @DatabaseField(columnName = "parentId")
   UUID parentId;

   /**
    * When true, upsert marks the owning chat as not having all comments sent; getRetry reads a
    * null as false.
    */
   @DatabaseField(columnName = "retry")
   Boolean retry;


    /**
     * Starts false; upsert sets it true only for a new incoming comment whose chat or post screen
     * is closed.
     */
    @DatabaseField(columnName = "unseen")
    private boolean unseen = false;

   @DatabaseField
   private String senderType;

   private Boolean possibleDuplicate;

   /**
    * Read by deleteIfLocalChatExistsWithHash as the text form of a commentId.
    */
   private String hash;

   private boolean highlight;

   /**
    * No-argument constructor for ORMLite and Jackson, which create the object first and then fill
    * its fields.
    */
   public ModelComment() {
   }

   /**
    * Creates a comment in a chat
    */
   public ModelComment(String commentText, UUID fromUserId, UUID chatId, UUID groupId) {
      // entityType, entityId and nodeId stay null, so upsert handles this comment through the chat
      // branch. A random commentId means each new object gets its own row.
      setCommentText(commentText);
      setFromUserId(fromUserId);
      setChatId(chatId);
      setGroupId(groupId);

      //Setting Local timestamp
      setLocalTimeStamp(System.currentTimeMillis());


      //Generating New random commentId
      setCommentId(UUID.randomUUID());

   }

   /**
    * Creates a comment on an entity such as a post
    */
   public ModelComment(String commentText, UUID fromUserId, String entityId, String nodeId, String entityType) {
      // chatId and groupId stay null. In upsert, only the ENTITY_TYPE_POST branches avoid calling
      // getChatId().toString().
      setCommentText(commentText);
      setFromUserId(fromUserId);
      setNodeId(nodeId);
      setEntityType(entityType);

      //Setting Local timestamp
      setLocalTimeStamp(System.currentTimeMillis());

      setEntityId(entityId);

      //Generating New random commentId
      setCommentId(UUID.randomUUID());
   }


   /**
    * Does nothing when hash is null or no row has that id; otherwise it deletes the row whose
    * commentId equals UUID.fromString(hash). UUID.fromString throws IllegalArgumentException for
    * text that is not a UUID, and that exception is not caught here.
    */
   public void deleteIfLocalChatExistsWithHash() throws SQLException {

      if (this.hash != null) {
         if (RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().idExists(UUID.fromString(this.getHash()))) {
            RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().deleteById((UUID.fromString(this.getHash())));
         }
      }

   }

   /**
    * The event is posted only after the delete returns; if the delete throws, the stack trace is
    * printed and no event is posted.
    */
   public static void delete(ModelComment modelComment) {
      try {

         RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().delete(modelComment);
         EventBus.getDefault().post(modelComment);

      } catch (SQLException error) {
         error.printStackTrace();
      }

   }


   /**
    * Worked timestamp case: a stored row has localTimeStamp 1000. With forceUpdateTimeStamp false
    * the incoming comment keeps 1000; with true it gets the current time. A comment with no stored
    * row always gets the current time. shouldCallEventBus is passed on to the chat save and also
    * controls the final post.
    */
   public static void upsert(ModelComment modelComment, boolean shouldCallEventBus, boolean forceUpdateTimeStamp) {
      try {
         // The stored copy is read before the write, so its timestamps can be carried over to the
         // incoming object.
         ModelComment existingLocalModelComment = RepositoryHolder.Companion.getInstance().getModelCommentRepository().findByCommentId(modelComment.getCommentId());
         if (ObjectUtils.isNotNull(existingLocalModelComment)) {
            // A local copy of this comment exists

            if (ObjectUtils.isNull(existingLocalModelComment.getLocalTimeStamp()) || ObjectUtils.isTrue(forceUpdateTimeStamp)) {
               // No local timestamp yet, or a forced update: use the current time
               modelComment.setLocalTimeStamp(System.currentTimeMillis());
            } else {
               // Keep the earlier timestamp
               if (ObjectUtils.isNotNull(existingLocalModelComment.getLocalTimeStamp()))
                  modelComment.setLocalTimeStamp(existingLocalModelComment.getLocalTimeStamp());
               else if (ObjectUtils.isNotNull(existingLocalModelComment.getServerTimeStamp()))
                  modelComment.setLocalTimeStamp(existingLocalModelComment.getServerTimeStamp());
               else
                  modelComment.setLocalTimeStamp(System.currentTimeMillis());
            }

            // An updated comment is marked as seen
            modelComment.setUnseen(false);
            // ORMLite update writes every persisted field of the incoming object, so a field that
            // is null here replaces the stored value.
            RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().update(modelComment);


         } else {
            // New comment: stamp it with the current time
            modelComment.setLocalTimeStamp(System.currentTimeMillis());

            // Unseen when its chat or post is not open and the comment is incoming
            try {
               // Chat comments check whether their chat screen is open, by the chatId string. Post
               // comments check whether the post screen is open, by entityId.
               if (!ObjectUtils.isEqual(modelComment.getEntityType(), ENTITY_TYPE_POST)) {
                  // Unseen needs both conditions: the screen is closed and the sender is not the
                  // logged-in user. An incoming comment to a closed chat becomes unseen; the
                  // user's own comment, or any comment to an open chat, does not.
                  if ((!ObjectUtils.isTrue(ChatScreenHelper.getInstance().isChatOpen(modelComment.getChatId().toString()))) &&
                          (ObjectUtils.isTrue(!ChatRecipientHelper.isCommentFromUser(modelComment, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())))) {
                     modelComment.setUnseen(true);
                  } else {
                     modelComment.setUnseen(false);
                  }
               } else {
                  if ((!ObjectUtils.isTrue(ChatScreenHelper.getInstance().isPostOpen(modelComment.getEntityId()))) &&
                          (ObjectUtils.isTrue(!ChatRecipientHelper.isCommentFromUser(modelComment, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())))) {
                     modelComment.setUnseen(true);
                  } else {
                     modelComment.setUnseen(false);
                  }
               }

            } catch (Exception error) {
               // If a helper throws, unseen keeps whatever value the incoming object had, and the
               // row is still created below.
               error.printStackTrace();
            }


            RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().create(modelComment);
         }


         // Chat bookkeeping runs after the comment write, for both new and updated comments.
         if (!ObjectUtils.isEqual(modelComment.getEntityType(), ENTITY_TYPE_POST)) {
            //Attach the latest comment to the chat
            ModelChat modelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(modelComment.getChatId());
            if (modelChat != null) {

               // Only a true retry changes allCommentsSent; a false or unset retry leaves the
               // chat's value as stored.
               if (ObjectUtils.isTrue(modelComment.getRetry())) {
                  modelChat.setAllCommentsSent(false);
               }

               // Without a forced update, the chat's own localTimestamp is left unchanged.
               if (ObjectUtils.isTrue(forceUpdateTimeStamp))
                  modelChat.setLocalTimestamp(System.currentTimeMillis());

               try {
                  // The whole comment is stored on the chat as JSON from the shared ObjectMapper;
                  // if serialization fails, the previous latest comment stays and the save still
                  // goes ahead.
                  modelChat.setLatestComment(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelComment));
               } catch (JsonProcessingException error) {
                  error.printStackTrace();
               }


               // The count is taken after this comment's create or update, so it already includes
               // this comment.
               Integer commentCount = RepositoryHolder.Companion.getInstance().getModelCommentRepository().countByChatId(modelChat.getChatId());
               modelChat.setCommentCount(commentCount);

               // Calls getGroupId() on the stored chat for the group check.
               Boolean isChatOpen = ObjectUtils.isTrue(ChatScreenHelper.getInstance().isChatOpen(modelComment.getChatId().toString()));
               Boolean isGroupOpen = ObjectUtils.isTrue(ChatScreenHelper.getInstance().isGroupOpen(modelChat.getGroupId().toString(), null));
               // An open chat is cleared to seen. A closed chat in a closed group is set unseen
               // when the comment is unseen or not from the logged-in user. In any other case the
               // chat's stored flag is left as it was, so this code never clears it for a closed
               // chat.
               if (isChatOpen) {
                  modelChat.setUnseen(false);
               } else {
                  if (!isGroupOpen) {
                     if (modelComment.isUnseen() || (ObjectUtils.isTrue(!ChatRecipientHelper.isCommentFromUser(modelComment, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())))) {
                        modelChat.setUnseen(true);
                     }
                  }
               }

               // Passes shouldCallEventBus on, so the chat save and the comment post below are
               // both controlled by the same flag.
               RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChatWithSync(modelChat, shouldCallEventBus);


            } else {

               // No chat stored yet: create a placeholder chat for this comment
               ModelChat localCacheModelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), modelComment.fromUserId, modelComment.getGroupId(), "", "NOT_SYNCED_CHAT");

               // Gives the placeholder the comment's chatId, so a later findById for this
               // comment's chat finds it.
               localCacheModelChat.setChatId(modelComment.chatId);

               // The placeholder takes the unseen value the comment just received in the create or
               // update branch.
               localCacheModelChat.setUnseen(modelComment.unseen);

               localCacheModelChat.setStatus("SENT");

               RepositoryHolder.Companion.getInstance().getModelChatRepository().createChat(localCacheModelChat);
            }
         }

         // Posted for post comments too, after all database work has finished.
         if (ObjectUtils.isTrue(shouldCallEventBus))
            EventBus.getDefault().post(modelComment);

      } catch (SQLException error) {
         // A SQLException at any step skips the steps after it; for example, a failed create
         // leaves the chat untouched and posts no event.
         error.printStackTrace();
      }

   }


   /**
    * Keeps the comment's localTimeStamp and unseen exactly as given and does not check entityType,
    * so it always looks up a chat by chatId. When no chat is found, nothing more is stored and no
    * placeholder is made. Retry and the chat's unseen and timestamp are not touched.
    */
   public static void upsertWithoutTimeStamp(ModelComment modelComment, boolean eventBus) {
      try {
         // idExists only checks the key, without loading the stored row as upsert does.
         if (RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().idExists(modelComment.getCommentId())) {
            RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().update(modelComment);
         } else {
            RepositoryHolder.Companion.getInstance().getModelCommentRepository().getDao().create(modelComment);
         }


         //Attach the latest comment to the chat
         ModelChat modelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(modelComment.getChatId());
         if (modelChat != null) {
            try {
               modelChat.setLatestComment(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelComment));
            } catch (JsonProcessingException error) {
               error.printStackTrace();
            }
            Integer commentCount = RepositoryHolder.Companion.getInstance().getModelCommentRepository().countByChatId(modelChat.getChatId());
            modelChat.setCommentCount(commentCount);
            // eventBus is passed to the chat save and also controls the comment post below.
            RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChatWithSync(modelChat, eventBus);
         }

         if (ObjectUtils.isTrue(eventBus))
            EventBus.getDefault().post(modelComment);

      } catch (SQLException error) {
         error.printStackTrace();
      }
   }

   public UUID getParentId() {
      return parentId;
   }

   public void setParentId(UUID parentId) {
      this.parentId = parentId;
   }

   /**
    * This getter and its setter are private, so no other class can read or set parentCommentId
    * through them; ORMLite reaches the field directly.
    */
   private UUID getParentCommentId() {
      return parentCommentId;
   }

   private void setParentCommentId(UUID parentCommentId) {
      this.parentCommentId = parentCommentId;
   }

   public String getNodeId() {
      return nodeId;
   }

   public void setNodeId(String nodeId) {
      this.nodeId = nodeId;
   }

   public UUID getChatId() {
      return chatId;
   }

   public void setChatId(UUID chatId) {
      this.chatId = chatId;
   }

   /**
    * Static: it reassigns the shared CHAT_ID column-name string for every user of it and leaves
    * every instance's chatId unchanged.
    */
   public static void setChatId(String chatIdColumn) {
      CHAT_ID = chatIdColumn;
   }

   public UUID getGroupId() {
      return groupId;
   }

   public void setGroupId(UUID groupId) {
      this.groupId = groupId;
   }

   public UUID getFromUserId() {
      return fromUserId;
   }

   public void setFromUserId(UUID fromUserId) {
      this.fromUserId = fromUserId;
   }

   public String getCommentText() {
      return commentText;
   }

   public void setCommentText(String commentText) {
      this.commentText = commentText;
   }

   public String getEntityType() {
      return entityType;
   }

   public void setEntityType(String entityType) {
      this.entityType = entityType;
   }

   public String getEntityId() {
      return entityId;
   }

   public void setEntityId(String entityId) {
      this.entityId = entityId;
   }

   public String getStatus() {
      return status;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public UUID getCommentId() {
      return commentId;
   }

   public void setCommentId(UUID commentId) {
      this.commentId = commentId;
   }

   public NotificationChatTemplate getFormattedText() {
      return formattedText;
   }

   public void setFormattedText(NotificationChatTemplate formattedText) {
      this.formattedText = formattedText;
   }

   public Long getServerTimeStamp() {
      return serverTimeStamp;
   }

   public void setServerTimeStamp(Long serverTimeStamp) {
      this.serverTimeStamp = serverTimeStamp;
   }

   public Long getLocalTimeStamp() {
      return this.localTimeStamp;
   }

   public void setLocalTimeStamp(Long timeStamp) {
      this.localTimeStamp = timeStamp;
   }

   public String getFromPhone() {
      return fromPhone;
   }

   public void setFromPhone(String fromPhone) {
      this.fromPhone = fromPhone;
   }

   /**
    * The sender's name as the server sent it.
    */
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isUnseen() {
      return unseen;
   }

   public void setUnseen(boolean unseen) {
      this.unseen = unseen;
   }


   public Boolean getPossibleDuplicate() {
      // Maps an unset value to false, so callers never receive null.
      if (possibleDuplicate == null) return false;
      return possibleDuplicate;
   }

   public void setPossibleDuplicate(Boolean possibleDuplicate) {
      this.possibleDuplicate = possibleDuplicate;
   }

   public String getHash() {
      return hash;
   }

   public void setHash(String hash) {
      this.hash = hash;
   }

   public boolean isHighlight() {
      return highlight;
   }

   public void setHighlight(boolean highlight) {
      this.highlight = highlight;
   }

   public Boolean getRetry() {
      // Maps null to false, so ObjectUtils.isTrue(getRetry()) in upsert sees false when retry was
      // never set.
      if (retry == null) return false;
      return retry;
   }

   public void setRetry(Boolean retry) {
      this.retry = retry;
   }

}
