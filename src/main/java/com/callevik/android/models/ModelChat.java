/*
 * Holds one chat message as a Jackson-serialisable object that is also an ORMLite row in table
 * chat. It covers plain, media, poll, action and form-submission messages. Static factories stamp
 * new messages with a random chat id, a hash equal to that id and matching local and server
 * timestamps. `isChatExistOnServer` and `deleteIfLocalChatExistsWithHash` later use that hash to
 * tell a locally created copy from one whose id came back different. For form messages, `text`
 * holds a JSON `ModelFormAnswerSummary`: `setUpFirstFields` rebuilds its preview fields from the
 * stored form and answer, and `updateModelChatForMediaAnswer` patches media into it. Both write
 * the result back into `text`.
 */
package com.callevik.android.models;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.Logs;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "chat")
public class ModelChat extends BaseModel implements Serializable,BaseMediaInterface {

    /**
     * These strings match the Java field names ORMLite uses as column names, so they can name
     * columns in queries against this table; `MODEL_CHAT_CLASS_NAME` and `SCHEDULED` are plain
     * values rather than column names.
     */
    public static final String FROM_USER_ID = "fromUserId";
    public static final String TO_USER_ID = "toUserId";
    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static final String ID = "chatId";
    public static final String HASH = "hash";
    public static final String STATUS = "status";
    public static final String MODEL_CHAT_CLASS_NAME = "modelChat";
    public static final String SERVER_TIME_STAMP = "serverTimestamp";
    public static final String LOCAL_TIME_STAMP = "localTimestamp";
    public static final String GROUP_ID = "groupId";
    public static final String UNSEEN = "unseen";
    public static final String MEDIA_JOB_ID = "mediaJobId";
    public static final String MEDIA_UPLOAD_STATUS = "mediaUploadStatus";
    public static final String SHOW_DATE = "showDate";
    public static final String SENDER_PHONE = "senderPhone";
    public static final String TASK_STATUS = "taskStatus";
    public static final String TASK_ID = "taskId";
    public static final String FORM_NAME = "formName";
    public static final String ASSIGNED_TO_ME = "isAssignedToMe";
    public static final String JOB_ID = "jobId";
    public static final String ARCHIVED = "archived";
    public static final String WORK_FLOW_STATUS = "workFlowStatus";
    /**
     * Exact-case status value tested in `isScheduleChat`, alongside two other scheduled-form
     * statuses written as literals there.
     */
    public static final String SCHEDULED = "SCHEDULED";


    /**
     * Primary key of the chat table. `getUniqueId` calls `toString` on it, so it must be set
     * before a chat is shown as media.
     */
    @DatabaseField(id = true)
    private UUID chatId;
    @DatabaseField
    private UUID fromUserId;
    @DatabaseField
    private UUID toUserId;
    @DatabaseField
    private String type;
    @DatabaseField
    private String text;
    @DatabaseField
    private String status;
    @DatabaseField
    private String taskStatus;
    @DatabaseField
    private UUID taskId;
    @DatabaseField
    private String formName;
    @DatabaseField
    private String workFlowStatus;
    @DatabaseField
    private String mediaUploadStatus;
    /**
     * The JSON key is "timestamp", not the field name, so incoming messages fill this from
     * "timestamp" and `toString` writes it back under that key.
     */
    @JsonProperty("timestamp")
    @DatabaseField
    private Long serverTimestamp;
    @DatabaseField
    private Long localTimestamp;
    /**
     * Defaults to false, so a freshly built chat counts as seen until `setUnseen(true)` is called.
     */
    @DatabaseField
    private boolean unseen = false;
    @JsonProperty("groupId")
    @DatabaseField
    private UUID groupId;
    @DatabaseField
    private String mediaJobId;
    @DatabaseField
    private Boolean showDate;
    @DatabaseField
    private String senderPhone;
    @DatabaseField
    private String senderName;
    @DatabaseField
    private String latestComment;
    @DatabaseField
    private Boolean isAssignedToMe;
    @DatabaseField
    private boolean linked;
    @DatabaseField
    private int commentCount;
    @DatabaseField
    private String jobId;
    /**
     * The factories set this to the string form of `chatId`. A later difference between the two is
     * what `isChatExistOnServer` reads as the chat having a different, non-local id.
     */
    @DatabaseField
    private String hash;
    private String companyId;
    /**
     * Starts true, so a chat counts as having no pending comments unless something clears the
     * flag.
     */
    @DatabaseField
    boolean allCommentsSent = true;
    @DatabaseField
    private Boolean retry;
    @DatabaseField
    private Boolean saveAsDraft;
    private String modifiedChatSenderName;
    /**
     * Not a column and has no accessor here, so it lives only in memory or JSON.
     */
    ArrayList<String> selectedFieldDescription;
    @DatabaseField
    private boolean archived;
    /**
     * SERIALIZABLE fields are stored as Java-serialised bytes in a single column, so every class
     * reachable from them must implement `Serializable`, and changing those classes can make
     * stored rows unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<AssigneePojo> selectedAssigneeList;
    public HashSet<ModelComment> comments;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> currentAssignees;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> recipients;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ParentChat parentChat;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<MediaAnswer> media;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Action> actions;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Action action;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ActionValue actionValue;
    @DatabaseField
    private int uploadedMediaCount;
    @DatabaseField
    private int totalMediaCount;
    @DatabaseField
    private String formSubmissionErrorMessage;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelPoll poll;
    @JsonProperty("formAnswer")
    public ModelFormAnswer modelFormAnswer;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private NotificationChatTemplate formattedText;

    @DatabaseField
    private String mode;
    public ModelForm modelForm;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap deltaAnswer;

    /**
     * In-memory display flag only: not a column, so it resets to false whenever the chat is
     * reloaded from the database.
     */
    private boolean highlight = false;

