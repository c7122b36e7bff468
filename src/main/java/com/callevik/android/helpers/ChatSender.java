/*
 * Builds outgoing chat models, starts their sending, and applies server replies to the locally
 * stored chats, form answers, groups and contacts. The send helpers each create a ModelChat with a
 * fresh random UUID and the logged-in user's id, attach one MediaAnswer, set a mode and the
 * current parent chat, and pass it to sendChat. sendChat marks local-media chats as queued, fills
 * form media counts, raises a local notification and starts SendChatJob. Replies come back through
 * handleSendResponse or updateFormAnswerLocally into processFormResponse, or through
 * updateChatFromServer and saveChatLocally for plain chats. Shared state lives in the
 * ApplicationFile singleton (session, object mapper, job manager) and the RepositoryHolder
 * repositories, and the synchronized methods lock on the class so they never interleave.
 */
package com.callevik.android.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.analytics.events.EventProperty.EventPropertyBuilder;
import com.callevik.android.events.ChatReadEvent;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.Logs;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static helpers and declares no fields, so all state it touches comes from the
 * ApplicationFile singleton, the repositories and the arguments passed in.
 */
public class ChatSender {

    /**
     * Sends one media item to a single contact as a new one-to-one chat in mode CHAT, stamped with
     * the given company id, and starts it through sendChat with notify set to false.
     */
    public static void sendMediaToContact(ModelContact contact,
                                          MediaAnswer mediaAnswer,
                                          String fcmToken, String companyId) {
        // A new random UUID is generated on every call, so sending the same media twice produces
        // two separate chats.
        ModelChat modelChat = ModelChat.getNewOneToOneModelChat(
                UUID.randomUUID(),
                "",
                contact.getUserId(),
                ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(), fcmToken);
        modelChat.setCompanyId(companyId);
        // The chat is created with empty text; the caption replaces it here, so a null caption
        // leaves the text null.
        modelChat.setText(mediaAnswer.getCaption());
        // Each chat gets its own one-element media list, though the list holds the caller's
        // MediaAnswer object itself.
        ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
        mediaAnswers.add(mediaAnswer);
        modelChat.setMedia(mediaAnswers);
        modelChat.setMode("CHAT");
        // The parent chat is read from the chat list screen's static state at the moment of
        // sending, so whatever parent is current there is attached.
        modelChat.setParentChat(ChatListFragment.getCurrentParentChat());
        sendChat(modelChat, false);
    }

    /**
     * Sends one media item to a group as a new group chat in mode MODE_GROUP, carrying the caption
     * as text and the caller's recipient list.
     */
    public static void sendMediaToGroup(ModelGroup group,
                                        MediaAnswer mediaAnswer,
                                        String fcmToken,
                                        ArrayList<UUID> recipients) {
        ModelChat modelChat = null;
        if (group != null) {
            modelChat = ModelChat.getNewGroupModelChat(
                    UUID.randomUUID(),
                    ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(),
                    group.getGroupId(), "",
                    fcmToken);
        }
        modelChat.setText(mediaAnswer.getCaption());
        ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
        mediaAnswers.add(mediaAnswer);
        modelChat.setMedia(mediaAnswers);
        // The recipients list is handed over as given; the same list object is shared with the
        // caller.
        modelChat.setRecipients(recipients);
        modelChat.setMode(ActivityChatScreen.MODE_GROUP);
        modelChat.setParentChat(ChatListFragment.getCurrentParentChat());
        sendChat(modelChat, false);
    }

    /**
     * Works like sendMediaToGroup, but also builds a member template from memberList so the text
     * can name group members; memberList must be non-null because isEmpty is called on it.
     */
    public static void sendMediaToGroupWithMembers(ModelGroup group,
                                                   MediaAnswer mediaAnswer,
                                                   String fcmToken,
                                                   ArrayList<UUID> recipients, List<ModelGroupMember> memberList) {
        ModelChat modelChat = null;
        if (group != null) {
            modelChat = ModelChat.getNewGroupModelChat(
                    UUID.randomUUID(),
                    ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(),
                    group.getGroupId(), "",
                    fcmToken);
        }
        modelChat.setText(mediaAnswer.getCaption());
        // The plain text always holds the caption; formatted text is set only when members are
        // given, so an empty list leaves it unset.
        if (!memberList.isEmpty())
            modelChat.setFormattedText(ChatTextFormatter.buildMemberTemplate(memberList, mediaAnswer.getCaption()));
        ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
        mediaAnswers.add(mediaAnswer);
        modelChat.setMedia(mediaAnswers);
        modelChat.setRecipients(recipients);
        modelChat.setMode(ActivityChatScreen.MODE_GROUP);
        modelChat.setParentChat(ChatListFragment.getCurrentParentChat());
        sendChat(modelChat, false);
    }

    /**
     * Sends the same media to each contact in turn, building an independent one-to-one chat with
     * its own random UUID for each; every sendChat call takes the class lock separately, so other
     * sends can run between them.
     */
    public static void sendMediaToContacts(List<ModelContact> contactList,
                                           MediaAnswer mediaAnswer,
                                           String fcmToken,
                                           String companyId) {
        int size = contactList.size();
        for (int i = 0; i < size; i++) {
            ModelContact contact = contactList.get(i);
            ModelChat modelChat = ModelChat.getNewOneToOneModelChat(
                    UUID.randomUUID(),
                    "",
                    contact.getUserId(),
                    ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(), fcmToken);
            modelChat.setCompanyId(companyId);
            modelChat.setText(mediaAnswer.getCaption());
            // The list is new for each chat, but every list holds the same MediaAnswer instance,
            // so a change such as setQueued in sendChat acts on that shared object.
            ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
            mediaAnswers.add(mediaAnswer);
            modelChat.setMedia(mediaAnswers);
            modelChat.setMode("CHAT");
            modelChat.setParentChat(ChatListFragment.getCurrentParentChat());
            sendChat(modelChat,false);
        }
    }

