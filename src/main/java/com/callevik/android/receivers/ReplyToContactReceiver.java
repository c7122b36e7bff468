/*
 * Answers a one-to-one chat notification with inline reply text. It reads the reply from
 * RemoteInput and the original chat from the modelChat extra, finds the sender's contact, and
 * marks that contact's chats read as the mark-as-read receiver does. It then builds a text reply
 * to the contact, saves it and sends it. The notification is cancelled on every path, including
 * when no reply text arrives.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.events.ChatReadEvent;
import com.callevik.android.events.ChatsChangedEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class ReplyToContactReceiver extends BroadcastReceiver {

  /**
   * These fields carry state from onReceive to the two helper methods, which read replyText and
   * contact.
   */
  CharSequence replyText;
  ModelChat chat = null;
  ModelContact contact = null;


  /**
   * Requires replyText and contact to be set. The chat gets a random id, the trimmed reply text,
   * the contact's user id and the logged-in user's id, and it takes its parent chat from whatever
   * ChatListFragment currently reports.
   */
  public ModelChat createReplyChat(String type) {
    ModelChat chat = ModelChat
        .getNewOneToOneModelChat(UUID.randomUUID(), replyText.toString().trim(),
            contact.getUserId(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid(), type);
    chat.setCompanyId(ApplicationFile.getInstance().getSessionManager().getCompanyId());
    chat.setMode("CHAT");
    chat.setParentChat(ChatListFragment.getCurrentParentChat());
    return chat;
  }

  /**
   * Updates the contact's timestamp and preview text from the chat, then persists the contact,
   * passes the chat to notification handling and saves the chat. The send job starts even when a
   * database step throws, because it sits after the catch.
   */
  public void saveAndSendReply(ModelChat chat, boolean bubbleUp) {
    contact.setLatestMessageTimeStamp(chat.getLocalTimestamp());
    String latestMessageText = ChatTextFormatter.getChatPreviewText(chat, contact);
    contact.setLastReceivedMessage(ChatTextFormatter.toSpannedNoNewlines(latestMessageText).toString());
    try {
      RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().update(contact);
      NotificationHelper.handleNewChatMessage(null, chat, false);
      RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChat(chat);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    SendChatJob.startSendChatJob(chat, bubbleUp);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    Bundle remoteInput;
    int notificationId = intent.getIntExtra("notificationId", 0);

    remoteInput = RemoteInput.getResultsFromIntent(intent);
    // Without reply results nothing is stored or sent; the notification is only cancelled.
    if (remoteInput != null) {
      replyText = remoteInput.getCharSequence("notification_reply");
      try {
              if (extras != null) {
                chat = (ModelChat) extras.get("modelChat");
              }

              if (chat != null) {
                contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(chat.getFromUserId());
              }

              if (contact != null) {
                contact.setUnReadMessageCount(0);
                RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().update(contact);
                  EventBus.getDefault().post(contact);
                  EventBus.getDefault().post(new ChatReadEvent(chat));
              }

            RxBus.getInstance().post(new ChatsChangedEvent());

            List<ModelChat> chats = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getChatsForContact(contact);

            // This else pairs with the list check, so the incoming chat is updated on its own only
            // when the contact has no stored chats.
            if (ValidationUtils.isNotEmptyList(chats))
              for (ModelChat chat : chats) {
                chat.setUnseen(false);
                this.chat = chat;
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(this.chat);
              }
            else if (chat != null) {
              chat.setUnseen(false);
              RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(chat);
            }
      }
      catch (Exception ex){
        ex.printStackTrace();
      }
      // This sits outside the try, so it runs only when contact was found above.
      if (contact != null) {
        ModelChat replyChat = createReplyChat("TEXT");
        // From here on the chat field holds the outgoing reply rather than the chat that was
        // notified.
        chat = replyChat;
        saveAndSendReply(replyChat, true);
      }
    }
    NotificationHelper.cancelNotification(notificationId);
  }
}