    /**
     * A nested list of summaries, stored as one serialised blob like the other SERIALIZABLE
     * fields.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ArrayList<ModelFormAnswerSummary>> summaries;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    private HashMap getDeltaAnswer() {
        return deltaAnswer;
    }

    private void setDeltaAnswer(HashMap deltaAnswer) {
        this.deltaAnswer = deltaAnswer;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    public Boolean getAssignedToMe() {
        return isAssignedToMe;
    }

    public void setAssignedToMe(Boolean assignedToMe) {
        isAssignedToMe = assignedToMe;
    }

    /**
     * Null is read as false, so callers never need a null check even though the field is never
     * persisted.
     */
    public Boolean getPossibleDuplicate() {
        return possibleDuplicate == null ? Boolean.FALSE : possibleDuplicate;
    }

    public void setPossibleDuplicate(Boolean possibleDuplicate) {
        this.possibleDuplicate = possibleDuplicate;
    }

    private Boolean possibleDuplicate;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public ActionValue getActionValue() {
        return actionValue;
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public int getUploadedMediaCount() {
        return uploadedMediaCount;
    }

    public void setUploadedMediaCount(int uploadedMediaCount) {
        this.uploadedMediaCount = uploadedMediaCount;
    }

    public int getTotalMediaCount() {
        return totalMediaCount;
    }

    public void setTotalMediaCount(int totalMediaCount) {
        this.totalMediaCount = totalMediaCount;
    }

    public ArrayList<MediaAnswer> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<MediaAnswer> media) {
        this.media = media;
    }

    /**
     * Returns only the first media entry and overwrites its client timestamp with this chat's
     * server timestamp on every call. Returns null when `media` is null or empty.
     */
    @Override
    public MediaAnswer getMediaAnswer() {
        if (ObjectUtils.hasItems(media)) {
            media.get(0).setClientTimestamp(serverTimestamp);
            return media.get(0);
        }
        return null;
    }

    public NotificationChatTemplate getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(NotificationChatTemplate formattedText) {
        this.formattedText = formattedText;
    }

    /**
     * An unset `showDate` counts as false.
     */
    public Boolean getShowDate() {
        return showDate == null ? Boolean.FALSE : showDate;
    }

    public void setShowDate(Boolean showDate) {
        this.showDate = showDate;
    }

    public String getFormSubmissionErrorMessage() {
        return formSubmissionErrorMessage;
    }

    public void setFormSubmissionErrorMessage(String formSubmissionErrorMessage) {
        this.formSubmissionErrorMessage = formSubmissionErrorMessage;
    }