    /**
     * Sends the same media to each group in turn, reusing one recipient list and one member list
     * for all groups and choosing the mode from the group's type.
     */
    public static void sendMediaToGroups(List<ModelGroup> groupList,
                                         MediaAnswer mediaAnswer,
                                         String fcmToken,
                                         ArrayList<UUID> recipients,
                                         List<ModelGroupMember> memberList) {
        // The size is read once before looping. With two groups and a non-empty member list, the
        // member template is built twice, once per chat, from the same members.
        int size = groupList.size();
        for (int i = 0; i < size; i++) {
            ModelGroup group = groupList.get(i);
            ModelChat modelChat = null;
            if (group != null) {
                modelChat = ModelChat.getNewGroupModelChat(
                        UUID.randomUUID(),
                        ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(),
                        group.getGroupId(), "",
                        fcmToken);
            }
            modelChat.setText(mediaAnswer.getCaption());
            if (!memberList.isEmpty())
                modelChat.setFormattedText(ChatTextFormatter.buildMemberTemplate(memberList, mediaAnswer.getCaption()));
            ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
            mediaAnswers.add(mediaAnswer);
            modelChat.setMedia(mediaAnswers);
            modelChat.setRecipients(recipients);

            // open groups post as chat, closed groups as topic
            if (ObjectUtils.isEqual(group.getType(), "OPEN"))
                modelChat.setMode("CHAT");

            else if (ObjectUtils.isEqual(group.getType(), "CLOSED"))
                modelChat.setMode("TOPIC");

            // For a type other than OPEN or CLOSED, neither branch runs and the mode stays as
            // getNewGroupModelChat left it.
            modelChat.setParentChat(ChatListFragment.getCurrentParentChat());
            sendChat(modelChat, false);
        }
    }

