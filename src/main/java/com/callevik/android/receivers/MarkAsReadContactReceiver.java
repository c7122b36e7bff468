/*
 * Marks a one-to-one chat as read from a notification action. It reads the chat from the intent's
 * modelChat extra, finds the sender's contact, dismisses the notification and resets the contact's
 * unread count. It then clears the unseen flag on each of the contact's chats, or on the incoming
 * chat alone when that list is empty. Changes are announced on both EventBus and RxBus, and any
 * exception is printed and ends the work.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.events.ChatReadEvent;
import com.callevik.android.events.ChatsChangedEvent;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MarkAsReadContactReceiver extends BroadcastReceiver {

  ModelChat chat = null;
  ModelContact contact = null;

  @Override
  public void onReceive(Context context, Intent intent) {

    // When the extra is absent this falls back to 0, and id 0 is then the one cancelled.
    int notificationId = intent.getIntExtra("notificationId", 0);
    Bundle bundle = intent.getExtras();
    try {

          if (bundle!= null ) {
            chat = (ModelChat) bundle.get("modelChat");
          }
      if (chat != null) {
        contact = RepositoryHolder.Companion.getOrCreate().getModelContactRepository().findByUserId(chat.getFromUserId());
      }
      // The notification is dismissed before any database work, so it disappears even if a later
      // step throws.
      NotificationHelper.cancelNotification(notificationId);

      if (contact != null) {
        contact.setUnReadMessageCount(0);
        RepositoryHolder.Companion.getOrCreate().getModelContactRepository().getDao().update(contact);
        EventBus.getDefault().post(contact);
        EventBus.getDefault().post(new ChatReadEvent(chat));
      }
      RxBus.getInstance().post(new ChatsChangedEvent());

      List<ModelChat> chats = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getChatsForContact(contact);
      // The else below pairs with this if, not with anything inside the loop. The loop variable
      // shadows the chat field, so after the loop the field holds the last chat updated.
      if (ValidationUtils.isNotEmptyList(chats))
          for (ModelChat chat : chats) {
            chat.setUnseen(false);
            this.chat = chat;
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(this.chat);
          }
      else if(chat != null){
        chat.setUnseen(false);
        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(chat);
      }
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }
}
