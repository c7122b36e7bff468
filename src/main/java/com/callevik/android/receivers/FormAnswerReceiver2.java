/*
 * Processes a form-answer push whose "data" map holds a group chat, a form answer, an optional
 * fullForm flag and optional comments. For a chat id not yet stored, or for any
 * FORM_ANSWER_UPDATED, it loads the existing chat and answer. It then either saves the full
 * answer, or starts SyncDataJob and returns when no full form came outside a sync bundle. After
 * that it passes new and existing records to `ChatSender.processFormResponse`, posts a
 * `FormAnswerChatArg` and shows a group notification. Comments are upserted last, and then the
 * notification is marked processed.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.events.FormAnswerChatArg;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.search2.ChatSearchFilters;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class FormAnswerReceiver2 {

    static {
        new ArrayList<>();
    }

    public static void handle(Bundle intent, ObjectMapper mapper, UserSession sessionManager) {
        ApplicationFile app = ApplicationFile.getInstance();
        app.getAppContext();
        String dataString = (String) intent.get("data");
        String type = intent.getString("type");
        Log.e("processNotification", "processNotification");
        try {
            HashMap<String, Object> map = mapper.readValue(dataString, HashMap.class);

            ModelChat modelChat = mapper.convertValue(map.get("groupChat"), ModelChat.class);
            ModelFormAnswer mFormAnswer = ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(map.get("formAnswer"), ModelFormAnswer.class);

            // Action buttons from the answer are copied onto the chat only when the list is
            // non-empty.
            if (ListHelper.isNotEmpty(mFormAnswer.getActionButtons())) {
                modelChat.setActions(mFormAnswer.getActionButtons());
            }

            // For a chat id already stored, when the type is not an update, the whole chat and
            // answer block is skipped, but comments are still processed.
            boolean contains = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao()
                    .idExists(modelChat.getChatId());
            if (!contains || type.equals("FORM_ANSWER_UPDATED")) {
                ModelChat existingChat = null;
                ModelFormAnswer existingFormAnswer = null;


                // Without a hash, the answer is looked up by the stored chat's id, and only when
                // that chat exists. With a hash, the chat and the answer are both looked up by the
                // hash UUID.
                if (modelChat.getHash() == null) {
                    existingChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(modelChat.getChatId());
                    if (ValidationUtils.isNotNull(existingChat)) {
                        existingFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(existingChat.getChatId());
                    }
                } else {
                    UUID senderChatId = modelChat.getHashUUID();
                    existingChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(senderChatId);
                    existingFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(senderChatId);
                }

                if (existingChat != null) {
                    existingChat.setStatus("SENT");
                }

                // The fullForm flag counts only when it is present and cast to Boolean true.
                boolean isFullForm = ValidationUtils.isNotNull(map.get("fullForm")) && (Boolean) map.get("fullForm");
                if (isFullForm) {
                    Log.e("full form", "full form");
                    RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().save(mFormAnswer);
                } else {
                    Log.e("no full form", "no full form starting sync");
                    // This early return skips the comments and leaves the notification unmarked.
                    // Inside a sync bundle, processing goes on without saving the answer.
                    if (!NotificationHelper.isSyncBundle(intent)) {
                        SyncDataJob.start();
                        return;
                    }
                }
                Long currentTimeStampMillis = System.currentTimeMillis();
                if (modelChat.getSenderPhone() != null) {
                    String phoneString = PhoneHelper.normalizePhoneNumber(modelChat.getSenderPhone());
                    if (phoneString != null) {
                        modelChat.setSenderPhone(phoneString);
                    }
                }
                modelChat.setLocalTimestamp(currentTimeStampMillis);
                // The incoming objects stand in when nothing is stored, so `processFormResponse`
                // always receives non-null existing arguments.
                if (existingChat == null) {
                    existingChat = modelChat;
                }
                if (existingFormAnswer == null) {
                    existingFormAnswer = mFormAnswer;
                }

                // For an update, the existing answer takes the incoming answer map, cast to
                // LinkedHashMap.
                if (type.equals("FORM_ANSWER_UPDATED")) {
                    existingFormAnswer.setAnswer((LinkedHashMap<String, Object>) mFormAnswer.getAnswer());
                }
                String groupId = modelChat.getGroupId().toString();

                // The chat is flagged unseen when the search filter matches its group id and it
                // was not sent by the logged-in user.
                if (!ValidationUtils.not(ChatSearchFilters.getInstance().matchesName(groupId, null)) && ValidationUtils.not(ChatRecipientHelper.isFromUser(modelChat, app.getSessionManager().getLoggedInUserUuid()))) {
                    modelChat.setUnseen(true);
                }
                ChatSender.processFormResponse(modelChat, existingChat, existingFormAnswer, mFormAnswer, false);

                FormAnswerChatArg formAnswerChatArg = new FormAnswerChatArg(mFormAnswer, modelChat);
                EventBus.getDefault().post(formAnswerChatArg);

                // A null sender counts as a recipient.
                boolean isRecipient = modelChat.getFromUserId() == null || !modelChat.getFromUserId().equals(sessionManager.getLoggedInUserUuid());
                NotificationHelper.handleGroupChatMessage(intent, modelChat, isRecipient);
            }

            if (map.get("comments") != null) {
                try {
                    // Each comment is marked SENT and tied to the answer's group, with the answer
                    // id as its chat id. The second upsert argument is true for every comment
                    // except the last; for example, with three comments it is true, true, false.
                    List<ModelComment> comments = mapper.convertValue(map.get("comments"), mapper.getTypeFactory().constructCollectionType(List.class, ModelComment.class));

                    if (comments != null && comments.size() > 0) {
                        for (int i = 0; i < comments.size(); i++) {
                            ModelComment comment = mapper.convertValue(comments.get(i), ModelComment.class);
                            comment.setStatus("SENT");
                            comment.setGroupId(mFormAnswer.getGroupId());
                            comment.setChatId(mFormAnswer.getAnswerId());
                            ModelComment.upsert(comment, i != comments.size() - 1, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationHelper.markNotificationProcessed(intent);
        } catch (IOException e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        } catch (SQLException e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        }

    }

}