    /**
     * Resolves the label shown for a sender using the application context. The checks run in
     * order: the logged-in user's id or phone gives the "you" string, then a non-blank name, then
     * a non-blank phone, and anything else gives the "unknown" string. For example, a blank name
     * with a non-blank phone from another user yields the phone. With no context it returns an
     * empty string.
     */
    public static String getSenderDisplayName(UUID fromUserId, String senderPhone, String senderName) {
        String displayName = "";
        try {
            Context context = ApplicationFile.getInstance().getContext();
            if (context == null)
                return "";

            // The self checks come first, so the user's own messages read as "you" even when a
            // sender name is also present.
            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid()))
                displayName = context.getString(R.string.you);
            else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserPhone()))
                displayName = context.getString(R.string.you);
            else if (ObjectUtils.isNotBlank(senderName))
                displayName = senderName;
            else if (ObjectUtils.isNotBlank(senderPhone))
                displayName = senderPhone;
            else if (fromUserId == null && senderPhone == null && senderName == null)
                displayName = context.getString(R.string.unknown);
            else
                displayName = context.getString(R.string.unknown);
        } catch (Exception e) {
            // An exception is printed and swallowed, and the method returns whatever displayName
            // held, which is empty if the failure came before any assignment.
            e.printStackTrace();
        }
        return displayName;
    }

    /**
     * Applies the same resolution order as getSenderDisplayName, but with a context supplied by
     * the caller. A null context returns an empty string before the session is touched.
     */
    public static String getSenderDisplayNameWithContext(UUID fromUserId, String senderPhone, String senderName,Context context) {
        String displayName = "";
        if (context == null)
            return "";
        try {

            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid()))
                displayName = context.getString(R.string.you);
            else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserPhone()))
                displayName = context.getString(R.string.you);
            else if (ObjectUtils.isNotBlank(senderName))
                displayName = senderName;
            else if (ObjectUtils.isNotBlank(senderPhone))
                displayName = senderPhone;
            else if (fromUserId == null && senderPhone == null && senderName == null)
                displayName = context.getString(R.string.unknown);
            else
                displayName = context.getString(R.string.unknown);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayName;
    }

    /**
     * Applies the server's reply to a sent form chat. The response must be a HashMap holding
     * "formAnswer", "groupChat" and optionally "comments". The server chat and answer are merged
     * into the local copies by processFormResponse, then any comments are stored against the local
     * chat. The returned object is the converted server chat, carrying the action, assignment and
     * workflow fields that processFormResponse sets on it.
     */
    public static ModelChat handleSendResponse(SPResult serverResponse, ModelChat chatToUpdate) {

        HashMap<String, Object> responseMap = (HashMap<String, Object>) serverResponse.getResponse();
        ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(
                responseMap.get("formAnswer"),
                ModelFormAnswer.class);

        // The local form answer is found by the local chat's id, the same key updateMediaCounts
        // uses to find a chat's answer.
        ModelFormAnswer modelFormAnswerLocal = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(chatToUpdate.getChatId());
        ModelChat responseChat = ApplicationFile.getInstance().getObjectMapper().convertValue(responseMap.get("groupChat"), ModelChat.class);

        // SENT is set before processFormResponse runs, because that method saves this object when
        // it merges into it.
        chatToUpdate.setStatus("SENT");

        try {
            processFormResponse(responseChat,
                    chatToUpdate,
                    modelFormAnswerLocal,
                    formAnswer,
                    false);
        } catch (SQLException e) {
            // Failures from processFormResponse are printed and dropped; the comments are still
            // stored and the server chat is still returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (responseMap.get("comments") != null) {
            Log.e("comments!=null", "comments!=null");
            // A collection type is built because the generic element type is erased at runtime;
            // without it the list would hold plain maps instead of ModelComment objects.
            TypeFactory typeFactory = ApplicationFile.getInstance().getObjectMapper().getTypeFactory();
            CollectionType modelCommentType = typeFactory.constructCollectionType(List.class, ModelComment.class);
            List<ModelComment> commentList = ApplicationFile.getInstance().getObjectMapper().convertValue(responseMap.get("comments"), modelCommentType);
            if (ObjectUtils.hasItems(commentList)) {
                int cSize = commentList.size();
                for (int i = 0; i < cSize; i++) {
                    ModelComment chatComment = commentList.get(i);
                    chatComment.setStatus("SENT");
                    // Comments are reattached to the local chat's id, not to an id taken from the
                    // server chat.
                    chatComment.setChatId(chatToUpdate.getChatId());
                    // The second flag is true for every comment but the last. For three comments
                    // it is true, true, false.
                    ModelComment.upsert(chatComment, i != cSize - 1, true);
                }
            }
        }

        return responseChat;
    }

    /**
     * Marks a chat as sent from a server echo. It finds the queued local chat by hash when none is
     * given, falls back to the server copy, copies the archived flag and the poll id, saves,
     * refreshes the conversation preview, and then notifies.
     */
    public static synchronized void updateChatFromServer(Bundle bundle,ModelChat chatItemQueued, ModelChat responseChatItem) {
        if (ObjectUtils.isNull(chatItemQueued)) {
            try {
                // A lookup failure is printed, and the method goes on to the fallback below.
                chatItemQueued = RepositoryHolder.Companion.getInstance().getModelChatRepository().getChatByHash(responseChatItem.getHash());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no local copy was found, the server copy itself is saved.
        if (!ObjectUtils.isNotNull(chatItemQueued))
            chatItemQueued = responseChatItem;

        chatItemQueued.setStatus("SENT");

        chatItemQueued.setArchived(responseChatItem.isArchived());

        // The poll id is copied only when both copies carry a poll, so the local poll object keeps
        // everything except the id assigned by the server.
        if(chatItemQueued.getPoll() != null && responseChatItem.getPoll() != null){
            chatItemQueued.getPoll().setPollId(responseChatItem.getPoll().getPollId());
        }

        // The save must come before updateLastMessage, because that method queries the repository
        // for the latest chat and compares ids with this one.
        RepositoryHolder.Companion.getInstance().getModelChatRepository().save(chatItemQueued);
        updateLastMessage(chatItemQueued);
        notifyChatDelivery(chatItemQueued);
    }

    /**
     * Stores a chat echoed or delivered by the server. An existing local copy is found by hash and
     * deleted, and then the same object is saved again under the server's chat id, so the old row
     * is not left beside the new one. A chat not known locally is saved from the server copy, and
     * when notify is set it first gets a normalized phone, a receive timestamp, an unseen flag
     * and, for broadcasts, a status job. After saving, it updates notifications and the group
     * preview, and it may start a media download.
     */
    public static synchronized void saveChatLocally(Bundle bundle, ModelChat chatItemQueued, ModelChat chatItemFromServer, boolean notify) {

        if (ObjectUtils.isNull(chatItemQueued)) {
            try {
                chatItemQueued = RepositoryHolder.Companion.getInstance().getModelChatRepository().getChatByHash(chatItemFromServer.getHash());
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the hash lookup is only logged at debug level;
                // any other exception is printed, and both leave chatItemQueued null.
                Log.d("ModelChat", e.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // an existing local copy is removed; otherwise the server copy is used
        if (ObjectUtils.isNotNull(chatItemQueued)) {
            chatItemQueued.delete();
        } else {
            if (notify) {
                UserSession userSession = ApplicationFile.getInstance().getUserSession();
                Long receivedAt =System.currentTimeMillis();
                // The normalized phone replaces the sender's phone only when normalization returns
                // a value, so an unparsable phone is kept as received.
                String tempSenderNumber = PhoneHelper.normalizePhoneNumber(chatItemFromServer.getSenderPhone());
                if(tempSenderNumber !=null){
                    chatItemFromServer.setSenderPhone(tempSenderNumber);
                }
                // The device time at receipt becomes the local timestamp, which
                // updateGroupLastMessage later stores as the group's latest message time.
                chatItemFromServer.setLocalTimestamp(receivedAt);

                boolean chatOpen = ObjectUtils.isFalse(ChatScreenHelper.INSTANCE.getChatStates().isChatOpen(chatItemFromServer.getGroupId().toString(), null));
                if (!chatOpen) {
                    if(ObjectUtils.isFalse(ChatRecipientHelper.isFromUser(chatItemFromServer,userSession.getLoggedInUserUuid()))) {
                        chatItemFromServer.setUnseen(true);
                    }
                }
                // Only BROADCAST chats from other users get a background status job, with SEEN or
                // DELIVERED chosen by chatOpen; chats from self or in other modes queue nothing.
                if (chatItemFromServer.getMode() != null && chatItemFromServer.getMode().equals("BROADCAST") && !chatItemFromServer.fromSelf()) {
                    if (chatOpen) {
                        ApplicationFile.getInstance().getJobManager().addJobInBackground(new ChatStatusJob(
                                new Params(5),
                                chatItemFromServer.getChatId(),
                                chatItemFromServer.getGroupId(),
                                "SEEN"));
                    } else {
                        ApplicationFile.getInstance().getJobManager().addJobInBackground(new ChatStatusJob(
                                new Params(5),
                                chatItemFromServer.getChatId(),
                                chatItemFromServer.getGroupId(),
                                "DELIVERED"));
                    }
                }
            }
            chatItemQueued = chatItemFromServer;
        }

        // Whichever object is saved, its chat id, type and SENT status come from the server copy.
        chatItemQueued.setChatId(chatItemFromServer.getChatId());
        // the server types a TEXT chat by the media it carries (a photo goes as TEXT, so that its media is uploaded first)
        chatItemQueued.setType(chatItemFromServer.getType());
        chatItemQueued.setStatus("SENT");

        if(chatItemQueued.getPoll() != null && chatItemFromServer.getPoll() != null){
            chatItemQueued.getPoll().setPollId(chatItemFromServer.getPoll().getPollId());
        }

        RepositoryHolder.Companion.getInstance().getModelChatRepository().save(chatItemQueued);
        // getFromUserId must be non-null here, since equals is called on it. Own chats pass false
        // as the last flag and chats from others pass true.
        if (chatItemQueued.getFromUserId().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid()))
            NotificationHelper.handleGroupChatMessage(bundle,chatItemQueued, false);
        else NotificationHelper.handleGroupChatMessage(bundle,chatItemQueued, true);
        // The group preview is refreshed only when the group is stored locally; direct chats have
        // no group and skip this.
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(chatItemQueued.getGroupId());
        if (ObjectUtils.isNotNull(modelGroup)) {
            updateGroupLastMessage(chatItemQueued, modelGroup);
        }

        // An automatic download starts only when a session exists, download over Wi-Fi or over
        // mobile data is enabled, the first media item is present and not external, and the type
        // is TEXT or LINK. Only the first media item is considered.
        if (ApplicationFile.getInstance().getUserSession() != null
                && (ApplicationFile.getInstance().getUserSession().isMediaDownloadUsingWifi()
                || ApplicationFile.getInstance().getUserSession().isMediaDownloadUsingMobileData())
                && ObjectUtils.hasItems(chatItemQueued.getMedia()) && ObjectUtils.isNotNull(chatItemQueued.getMedia())
                && ObjectUtils.isNotNull(chatItemQueued.getMedia().get(0)) && ObjectUtils.isFalse(chatItemQueued.getMedia().get(0).isExternalMedia())
                && (ObjectUtils.isEqual(chatItemQueued.getType(), "TEXT")
                || ObjectUtils.isEqual(chatItemQueued.getType(), "LINK"))) {
            MediaTransferManager.startDownloadIfNeeded(chatItemQueued, chatItemQueued.getMedia().get(0));
        }
    }

    /**
     * Queues a form submission as a FORM chat with status QUEUED. The form and group ids are
     * stamped on the answer, and workflow, task, assignment, sender and recipients are inherited
     * from the parent chat when one is given. An action value is attached when both the action and
     * its value are present. The chat is stored before sendChat so that it is already in the
     * repository when sending starts.
     */
    public static void sendFormChat(ModelChat parentModelChat,ModelFormAnswer modelFormAnswer,
                                    ModelForm modelForm, UUID fcmToken,
                                    ActionValue modelFormAnswerActionValue,
                                    Action action,UUID groupId){
        modelFormAnswer.setFormId(modelForm.getFormId());
        modelFormAnswer.setGroupId(modelForm.getGroupId());

        // The second argument is the parent's sender when replying to someone else's chat;
        // otherwise it is the groupId passed in.
        ModelChat modelChat = ModelChat.getNewFormModelChat(fcmToken,
                (ObjectUtils.isNotNull(parentModelChat)&&ObjectUtils.isFalse(parentModelChat.fromSelf()))?parentModelChat.getFromUserId():groupId,
                modelForm.getGroupId(),
                "FORM",
                modelForm,
                modelFormAnswer,
                parentModelChat,
                "QUEUED");
        if (parentModelChat != null) {
            modelChat.setWorkFlowStatus(parentModelChat.getWorkFlowStatus());
            modelChat.setTaskStatus(parentModelChat.getTaskStatus());
            modelChat.setAssignedToMe(parentModelChat.getAssignedToMe());
        }
        if(ObjectUtils.isNotNull(parentModelChat)&&ObjectUtils.isFalse(parentModelChat.fromSelf())) {
            modelChat.setSenderName(parentModelChat.getSenderName());
            modelChat.setSenderPhone(parentModelChat.getSenderPhone());
        }
        if(ObjectUtils.isNotNull(parentModelChat)&& ObjectUtils.isNotNull(parentModelChat.getRecipients())){
            modelChat.setRecipients(parentModelChat.getRecipients());
        }
        if (action != null && modelFormAnswerActionValue != null) {
            // The raw HashMap cast requires the answer map to be a HashMap at runtime, or a
            // ClassCastException is thrown.
            modelFormAnswerActionValue.setAnswer((HashMap) modelFormAnswer.getAnswer());
            modelFormAnswerActionValue.setActionType(action.getActionType());
            modelFormAnswerActionValue.setValue(action.getValue());
            modelChat.setActionValue(modelFormAnswerActionValue);
            modelChat.setAction(action);
        }
        modelChat.modelForm = modelForm;
        modelChat.modelFormAnswer = modelFormAnswer;
        // The answer's hash is the text form of the same UUID passed as the chat's first argument.
        modelFormAnswer.setHash(String.valueOf(fcmToken));
        RepositoryHolder.Companion.getInstance().getModelChatRepository().save(modelChat);

        sendChat(modelChat, false);
    }

    /**
     * Merges a server form chat and answer into the local copies. The server chat's text is parsed
     * as a form answer summary, so text that is not such JSON throws an IOException to the caller.
     * Non-null header fields from the server answer are copied to the local answer. When a local
     * chat exists, it takes the server text, status, recipients, id, actions, task, assignees and
     * workflow status; otherwise the server objects are saved directly. Linked chats are flagged,
     * the child answer is linked to its parent, and the group preview is refreshed.
     */
    public static void processFormResponse(ModelChat chatItemFromServer, ModelChat modelChatLocal, ModelFormAnswer modelFormAnswerLocal, ModelFormAnswer formAnswer, boolean notify) throws IOException, SQLException {
        Log.e("processFormResponse", "processFormResponse");
        ModelFormAnswerSummary modelFormAnswerSummary = null;
        modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(chatItemFromServer.getText(), ModelFormAnswerSummary.class);
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(chatItemFromServer.getGroupId());
        if (ListHelper.isNotEmpty(formAnswer.getActionButtons()))
            chatItemFromServer.setActions(formAnswer.getActionButtons());
        if (formAnswer.getName() != null)
            modelFormAnswerLocal.setName(formAnswer.getName());
        // A zero timestamp counts as absent, so the local value is kept.
        if (formAnswer.getCreatedOnTimeStamp() != 0)
            modelFormAnswerLocal.setCreatedOnTimeStamp(formAnswer.getCreatedOnTimeStamp());
        if (formAnswer.getCreatedByName() != null)
            modelFormAnswerLocal.setCreatedByName(formAnswer.getCreatedByName());
        if (formAnswer.getPriority() != null)
            modelFormAnswerLocal.setPriority(formAnswer.getPriority());
        if (formAnswer.getStatus() != null)
            modelFormAnswerLocal.setStatus(formAnswer.getStatus());
        if (modelChatLocal != null) {
            Log.e("modelChatLocal != null", "modelChatLocal != null");
            ModelFormAnswerSummary tempModelFormAnswerSummary = null;
            try {
                // If the local text cannot be parsed, tempModelFormAnswerSummary stays null, the
                // multimedia merge below fails inside its own catch, and the server text stays in
                // place.
                tempModelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(
                        modelChatLocal.getText(), ModelFormAnswerSummary.class);
                modelFormAnswerLocal.setStatus(formAnswer.getStatus());

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The server text is applied first, so if the merge below throws, the local chat still
            // carries the server's version.
            modelChatLocal.setText(chatItemFromServer.getText());
            if (modelFormAnswerSummary.getFirstFieldType() != null && modelFormAnswerSummary.getFirstFieldType().equals("multimedia")) {
                // keep the locally known file location and progress of the first media field
                try {
                    String serializedString = null;
                    MediaAnswer mediaAnswerServer = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            modelFormAnswerSummary.getFirstFieldValue(), MediaAnswer.class
                    );
                    MediaAnswer mediaAnswerLocal = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            tempModelFormAnswerSummary.getFirstFieldValue(), MediaAnswer.class
                    );
                    // Only the local file location and the upload progress come from the local
                    // copy; every other media field is the server's.
                    mediaAnswerServer.setLocalUri(mediaAnswerLocal.getLocalUri());
                    mediaAnswerServer.setProgress(mediaAnswerLocal.getProgress());
                    modelFormAnswerSummary.setFirstFieldValue(mediaAnswerServer);
                    try {
                        serializedString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelFormAnswerSummary);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    modelChatLocal.setText(serializedString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            modelChatLocal.setStatus("SENT");
            modelChatLocal.setRecipients(chatItemFromServer.getRecipients());
            if (ListHelper.isNotEmpty(formAnswer.getActionButtons()))
                modelChatLocal.setActions(formAnswer.getActionButtons());
            // When the server id is not stored yet, the local row under its queued id is deleted,
            // because the chat is saved again below under the server id. The answer is deleted
            // only if a chat row was actually removed.
            if (RepositoryHolder.Companion.getInstance().getModelChatRepository()
                    .findById(chatItemFromServer.getChatId()) == null) {
                int deletedRows = 0;
                Log.e("modelChatLocal.delete()", "modelChatLocal.delete()");
                try {
                    deletedRows = RepositoryHolder.Companion.getInstance().getModelChatRepository().getDao().delete(modelChatLocal);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Log.e("modelchatdelete", deletedRows + "");
                Log.e("modelchat id", modelChatLocal.getChatId().toString());
                Log.e("answer id", modelFormAnswerLocal.getAnswerId().toString());
                if (deletedRows > 0)
                    modelFormAnswerLocal.delete();
            }

            // This replaces the actions set just above with the server chat's actions, which hold
            // the answer's buttons whenever those were non-empty.
            modelChatLocal.setActions(chatItemFromServer.getActions());
            modelChatLocal.setChatId(chatItemFromServer.getChatId());
            modelFormAnswerLocal.setParentAnswerIdentifier(formAnswer.getParentAnswerIdentifier());
            modelFormAnswerLocal.setChildAnswerIdentifiers(formAnswer.getChildAnswerIdentifiers());
            if (ObjectUtils.hasItems(modelChatLocal.getActions())){
                // only the first action decides the assignment
                for (Action actionInner : modelChatLocal.getActions()){
                    if(actionInner.getUserIds()!=null && actionInner.getUserIds().contains(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {
                        modelChatLocal.setAssignedToMe(true);
                        chatItemFromServer.setAssignedToMe(true);
                    }
                    break;
                }
                // A chat with any actions is marked In Progress and one without is marked
                // Completed, on both the local and the server object.
                modelChatLocal.setWorkFlowStatus("In Progress");
                chatItemFromServer.setWorkFlowStatus("In Progress");
            }else {
                modelChatLocal.setWorkFlowStatus("Completed");
                chatItemFromServer.setWorkFlowStatus("Completed");
            }

            // The task status comes from the answer map's "$task_status" entry and is copied to
            // both chat objects.
            if (formAnswer.getAnswer()!= null && formAnswer.getAnswer().get("$task_status") != null){
                String taskStatus= (String) formAnswer.getAnswer().get("$task_status");
                if(ObjectUtils.isNotNull(taskStatus)) {
                    chatItemFromServer.setTaskStatus(taskStatus);
                    modelChatLocal.setTaskStatus(taskStatus);
                }
            }
            UUID taskId= formAnswer.getTaskId();
            if (taskId != null) {
                modelChatLocal.setTaskId(taskId);
                modelFormAnswerLocal.setTaskId(taskId);
                chatItemFromServer.setTaskId(taskId);
            }
            // The same assignee list is set on the server chat, the local answer and the local
            // chat.
            chatItemFromServer.setCurrentAssignees(formAnswer.getCurrentAssignees());
            ArrayList<UUID> currentAssignees = formAnswer.getCurrentAssignees();
            modelFormAnswerLocal.setCurrentAssignees(currentAssignees);
            modelChatLocal.setCurrentAssignees(currentAssignees);
            // Assignment is only switched on here, never off, so a chat already marked assigned to
            // the user stays that way.
            if(ObjectUtils.hasItems(currentAssignees)){
                for (UUID uuid: currentAssignees){
                    if(uuid.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {
                        modelChatLocal.setAssignedToMe(true);
                        chatItemFromServer.setAssignedToMe(true);
                        break;
                    }
                }
            }
            // The server answer id replaces the local one only after the delete above has used the
            // old ids, and linkChildAnswer below receives the new id.
            modelFormAnswerLocal.setAnswerId(formAnswer.getAnswerId());
            modelFormAnswerLocal.setCreatedBy(formAnswer.getCreatedBy());
            modelFormAnswerLocal.setDisableDelete(formAnswer.isDisableDelete());
        }
        // Each linked summary's answer id is looked up as a chat id; any chat found is flagged as
        // linked and saved with sync.
        if (modelFormAnswerSummary.getLinkedFormAnswerSummaries() != null) {
            Log.e("LinkedSummariesnotnull", "LinkedSummariesnotnull");
            for (ModelFormAnswerSummary linkedSummary :
                    modelFormAnswerSummary.getLinkedFormAnswerSummaries()) {
                ModelChat linkedChat = RepositoryHolder.Companion.getInstance().getModelChatRepository()
                        .findById(linkedSummary.getAnswerId());
                if (linkedChat != null){
                    linkedChat.setLinked(true);
                    RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChatWithSync(linkedChat,notify);
                }
            }
        }

        // With a local chat, the local pair is saved with the server's answer map, and
        // chatItemFromServer is pointed at it so the child link and group preview use the saved
        // chat. Without one, the server answer and chat are saved as received.
        if (modelChatLocal != null){
            modelFormAnswerLocal.setAnswer((LinkedHashMap) formAnswer.getAnswer());
            RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(modelFormAnswerLocal);
            RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChatWithSync(modelChatLocal,notify);
            chatItemFromServer = modelChatLocal;
        }else {
            RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(formAnswer);
            RepositoryHolder.Companion.getInstance().getModelChatRepository().saveChatWithSync(chatItemFromServer,notify);
        }
        linkChildAnswer(modelFormAnswerLocal, modelFormAnswerLocal.getAnswerId(),
                chatItemFromServer.getChatId());
        // modelGroup was looked up by the server chat's group id at the start; if none was found,
        // updateGroupLastMessage returns without changes.
        updateGroupLastMessage(chatItemFromServer, modelGroup);
    }

    /**
     * Applies a form chat and answer received from the server. The local copies are found by hash
     * when the hash parses as a UUID, and otherwise by chat id. Missing local copies are replaced
     * by the incoming objects, so processFormResponse always takes its merge branch. IOException
     * and SQLException are printed and dropped.
     */
    public static void updateFormAnswerLocally(ModelChat modelChat,ModelFormAnswer modelFormAnswer,boolean notify) {
        if (ObjectUtils.isNotNull(modelChat) && ListHelper.isNotEmpty(modelFormAnswer.getActionButtons())) {
            modelChat.setActions(modelFormAnswer.getActionButtons());
        }
        try {
            ModelFormAnswer modelFormAnswerLocal = null;
            ModelChat modelChatLocal = null;
            UUID id = null;
            String hash = modelChat.getHash();
            if (ObjectUtils.isNotBlank(hash)) {
                try {
                    // A hash that does not parse as a UUID, for example "abc", throws
                    // IllegalArgumentException and leads to the chat-id lookup below; a hash that
                    // parses finds both the chat and the answer by that UUID.
                    id = UUID.fromString(hash);
                } catch (IllegalArgumentException e) {
                    id = null;
                }
            }
            if (id == null) {
                modelChatLocal = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(modelChat.getChatId());

                if (ObjectUtils.isNotNull(modelChatLocal)) {
                    // In the chat-id path, the answer is looked up only when the chat was found,
                    // using the chat's id as its key.
                    modelFormAnswerLocal = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelChatLocal.getChatId());
                }
            } else {
                modelChatLocal = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(id);
                modelFormAnswerLocal = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(id);
            }

            if (modelChatLocal != null) {
                modelChatLocal.setStatus("SENT");
            }
            if(modelChat.getSenderPhone() !=null){
                String tempSenderNumber = PhoneHelper.normalizePhoneNumber(modelChat.getSenderPhone());
                if(tempSenderNumber !=null){
                    modelChat.setSenderPhone(tempSenderNumber);
                }
            }
            if (modelChatLocal == null) {
                modelChatLocal = modelChat;
            }

            if (modelFormAnswerLocal == null) {
                modelFormAnswerLocal = modelFormAnswer;
            }

            // The raw LinkedHashMap cast requires the incoming answer map to be a LinkedHashMap at
            // runtime.
            modelFormAnswerLocal.setAnswer((LinkedHashMap) modelFormAnswer.getAnswer());

            // Unseen is set when the chat state is not known to be false and the chat is not the
            // user's own.
            if (!ObjectUtils.isFalse(ChatScreenHelper.INSTANCE.getChatStates().isChatOpen(modelChat.getGroupId().toString(), null))) {
                if(ObjectUtils.isFalse(ChatRecipientHelper.isFromUser(modelChat,
                        ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid()))) {
                    modelChat.setUnseen(true);
                }
            }
            processFormResponse(modelChat, modelChatLocal, modelFormAnswerLocal, modelFormAnswer, notify);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a chat and starts its send job under the class lock. A media chat of type TEXT or
     * LINK whose first item is local is marked QUEUED, with that item flagged as queued. A FORM
     * chat gets its media counts filled. A local notification is then raised, and any failure
     * there is printed and ignored so the job still starts. getType must be non-null, because
     * equals is called on it.
     */
    public static synchronized void sendChat(ModelChat modelChat,boolean notify) {

        if (modelChat.isMediaTypeChat() && ObjectUtils.hasItems(modelChat.getMedia())
                && ObjectUtils.isNotNull(modelChat.getMedia())
                && ObjectUtils.isNotNull(modelChat.getMedia().get(0))
                && ObjectUtils.isFalse(modelChat.getMedia().get(0).isExternalMedia())

                && (ObjectUtils.isEqual(modelChat.getType(),
                "TEXT") || ObjectUtils.isEqual(modelChat.getType(), "LINK"))) {
            // Only the first media item is flagged; any further items keep their state.
            modelChat.getMedia().get(0).setQueued(true);
            modelChat.setStatus("QUEUED");
        }
        if (modelChat.getType().equals("FORM")) {
            updateMediaCounts(modelChat);
        }
        try {
            if (ObjectUtils.isNotNull(modelChat.getGroupId())) {
                // A chat with a group id goes through the group notification path, and any other
                // chat through the direct one; both pass a null bundle and false.
                NotificationHelper.handleGroupChatMessage(null, modelChat, false);
            } else {
                NotificationHelper.handleNewChatMessage(null, modelChat, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The job is started last so that it receives the chat with the status and counts set
        // above.
        SendChatJob.startSendChatJob(modelChat,notify);
    }

    /**
     * Records a CHAT_SEND analytics event from the session and the chat. userSession must be
     * non-null, because its phone and company are read outside the try. Each chat field is added
     * only when it is non-null.
     */
    public static void logChatSendEvent(ModelChat modelChat,
                                        UserSession userSession,
                                        AnalyticsTracker tracker) {
        EventPropertyBuilder builer = new EventProperty.EventPropertyBuilder();
        try {
            // Failure to read the user's id is ignored, so the event is still tracked without it.
            builer.withId(userSession.getLoggedInUserUuid().toString());
        } catch (Exception e) {

        }
        builer.withPhone(userSession.getLoggedInUserPhone());
        builer.setCompanyId(userSession.getCompanyId());
        if (ObjectUtils.isNotNull(modelChat)) {

            if (ObjectUtils.isNotNull(modelChat.getChatId())) {
                // withId is called a second time with the chat id when the chat has one.
                builer.withId(modelChat.getChatId().toString());
            }

            if (ObjectUtils.isNotNull(modelChat.getHash())) {
                builer.withHashId(modelChat.getHash());
            }

            if (ObjectUtils.isNotNull(modelChat.getFromUserId())) {
                builer.withFromUserId(modelChat.getFromUserId().toString());
            }

            if (ObjectUtils.isNotNull(modelChat.getToUserId())) {
                builer.withToUserId(modelChat.getToUserId().toString());
            }

            if (ObjectUtils.isNotNull(modelChat.getSenderName())) {
                builer.withFromUserName(modelChat.getSenderName());
            }

            if (ObjectUtils.isNotNull(modelChat.getGroupId())) {
                builer.withToGroupId(modelChat.getGroupId().toString());
            }

            if (ObjectUtils.isNotNull(modelChat.getType())) {
                builer.withType(modelChat.getType());
            }

            if (ObjectUtils.isNotNull(modelChat.getMode())) {
                builer.withMode(modelChat.getMode());
            }

        }
        HashMap<String, Object> map = builer.build();
        tracker.track(new AnalyticsEvent(Event.CHAT_SEND, map));
    }

    /**
     * Refreshes the conversation preview, but only when this chat is the latest one in its
     * conversation. For a group, the group's last message is rebuilt, stored and announced with a
     * GroupDeletedEvent. For a direct chat, the other party's contact gets the preview text and a
     * ChatReadEvent is posted. A chat with neither a group nor both user ids changes nothing, and
     * a SQLException is printed and dropped.
     */
    public static void updateLastMessage(ModelChat modelChat) {
        ModelChat lastModelChat = null;
        try {
            if (ObjectUtils.isNotNull(modelChat.getGroupId())) {
                lastModelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().latestGroupChatQuery(
                        modelChat.getGroupId()
                ).queryForFirst();
            } else if (ObjectUtils.isNotNull(modelChat.getFromUserId())
                    && ObjectUtils.isNotNull(modelChat.getToUserId())) {

                // For a direct chat, the latest message is queried by the pair of user ids
                // together with the application context.
                lastModelChat = RepositoryHolder.Companion.getInstance().getModelChatRepository().getLastDirectChatQuery(
                        ApplicationFile.getInstance().getContext(),
                        modelChat.getToUserId(),
                        modelChat.getFromUserId()
                ).queryForFirst();
            }
            // only the latest chat of a conversation updates its preview
            if (ObjectUtils.isNotNull(lastModelChat) && ObjectUtils.isNotNull(lastModelChat.getChatId())) {
                if (ObjectUtils.isEqual(lastModelChat.getChatId(),
                        modelChat.getChatId())) {
                    if (ObjectUtils.isNotNull(modelChat.getGroupId())) {

                        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance()
                                .getModelGroupRepository()
                                .getByIdQuery(modelChat.getGroupId())
                                .queryForFirst();
                        // A group that is not stored locally ends the method without writing
                        // anything.
                        if (ObjectUtils.isNull(modelGroup)) return;
                        if (ObjectUtils.isNotNull(modelGroup)) {
                            modelGroup.setLastReceivedMessage(ChatTextFormatter.getChatMessageLine(modelChat,
                                    modelGroup,
                                    ChatSender.getSenderDisplayName(
                                            modelChat.getFromUserId(),
                                            modelChat.getSenderPhone(),
                                            modelChat.getSenderName())));
                            RepositoryHolder.Companion.getInstance()
                                    .getModelGroupRepository()
                                    .getDao()
                                    .createOrUpdate(modelGroup);
                            EventBus.getDefault().post(new GroupDeletedEvent(modelGroup));
                        }

                    } else if (ObjectUtils.isNotNull(modelChat.getFromUserId())
                            && ObjectUtils.isNotNull(modelChat.getToUserId())) {
                        ModelContact modelContact = null;
                        UserSession userSession = ApplicationFile.getInstance().getUserSession();
                        // The contact updated is the other party: the recipient when the logged-in
                        // user sent the chat, and the sender otherwise.
                        if (ObjectUtils.isEqual(modelChat.getFromUserId(),
                                userSession.getLoggedInUserUuid())) {
                            modelContact = RepositoryHolder.Companion
                                    .getInstance()
                                    .getModelContactRepository()
                                    .findByUserId(modelChat.getToUserId());
                        } else {
                            modelContact = RepositoryHolder.Companion
                                    .getInstance()
                                    .getModelContactRepository()
                                    .findByUserId(modelChat.getFromUserId());
                        }

                        // A missing contact ends the method, so no update is written and no event
                        // is posted.
                        if (ObjectUtils.isNull(modelContact)) return;

                        if (ObjectUtils.isNotNull(modelContact)) {
                            modelContact.setLastReceivedMessage(
                                    ChatTextFormatter.getChatPreviewText(
                                            modelChat, modelContact));

                            RepositoryHolder.Companion.getInstance()
                                    .getModelContactRepository()
                                    .getDao()
                                    .update(modelContact);

                            EventBus.getDefault().post(new ChatReadEvent(modelChat));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows up a server-confirmed chat: an own chat shows a long toast with the
     * message_deleted_successfully string, while a chat from someone else raises a notification
     * only if it is unseen, choosing the group or the direct path. A SQLException is printed and
     * dropped.
     */
    private static void notifyChatDelivery(ModelChat chatItem) {
        try {
            if (chatItem.fromSelf()) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(
                        R.string.message_deleted_successfully));

            } else if (ObjectUtils.isNotNull(chatItem.getGroupId())) {
                if (chatItem.isUnseen()) {
                    NotificationHelper.handleGroupChatMessage(null,chatItem, true);
                }
            } else if (ObjectUtils.isNotNull(chatItem.getFromUserId())
                    || ObjectUtils.isNotNull(chatItem.getToUserId())) {
                if (chatItem.isUnseen()) {
                    NotificationHelper.handleNewChatMessage(null,chatItem, true);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the total and uploaded media counts of a form chat. It finds the stored answer by chat
     * id, and the form by the answer's form id. For a CRUD call, as decided by
     * SendChatJob.isCRUDCall, it counts the stored answer's map; otherwise it counts the map in
     * the chat's action value. The counts use the schema's "properties" map and are set only when
     * the answer, form, schema and properties are all present, so the chat's counts are otherwise
     * left as they were.
     */
    private static void updateMediaCounts(ModelChat modelChat) {
        ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelChat.getChatId());
        Map<String, ?> answer = null;
        ModelForm modelForm = null;
        if (ObjectUtils.isNotNull(modelFormAnswer) && ObjectUtils.isNotNull(modelFormAnswer.getFormId())) {
            modelForm = RepositoryHolder.Companion.getInstance().getModelFormRepository().findFormById(modelFormAnswer.getFormId());
            answer = SendChatJob.isCRUDCall(modelChat) ? modelFormAnswer.getAnswer() : modelChat.getActionValue().getAnswer();
        }
        if (ObjectUtils.isNotNull(answer) && ObjectUtils.isNotNull(modelForm)
                && ObjectUtils.isNotNull(modelForm.getSchema())
                && ObjectUtils.isNotNull(modelForm.getSchema().get("properties"))) {
            int totalMediaCount = modelFormAnswer.getMediaCountForFormAnswer((HashMap<String, Object>) answer,
                    (HashMap<String, Object>) modelForm.getSchema().get("properties"));
            modelChat.setTotalMediaCount(totalMediaCount);
            int uploadedCount = modelFormAnswer.uploadedMediaCount((HashMap<String, Object>) answer,
                    (HashMap<String, Object>) modelForm.getSchema().get("properties"));
            modelChat.setUploadedMediaCount(uploadedCount);
            // For example, three media fields with one uploaded log "1 / 3".
            Logs.Logger.debug("ASASASAS", uploadedCount + " / " + totalMediaCount);
        }
    }

    /**
     * Writes the chat's preview line and local timestamp into the group and stores it with
     * createOrUpdate. Unlike updateLastMessage, it does not check whether the chat is the latest
     * one. A null group or chat returns at once, and a SQLException is printed and dropped.
     */
    public static void updateGroupLastMessage(ModelChat modelChat, ModelGroup modelGroup) {
        if (modelGroup == null || modelChat == null) return;
        try {
            modelGroup.setLastReceivedMessage(
                    ChatTextFormatter.getChatMessageLine(modelChat,
                            modelGroup,
                            ChatSender.getSenderDisplayName(
                                    modelChat.getFromUserId(),
                                    modelChat.getSenderPhone(),
                                    modelChat.getSenderName())));
            modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the parent answer's child list point at this answer. The parent is found by the parent
     * identifier's form answer id. An entry matching this answer's id gets its id replaced by
     * chatId, or by formAnswerId when chatId is null; if no entry matches, a new identifier with
     * the answer's group and form ids is appended. For example, children [A] for answer A with
     * chat C become [C], and the parent is saved in either case.
     */
    public static void linkChildAnswer(ModelFormAnswer formAnswer,
                                       UUID formAnswerId, UUID chatId) {
        if (formAnswer != null &&
                formAnswer.getAnswerId() != null &&
                formAnswer.getParentAnswerIdentifier() != null &&
                formAnswer.getParentAnswerIdentifier().getFormAnswerId() != null) {
            ModelFormAnswer parentAnswer =
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository()
                            .findById(formAnswer.getParentAnswerIdentifier().getFormAnswerId());
            if (parentAnswer != null) {
                ArrayList<AnswerIdentifier> childIdentifiers =
                        parentAnswer.getChildAnswerIdentifiers();
                // A null or empty list is replaced by a new list; it can never match, so it is
                // stored through the append branch below.
                if (ObjectUtils.isEmpty(childIdentifiers))
                    childIdentifiers = new ArrayList<>();
                boolean found = false;
                for (AnswerIdentifier id : childIdentifiers) {
                    if (id.getFormAnswerId()!=null && id.getFormAnswerId().equals(formAnswer.getAnswerId())) {
                        found = true;
                        id.setFormAnswerId((chatId != null) ? chatId : formAnswerId);
                        RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(parentAnswer);
                        break;
                    }
                }
                if (ObjectUtils.isFalse(found)) {
                    childIdentifiers.add(
                            new AnswerIdentifier((chatId != null) ? chatId : formAnswerId,
                                    formAnswer.getGroupId(), formAnswer.getFormId()));
                    parentAnswer.setChildAnswerIdentifiers(childIdentifiers);
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(parentAnswer);
                }
            }
        }
    }

    /**
     * Returns false and shows a toast for text that is empty or only whitespace; answerString must
     * be non-null, because trim is called on it.
     */
    public static boolean validateNotEmpty(final String answerString) {
        if (answerString.trim().equals("")) {
            ToastUtils.showToastFromResource(R.string.please_enter_some_text_in_field);
            return false;
        } else
            return true;
    }

    // The names other callers use for the helpers above.
    public static String getSenderName(UUID fromUserId, String senderPhone, String senderName, Context context) {
        // Delegates unchanged, so a null context also gives an empty string here.
        return getSenderDisplayNameWithContext(fromUserId, senderPhone, senderName, context);
    }
}
