/*
 * Turns a pushed chat message into stored chat and contact records, then raises a notification and
 * may start a media download. `handle` parses the bundle's "data" JSON into a `ModelChat` and
 * looks up the sender's contact, building an unsaved contact from the message fields when none
 * exists. If a chat is already stored under the message hash, that stored chat replaces the parsed
 * one. The chosen chat is marked SENT, its sender phone is normalized, and it is saved with the
 * contact before the notification helpers run. A media download is tried last, and only when the
 * session allows downloads.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.search2.ChatSearchFilters;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

public class ChatReceiver {

    /**
     * A parse failure (IOException) is only printed and leaves the notification unmarked, while an
     * SQLException from the save calls marks it processed before printing.
     */
    public static void handle(Bundle intent) {
        ApplicationFile.getInstance().getAppContext();
        String dataString = (String) intent.get("data");
        try {
            ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, ModelChat.class);
            ModelContact contact = null;
            try {
                // A lookup SQLException is swallowed and leaves `contact` null, so the branch
                // below builds a fresh contact instead.
                contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(modelChat.getFromUserId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The new contact takes the message text and server timestamp as its latest activity,
            // and its type is always COLLEAGUE. Company id and phone are copied only when
            // non-empty.
            if (ValidationUtils.isNull(contact)) {
                contact = new ModelContact();
                contact.setUserId(modelChat.getFromUserId());
                contact.setLastReceivedMessage(modelChat.getText());
                contact.setLatestMessageTimeStamp(modelChat.getServerTimestamp());
                contact.setName(modelChat.getSenderName());
                contact.setType("COLLEAGUE");
                if (ValidationUtils.isNotEmpty(modelChat.getCompanyId())) {
                    contact.setCompanyId(UUID.fromString(modelChat.getCompanyId()));
                }
                if (ValidationUtils.isNotEmpty(modelChat.getSenderPhone())) {
                    contact.setPhone(modelChat.getSenderPhone());
                }
            }

            ModelChat existingChat = null;
            try {
                // An IllegalArgumentException from the hash conversion or lookup is logged at
                // debug level, and any other exception is printed. Both leave `existingChat` null,
                // so the parsed message is kept.
                UUID senderChatId = modelChat.getHashUUID();
                existingChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getChatByHash(senderChatId.toString());
            } catch (IllegalArgumentException e) {
                Log.d("ModelChat", e.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
                existingChat = null;
            }

            // When the hash matches, the stored copy is the one updated and saved below, and the
            // incoming field values are dropped. Only a chat with no stored copy gets a new local
            // receive timestamp.
            if (ValidationUtils.isNotNull(existingChat)) {
                modelChat = existingChat;
            }
            if (ValidationUtils.isNull(existingChat)) {
                if (ValidationUtils.isNotNull(modelChat)) {
                    modelChat.setLocalTimestamp(System.currentTimeMillis());
                    modelChat.setServerTimestamp(modelChat.getServerTimestamp());
                }
            }
            modelChat.setStatus("SENT");
            String phoneString = PhoneHelper.normalizePhoneNumber(modelChat.getSenderPhone());
            if (phoneString != null) {
                modelChat.setSenderPhone(phoneString);
            }

            // A null sender id counts as a recipient; only a sender id equal to the logged-in
            // user's uuid turns this off.
            Boolean isRecipient = true;
            if ((modelChat.getFromUserId() != null) && (modelChat.getFromUserId().equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()))) {
                isRecipient = false;
            }
            // The chat is flagged unseen when the search filter matches the sender id and the chat
            // was not sent by the logged-in user.
            if (!ValidationUtils.not(ChatSearchFilters.getInstance().matchesName(null, modelChat.getFromUserId().toString())) && ValidationUtils.not(ChatRecipientHelper.isFromUser(modelChat, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()))) {
                modelChat.setUnseen(true);
            }
            // The chat is saved before the contact. A contact found in the repository is saved
            // again with no changes made here.
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChat(modelChat);
            RepositoryHolder.Companion.getOrCreate().getModelContactRepository().saveContact(contact);
            // The notification is marked processed before the new-message notification is handled.
            NotificationHelper.markNotificationProcessed(intent);
            NotificationHelper.handleNewChatMessage(intent, modelChat, isRecipient);

            // A download needs a session with Wi-Fi or mobile-data download enabled. Only the
            // first media item is used, and only when it is non-null and not external.
            if (ApplicationFile.getInstance().getSessionManager() != null) {
                if (ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingWifi() || ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingMobileData()) {
                    if (ValidationUtils.isNotEmptyList(modelChat.getMedia()) && (ValidationUtils.isNotNull(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia().get(0)) && ValidationUtils.not(modelChat.getMedia().get(0).isExternalMedia()) && (ValidationUtils.isNotEqualIgnoreCase(modelChat.getType(), "TEXT") || ValidationUtils.isNotEqualIgnoreCase(modelChat.getType(), "LINK")))) {
                        MediaAnswer answer = modelChat.getMedia().get(0);
                        MediaTransferManager.startDownloadIfNeeded(modelChat, answer);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            NotificationHelper.markNotificationProcessed(intent);
            e.printStackTrace();
        }
    }
}