    /**
     * True whenever a media list is present, even an empty one, because only null is tested.
     */
    public boolean isMediaTypeChat() {
        return getMedia() != null;
    }
    /**
     * Finds the first action flagged as real-time audit and matches versions by that action's
     * localised text alone. The version id is passed as null, so the id test in the two-argument
     * overload never fires. Returns null when there are no actions, no audit action or no matching
     * version.
     */
    public VersionIdAndAnswerModel fetchAuditVersionIdAndAnswerModel() {
        if (ObjectUtils.hasItems(actions)) {
            for (Action action : actions) {
                if (action.isRealTimeAudit()) {
                    return fetchVersionIdAndAnswerModelForVersionId(null, action);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first version entry whose id equals `versionId` exactly (case-sensitive).
     * `versionId` must be non-null whenever the list has items, because `equals` is called on it.
     */
    public VersionIdAndAnswerModel fetchVersionIdAndAnswerModelForVersionId(String versionId) {
        VersionIdAndAnswerModel versionIdAndAnswerModelToBeReturned;
        if (ObjectUtils.hasItems(versionIdAndTitleModelList)) {
            for (VersionIdAndAnswerModel versionIdAndAnswerModel : versionIdAndTitleModelList) {
                if (versionId.equals(versionIdAndAnswerModel.getVersionId())) {
                    versionIdAndAnswerModelToBeReturned = versionIdAndAnswerModel;
                    return versionIdAndAnswerModelToBeReturned;
                }
            }
        }
        return null;
    }

    /**
     * Walks the versions once and, for each entry, first tries a case-insensitive version-id
     * match, then an exact match on the action's localised text; the first entry matching either
     * wins. Example: with versionId "v2" and action text "Approve", list [A(id v1, text Approve),
     * B(id v2)] returns A, because A matches on text before B is reached. A null action leaves the
     * text empty, so only the id test applies.
     */
    public VersionIdAndAnswerModel fetchVersionIdAndAnswerModelForVersionId(String versionId,Action action) {
        VersionIdAndAnswerModel versionIdAndAnswerModelToBeReturned;
        String actionText="";
        if(action!=null)
        {
            actionText=action.getLocalisedActionText();
        }
            if (ObjectUtils.hasItems(versionIdAndTitleModelList)) {
                for (VersionIdAndAnswerModel versionIdAndAnswerModel : versionIdAndTitleModelList) {
                    if(ObjectUtils.isNonEmptyString(versionId)) {
                        if (versionId.equalsIgnoreCase(versionIdAndAnswerModel.getVersionId())) {
                            versionIdAndAnswerModelToBeReturned = versionIdAndAnswerModel;
                            return versionIdAndAnswerModelToBeReturned;
                        }
                    }
                    // Both texts must be non-empty, so entries without action text can match only
                    // by version id.
                    if(ObjectUtils.isNonEmptyString(actionText)&&ObjectUtils.isNonEmptyString(versionIdAndAnswerModel.getActionText()))
                    {
                        if(ObjectUtils.isEqual(actionText, versionIdAndAnswerModel.getActionText()))
                        {
                            versionIdAndAnswerModelToBeReturned = versionIdAndAnswerModel;
                            return versionIdAndAnswerModelToBeReturned;
                        }
                    }
                }
        }
        return null;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getWorkFlowStatus() {
        return workFlowStatus;
    }

    public void setWorkFlowStatus(String workFlowStatus) {
        this.workFlowStatus = workFlowStatus;
    }

    /**
     * Maps the five media type codes (exact uppercase) to localised labels and any other type to
     * an empty string. `type` must be non-null, because a Java switch on a null String throws
     * `NullPointerException`.
     */
    public String getLocalisedType(Context ctx) {

        switch (type) {

            case "VIDEO":
                return ctx.getString(R.string.video);
            case "AUDIO":
                return ctx.getString(R.string.audio);
            case "IMAGE":
                return ctx.getString(R.string.image);
            case "LOCATION":
                return ctx.getString(R.string.location);
            case "CONTACT":
                return ctx.getString(R.string.contact);
            default:
                return "";
        }

    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Case-insensitive test of `mode`; a null mode gives false.
     */
    public boolean isInBroadCastMode() {
        return "BROADCAST".equalsIgnoreCase(getMode());
    }

    /**
     * True only for the three scheduled statuses, compared with exact case, unlike the
     * case-insensitive static state checks below.
     */
    public boolean isScheduleChat() {
        if(status != null && (status.equals(SCHEDULED) || status.equals("SCHEDULE_SUBMISSION_FAILED") || status
        .equals("UPDATING_SCHEDULED_FORM"))){
            return true;
        }
        else{
            return false;
        }

    }

    /**
     * Each call yields a new chat with a fresh random id, a hash equal to that id and both
     * timestamps set to now. The fallback and loader factories below build chats the same way.
     */
    public static ModelChat getDummyModelChat() {
        ModelChat modelChat = getBasicModelChat();
        UUID id = UUID.randomUUID();
        modelChat.setChatId(id);
        modelChat.setHash(id.toString());

        return modelChat;
    }
    public static ModelChat getFallbackModelChat(){
        ModelChat modelChat = getBasicModelChat();
        UUID id = UUID.randomUUID();
        modelChat.setChatId(id);
        modelChat.setHash(id.toString());

        return modelChat;
    }

    public static ModelChat getLoaderModelChat() {
        ModelChat modelChat = getBasicModelChat();
        UUID id = UUID.randomUUID();
        modelChat.setChatId(id);
        modelChat.setHash(id.toString());

        return modelChat;
    }

    /**
     * Takes one `currentTimeMillis` reading for both timestamps so they start equal. It sets no id
     * or hash; the callers add those.
     */
    public static ModelChat getBasicModelChat() {
        ModelChat modelChat = new ModelChat();
        Long curr = System.currentTimeMillis();
        modelChat.setLocalTimestamp(curr);
        modelChat.setServerTimestamp(curr);
        return modelChat;
    }

    /**
     * Removes this row by its id through the chat DAO. A `SQLException` is only logged, so callers
     * cannot tell whether the delete happened.
     */
    @Override
    @JsonIgnore
    public void delete() {
        try {
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().delete(this);
        } catch (SQLException e) {
            Log.e("deletechat", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public boolean isAllCommentsSent() {
        return allCommentsSent;
    }

    public void setAllCommentsSent(boolean allCommentsSent) {
        this.allCommentsSent = allCommentsSent;
    }

    /**
     * Returns false for a null chat or a null chat id. Otherwise it returns true when the id
     * string and the hash differ. Example: a chat from `getNewOneToOneModelChat` with id X has
     * hash X, so the result is false; after the stored id changes to Y while the hash stays X, the
     * result is true.
     */
    public static boolean isChatExistOnServer(ModelChat modelChat){
        if(modelChat == null){
            return false;
        }
        if(modelChat.getChatId() == null){
            return false;
        }
        // A missing hash gets a random value stored, so the comparison below sees a mismatch and
        // reports true; this also mutates the chat passed in.
        if(modelChat.getHash() == null){
            modelChat.setHashOnMigrationInstance( UUID.randomUUID().toString() );
        }
        return ObjectUtils.isNotEqual(modelChat.getChatId().toString(),modelChat.getHash());

    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * These state checks accept null chats (giving false) and compare the status without regard to
     * case.
     */
    public static boolean isInDraftState(ModelChat modelChat) {
        return
                ObjectUtils.isNotNull(modelChat) &&
                        "DRAFT".equalsIgnoreCase(modelChat.getStatus());
    }
    public static boolean isInSentState(ModelChat modelChat) {
        return
                ObjectUtils.isNotNull(modelChat) &&
                        "SENT".equalsIgnoreCase(modelChat.getStatus());
    }

    public static boolean isInQueuedState(ModelChat modelChat) {
        return
                ObjectUtils.isNotNull(modelChat) &&
                        "QUEUED".equalsIgnoreCase(modelChat.getStatus());
    }

    /**
     * Null is treated as false.
     */
    private boolean getSaveAsDraft() {
        return saveAsDraft==null?false:saveAsDraft;
    }

    private void setSaveAsDraft(Boolean saveAsDraft) {
        this.saveAsDraft = saveAsDraft;
    }

    public String getModifiedChatSenderName() {
        return modifiedChatSenderName;
    }

    public void setModifiedChatSenderName(String modifiedChatSenderName) {
        this.modifiedChatSenderName = modifiedChatSenderName;
    }

    /**
     * Null is treated as false.
     */
    private boolean getRetry() {
        return retry == null ? false : retry;
    }

    private void setRetry(Boolean retry) {
        this.retry = retry;
    }

    public boolean isUnseen() {
        return unseen;
    }

    public void setUnseen(boolean unseen) {
        // Every change is written to the debug log.
        Log.d("setUseen",String.valueOf(unseen));
        this.unseen = unseen;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * With no stored hash, each call returns a new random UUID string without saving it, so two
     * calls give different values and none equals `chatId`.
     */
    public String getHash() {
        return hash != null ? hash : UUID.randomUUID().toString();
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Writes the raw hash just as `setHash` does; `isChatExistOnServer` calls it to fill a missing
     * hash.
     */
    public void setHashOnMigrationInstance(String hash) {
        this.hash = hash;
    }

    /**
     * Parses the stored hash as a UUID. A null hash, or one that is not UUID text (the exception
     * is caught and printed), gives a new random UUID, so this never returns null.
     */
    public UUID getHashUUID() {
        try {
            if (hash != null) {
                return UUID.fromString(hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UUID.randomUUID();
    }

    /**
     * Deletes the row whose primary key equals this chat's hash. Because the factories give a new
     * chat hash == chatId, this is the row stored under the id the chat had when created here. It
     * does nothing when the hash is null or no such row exists, and DAO errors propagate as
     * `SQLException`.
     */
    public void deleteIfLocalChatExistsWithHash() throws SQLException {
        if (this.hash != null) {
            UUID uuidFromHash = UUID.randomUUID();
            try {
               uuidFromHash = getHashUUID();
            }catch (IllegalArgumentException iae){
                Log.d(ModelChat.class.getSimpleName(), iae.getLocalizedMessage());

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Checks the id first so `deleteById` runs only when a row is actually stored under
            // the hash's id.
            if (RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().idExists(uuidFromHash)) {
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().deleteById(getHashUUID());
            }
        }

    }

    @Override
    public String toString() {
        try {
            return ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds an outgoing direct message with status QUEUED and hash equal to the given id, so
     * `isChatExistOnServer` reports false for it. `id` must be non-null, because `toString` is
     * called on it.
     */
    public static ModelChat getNewOneToOneModelChat(UUID id, String text, UUID toUserId, UUID fromUserId, String type) {
        ModelChat modelChat = getBasicModelChat();
        modelChat.setFromUserId(fromUserId);
        modelChat.setType(type);
        modelChat.setToUserId(toUserId);
        modelChat.setChatId(id);
        modelChat.setHash(id.toString());
        modelChat.setText(text);
        modelChat.setStatus("QUEUED");
        // Takes a second clock reading after the one in `getBasicModelChat`, then copies it to the
        // local timestamp so both stay equal.
        modelChat.setServerTimestamp(System.currentTimeMillis());
        modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
        return modelChat;
    }

    /**
     * Same as the direct-message factory but addressed by group id, with no recipient user id. It
     * also marks the media upload status QUEUED.
     */
    public static ModelChat getNewGroupModelChat(UUID id, UUID fromUserId, UUID groupId, String text, String type) {
        ModelChat modelChat = getBasicModelChat();
        modelChat.setGroupId(groupId);
        modelChat.setType(type);
        modelChat.setFromUserId(fromUserId);
        modelChat.setChatId(id);
        modelChat.setHash(id.toString());
        modelChat.setText(text);
        modelChat.setStatus("QUEUED");
        modelChat.setServerTimestamp(System.currentTimeMillis());
        modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
        modelChat.setMediaUploadStatus("QUEUED");
        return modelChat;
    }

    /**
     * Builds a form-submission message in TOPIC mode that carries the form and answer in memory
     * and their JSON summary in `text`. The caller supplies the status.
     */
    public static ModelChat getNewFormModelChat(UUID id, UUID fromUserId, UUID groupId, String type,
                                                ModelForm modelForm, ModelFormAnswer modelFormAnswer, ModelChat modelChat, String status) {
        ModelChat newModelChat = getBasicModelChat();
        newModelChat.setChatId(id);
        newModelChat.setFromUserId(fromUserId);
        newModelChat.setGroupId(groupId);
        newModelChat.setType(type);
        // When an existing chat is given, its hash is reused, so the new message carries that
        // chat's hash instead of its own id. This makes `isChatExistOnServer` true for it and lets
        // `deleteIfLocalChatExistsWithHash` find the old row. Note that `getHash` invents a random
        // value if the old chat has none.
        newModelChat.setHash(ObjectUtils.isNotNull(modelChat) ? modelChat.getHash() : id.toString());
        try {
            // If serialising the summary fails, the error is only printed and `text` stays null,
            // which later `readValue(getText(), …)` calls cannot parse.
            newModelChat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new ModelFormAnswerSummary(modelFormAnswer, modelForm)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        newModelChat.setStatus(status);
        Long curr = System.currentTimeMillis();
        newModelChat.setServerTimestamp(curr);
        newModelChat.setLocalTimestamp(curr);
        newModelChat.modelForm = modelForm;
        newModelChat.modelFormAnswer = modelFormAnswer;
        newModelChat.setMode("TOPIC");
        return newModelChat;
    }


    public UUID getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(UUID fromUserId) {
        this.fromUserId = fromUserId;
    }

    public UUID getToUserId() {
        return toUserId;
    }

    public void setToUserId(UUID toUserId) {
        this.toUserId = toUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public UUID getTaskId() {
        return taskId;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public String getMediaUploadStatus() {
        return mediaUploadStatus;
    }

    public void setMediaUploadStatus(String mediaUploadStatus) {
        this.mediaUploadStatus = mediaUploadStatus;
    }

    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public Long getLocalTimestamp() {
        return localTimestamp;
    }

    /**
     * A null argument falls back to the current server timestamp, so the local timestamp is null
     * only when both are null.
     */
    public void setLocalTimestamp(Long localTimestamp) {
        if (localTimestamp == null) {
            this.localTimestamp = getServerTimestamp();
        } else {
            this.localTimestamp = localTimestamp;
        }
    }

    public UUID getGroupId() {

        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getMediaJobId() {
        return mediaJobId;
    }

    public void setMediaJobId(String mediaJobId) {
        this.mediaJobId = mediaJobId;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String phone) {
        this.senderPhone = phone;
    }

    /**
     * The display name comes from `ChatSender`, using the sender's user id, phone and stored name
     * together.
     */
    @Override
    public String getName() {
        return ChatSender.getSenderDisplayName(this.fromUserId, this.senderPhone, this.senderName);
    }

    /**
     * Throws `NullPointerException` if `chatId` is unset.
     */
    @Override
    public String getUniqueId() {
        return getChatId().toString();
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getLatestComment() {
        return latestComment;
    }

    public void setLatestComment(String latestComment) {
        this.latestComment = latestComment;
    }

    /**
     * Parses a `ModelComment` from JSON. Returns null for an empty string or when parsing fails;
     * the failure is only printed.
     */
    private ModelComment getModelComment(String json) {
        ModelComment modelComment = null;
        if (ObjectUtils.isNonEmptyString(json)) {
            try {
                modelComment = ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelComment.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelComment;
    }

    /**
     * Normalises an answer value: null or an empty `ArrayList` become null, and any other value,
     * including a non-empty list, is returned unchanged.
     */
    private Object getFirstFieldValueFromFormAnswer(Object keyValue) {
        if (ObjectUtils.isNotNull(keyValue)) {
            if (keyValue instanceof ArrayList) {
                if (ObjectUtils.isListEmpty((ArrayList) keyValue)) {
                    return null;
                } else {
                    return keyValue;
                }
            } else {
                return keyValue;
            }
        }
        return null;

    }

    /**
     * Converts the form schema and walks its top-level fields in schema order, skipping labels and
     * returning the property whose key equals the preview field's key.
     */
    private ModelSchemaProperty getFirstFieldModelSchemaProperty(ModelForm modelForm, FirstFieldObject firstFieldObject) {
        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class);
        for (String fieldKey : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getProperties().get(fieldKey), ModelSchemaProperty.class);
            // The first section met ends the top-level walk, and its search result (possibly null)
            // is returned directly.
            if (property.getDescription().equals("section")) {
                return getModelSchemaPropertyForSection(property, fieldKey, firstFieldObject);

            } else if (!"label".equalsIgnoreCase(property.getDescription())) {
                String firstFieldKey = firstFieldObject.getFirstFieldKey();
                if (ObjectUtils.isEqual(fieldKey, firstFieldKey)) {
                    return property;
                }
            }
        }
        return null;

    }

    /**
     * Searches a section for the property whose composite key equals the preview field key. Object
     * sections join keys with '.', array sections use the items schema and add "#0" for the first
     * row, nested sections recurse with the built key, and anything else is compared as a leaf.
     * Labels never match.
     */
    private ModelSchemaProperty getModelSchemaPropertyForSection(ModelSchemaProperty modelSchemaProperty, String fieldKey, FirstFieldObject firstFieldObject) {
        if (modelSchemaProperty.getType().equals("object") &&
                ObjectUtils.isNotNull(modelSchemaProperty.getOrder()) && ObjectUtils.isNotNull(modelSchemaProperty.getProperties
                ())) {
            for (int i = 0; i < modelSchemaProperty.getOrder().size(); i++) {
                String childKey = modelSchemaProperty.getOrder().get(i);
                ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty
                        .getProperties().get(childKey), ModelSchemaProperty.class);
                // Example: section "details" with child "name" gives key "details.name", and a
                // child section "addr" inside it is searched with prefix "details.addr".
                property.setFieldCompositeKey(fieldKey + "." + childKey);
                if (property.getDescription().equals("section")) {
                    return getModelSchemaPropertyForSection(property, property.getFieldCompositeKey(), firstFieldObject);
                } else if (!"label".equalsIgnoreCase(property.getDescription())) {
                    String firstFieldKey = firstFieldObject.getFirstFieldKey();
                    if (ObjectUtils.isEqual(property.getFieldCompositeKey(), firstFieldKey)) {
                        return property;
                    }
                }
            }
        } else if (modelSchemaProperty.getType().equals("array") &&
                ObjectUtils.isNotNull(modelSchemaProperty.getItems()) && ObjectUtils.isNotNull(modelSchemaProperty.getItems
                ().getOrder()) && ObjectUtils.isNotNull(modelSchemaProperty.getItems().getProperties())) {
            for (int i = 0; i < modelSchemaProperty.getItems().getOrder().size(); i++) {
                String childKey = modelSchemaProperty.getItems().getOrder().get(i);
                ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems
                        ().getProperties().get(childKey), ModelSchemaProperty.class);
                // Example: array "rows" with item child "qty" gives "rows#0.qty", so preview keys
                // always point at the first array row.
                property.setFieldCompositeKey(fieldKey + "#0." + childKey);
                if (property.getDescription().equals("section")) {
                    return getModelSchemaPropertyForSection(property, property.getFieldCompositeKey(), firstFieldObject);

                } else if (!"label".equalsIgnoreCase(property.getDescription())) {
                    String firstFieldKey = firstFieldObject.getFirstFieldKey();
                    if (ObjectUtils.isEqual(property.getFieldCompositeKey(), firstFieldKey)) {
                        return property;
                    }
                }
            }
        } else if (!"label".equalsIgnoreCase(modelSchemaProperty.getDescription())) {
            String firstFieldKey = firstFieldObject.getFirstFieldKey();
            if (ObjectUtils.isEqual(fieldKey, firstFieldKey)) {
                return modelSchemaProperty;
            }
        }
        return null;
    }

    /**
     * Null-safe and case-insensitive, like the other state checks.
     */
    public static boolean isInSubmissionFailedState(ModelChat modelChat) {
        return
                ObjectUtils.isNotNull(modelChat) &&
                        "SUBMISSION_FAILED".equalsIgnoreCase(modelChat.getStatus());
    }

    /**
     * Rebuilds the preview ("first") fields of a form message. It loads the answer stored under
     * this chat's id and the form by form id and group, takes the value and date/time display
     * settings for each preview field, and writes them into the JSON summary in `text`. Any
     * failure while collecting fields (including a missing answer or form) returns early and
     * leaves `text` untouched.
     */
    public void setUpFirstFields() {
        ArrayList<FirstFieldObject> firstFieldObjects = null;
        try {
            // The form answer is looked up by the chat's own id, so a form message and its answer
            // share one id.
            ModelFormAnswer formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(getChatId());
            if (ObjectUtils.isNull(formAnswer)) {
                return;
            }
            ModelForm form = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormByIdInGroup(formAnswer.getFormId(), formAnswer.getGroupId());
            if (ObjectUtils.isNull(form)) {
                return;
            }
            // When the form has no preview list yet, it is built from the schema's
            // `previewFields`. The list is then checked again and the method returns if it is
            // still empty.
            if (ObjectUtils.isListEmpty(form.getPreviewFieldList())) {
                ModelSchemaProperty formProperty = RepositoryHolder.Companion.getOrCreate().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
                if (ObjectUtils.hasItems(formProperty.getPreviewFields())) {
                    FirstFieldConfigurationJob.buildPreviewFields(formProperty.getPreviewFields(), formProperty, form);
                }
            }
            if (ObjectUtils.isListEmpty(form.getPreviewFieldList())) {
                return;
            } else {
                firstFieldObjects = new ArrayList<>();
                for (FirstFieldObject firstFieldObject : form.getPreviewFieldList()) {
                    // The answer is cast to a `HashMap` for `ParentFieldFragment`'s key lookup, so
                    // a non-map answer throws and is caught by the outer handler.
                    HashMap<String, Object> answerObject = (HashMap<String, Object>) formAnswer.getAnswer();
                    Object keyValue = ParentFieldFragment.getAnswerValue(firstFieldObject.getFirstFieldKey(), answerObject);
                    ModelSchemaProperty modelSchemaProperty;
                    modelSchemaProperty = getFirstFieldModelSchemaProperty(form, firstFieldObject);

                    // A field is time-only when the schema sets `timeOnly` true or its time unit
                    // is ONLY_TIME, and date-only when it sets `dateOnly` true or its unit is DAY.
                    // When no schema property is found, both flags are cleared and any earlier
                    // date format on the object stays as it was.
                    if (ObjectUtils.isNotNull(modelSchemaProperty)) {
                        //datetime
                        if (ObjectUtils.isNotNull(modelSchemaProperty.isTimeOnly()) && ObjectUtils.isTrue(modelSchemaProperty
                                .isTimeOnly())
                                || ObjectUtils.isNotNull(modelSchemaProperty.getTimeUnit()) && ObjectUtils.isEqual(modelSchemaProperty
                                .getTimeUnit(), "ONLY_TIME")) {
                            firstFieldObject.setTimeOnly(true);
                        } else {
                            firstFieldObject.setTimeOnly(false);
                        }
                        if (ObjectUtils.isNotNull(modelSchemaProperty.isDateOnly()) && ObjectUtils.isTrue(modelSchemaProperty
                                .isDateOnly())
                                || ObjectUtils.isNotNull(modelSchemaProperty.getTimeUnit()) && ObjectUtils.isEqual(modelSchemaProperty
                                .getTimeUnit(), "DAY")) {
                            firstFieldObject.setDateOnly(true);
                        } else {
                            firstFieldObject.setDateOnly(false);
                        }
                        if (ObjectUtils.isNotNull(modelSchemaProperty) &&
                                ObjectUtils.isNonEmptyString(modelSchemaProperty.getFormat())) {
                            firstFieldObject.setDateTimeFormat(modelSchemaProperty.getFormat());
                        }

                    } else {
                        firstFieldObject.setTimeOnly(false);
                        firstFieldObject.setDateOnly(false);
                    }
                    firstFieldObject.setFirstFieldName(firstFieldObject.getFirstFieldName());
                    //set localised Map
                    firstFieldObject.setLocalisationMap(firstFieldObject.getLocalisationMap());
                    // An empty list answer is stored as null, so an empty multi-select shows as
                    // having no value.
                    keyValue = getFirstFieldValueFromFormAnswer(keyValue);
                    firstFieldObject.setFirstFieldValue(keyValue);
                    firstFieldObject.setEnumList(firstFieldObject.getEnumList());
                    // Attaches the bubble configuration whose key equals the field key. If several
                    // configurations share the key, the last one wins because the loop does not
                    // stop.
                    if (ObjectUtils.isNotNull(form.getFormSetting()) && ObjectUtils.isNotNull(form.getFormSetting().getFormBubbleSetting()) && ObjectUtils.isNotNull(form.getFormSetting().getFormBubbleSetting().getPreviewFieldConfigs())) {
                        for (PreviewFieldConfigs previewFieldConfigs : form.getFormSetting().getFormBubbleSetting().getPreviewFieldConfigs()) {
                            String key = previewFieldConfigs.getKey();
                            if (ObjectUtils.isEqual(firstFieldObject.getFirstFieldKey(), key)) {
                                firstFieldObject.setPreviewFieldConfigs(previewFieldConfigs);
                            }
                        }
                    }

                    firstFieldObjects.add(firstFieldObject);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
            return;
        }

        // Second phase: parse the current `text` as a summary, mark it selected, attach the
        // rebuilt fields and take its name as `formName`. A parse failure returns before `text` is
        // changed.
        ModelFormAnswerSummary summary = null;
        try {
            try {
                // `text` must already hold a `ModelFormAnswerSummary` JSON, as
                // `getNewFormModelChat` writes it.
                summary = ApplicationFile.getInstance().getObjectMapper().readValue(getText(), ModelFormAnswerSummary.class);
                summary.setSelected(true);
                summary.setFirstFieldObjectArrayList(firstFieldObjects);
                setFormName(summary.getName());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(summary));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
    }

    public ArrayList<UUID> getCurrentAssignees() {
        return currentAssignees;
    }

    public void setCurrentAssignees(ArrayList<UUID> currentAssignees) {
        this.currentAssignees = currentAssignees;
    }

    public ArrayList<UUID> getRecipients() {
        return recipients;
    }

    public void setRecipients(ArrayList<UUID> recipients) {
        this.recipients = recipients;
    }

    public ArrayList<AssigneePojo> getSelectedAssigneeList() {
        return selectedAssigneeList;
    }

    public void setSelectedAssigneeList(ArrayList<AssigneePojo> selectedAssigneeList) {
        this.selectedAssigneeList = selectedAssigneeList;
    }

    public UUID getChatId() {
        return chatId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public ParentChat getParentChat() {
        return parentChat;
    }

    public void setParentChat(ParentChat parentChat) {
        this.parentChat = parentChat;
    }

    public ModelForm getModelForm() {
        return modelForm;
    }

    public void setModelForm(ModelForm modelForm) {
        this.modelForm = modelForm;
    }

    public ModelFormAnswer getModelFormAnswer() {
        return modelFormAnswer;
    }

    public void setModelFormAnswer(ModelFormAnswer modelFormAnswer) {
        this.modelFormAnswer = modelFormAnswer;
    }

    public ArrayList<VersionIdAndAnswerModel> getVersionIdAndTitleModelList() {
        return versionIdAndTitleModelList;
    }


    public void setVersionIdAndTitleModelList(ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList) {
        this.versionIdAndTitleModelList = versionIdAndTitleModelList;
    }

    public void setPoll(ModelPoll modelPoll) {
        this.poll = modelPoll;
    }

    public ModelPoll getPoll() {
        return poll;
    }

    /**
     * Returns the in-memory highlight flag, which is false after any reload.
     */
    public boolean showHighlight() {

        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * Returns a new list holding only the first version whose action text matches
     * case-insensitively. It returns an empty list, never null, for empty text, an empty or null
     * list, or no match.
     */
    public ArrayList<VersionIdAndAnswerModel> getActionButtonVersionList(String actionText, ArrayList<VersionIdAndAnswerModel> versionList){
        if(ObjectUtils.isStringEmpty(actionText) || ObjectUtils.isListEmpty(versionList))
            return new ArrayList<>();
        for (VersionIdAndAnswerModel versionIdAndAnswerModel : versionList){
            if(actionText.equalsIgnoreCase(versionIdAndAnswerModel.getActionText())){
                ArrayList<VersionIdAndAnswerModel> toBeReturnedList = new ArrayList<>();
                toBeReturnedList.add(versionIdAndAnswerModel);
                return toBeReturnedList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * True only when a session exists with a logged-in user id equal to `fromUserId`. A missing
     * session or user id gives false silently, while a missing `fromUserId` also logs the chat id.
     */
    public boolean fromSelf() {
        UserSession userSession = ApplicationFile.getInstance().getSessionManager();
        if (userSession == null || userSession.getLoggedInUserUuid() == null || fromUserId == null) {
            if (fromUserId == null)
                Logs.Logger.log("from UserId is NULL for chat id", ObjectUtils.isNotNull(getChatId()) ? getChatId().toString() : "null");
            return false;
        } else {
            if (userSession.getLoggedInUserUuid().equals(fromUserId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void sendDebugChat(String text){
    }

    /**
     * Places an uploaded media answer into the chat, then saves the chat in every branch. Form
     * chats take priority, then chats whose parent chat already has media info; otherwise the
     * chat's own media entry with the same local media id is replaced.
     */
    public static void updateModelChatForMediaAnswer(MediaAnswer mediaAnswer, ModelChat chat, ModelFormAnswer modelFormAnswer){
        // Form branch: in the summary JSON, every preview field whose key matches the media's
        // answer key gets the media as its value. Summaries without a preview list instead use the
        // single first-field key. A failed summary update is only printed, and the form answer
        // field is updated and attached regardless.
        if(modelFormAnswer!=null) {
            ModelFormAnswerSummary summary = null;
            try {
                summary =
                        ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                ArrayList<FirstFieldObject> firstFieldObjectArrayList =
                        summary.getFirstFieldObjectArrayList();
                if (ListHelper.isNotEmpty(firstFieldObjectArrayList)) {
                    for (FirstFieldObject firstFieldObject : firstFieldObjectArrayList) {
                        if (firstFieldObject.getFirstFieldKey().equals(mediaAnswer.getFormAnswerFieldKeyName())) {
                            firstFieldObject.setFirstFieldValue(mediaAnswer);
                        }
                    }
                } else {
                    if (summary.getFirstField() != null && summary.getFirstField().equals(mediaAnswer.getFormAnswerFieldKeyName())) {
                        summary.setFirstFieldValue(mediaAnswer);
                    }
                }
                chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(summary));

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            ModelFormAnswer.updateFormAnswerField(modelFormAnswer, mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
            chat.setModelFormAnswer(modelFormAnswer);
        }
        else if(chat.getParentChat()!=null&&chat.getParentChat().getMediaInfo()!=null){
            // The parent's media info is replaced only when it already has one; a parent without
            // media info falls through to the plain media branch.
            chat.getParentChat().setMediaInfo(mediaAnswer);
        }
        else{
            // On a local media id match, the whole media list is replaced by a one-item list
            // holding the new answer, so any other entries are dropped. With no match, or a null
            // list, nothing changes.
            for(MediaAnswer mediaAnswerToFill:ListHelper.orEmpty(chat.getMedia())){
                if(mediaAnswerToFill.getLocalMediaId()!=null&&mediaAnswerToFill.getLocalMediaId().equals(mediaAnswer.getLocalMediaId())) {
                    ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
                    mediaAnswers.add(mediaAnswer);
                        chat.setMedia(mediaAnswers);
                        break;
                }
            }

        }
        // Persists the chat even when nothing above changed it.
        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChat(chat);
    }

    @JsonIgnore
    public ModelFormAnswerSummary getFormAnswerSummaryObject() {
        ModelFormAnswerSummary modelFormAnswerSummary = null;
        try {
            modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(getText(), ModelFormAnswerSummary.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modelFormAnswerSummary;
    }


}
