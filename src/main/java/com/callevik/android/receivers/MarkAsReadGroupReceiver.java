/*
 * Marks a group chat as read from a notification action. It reads the chat from the modelChat
 * extra, looks up its group, dismisses the notification, and clears the unseen flag on each of the
 * group's chats, or on the incoming chat alone when that list is empty. For each chat it clears
 * while the group is known, it resets the group's unread count, refreshes the group's last message
 * and posts a GroupDeletedEvent.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MarkAsReadGroupReceiver extends BroadcastReceiver {

  ModelChat chat = null;
  ModelGroup group = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    int notificationId = intent.getIntExtra("notificationId", 0);
    Bundle bundle = intent.getExtras();
    try {

          if (bundle != null) {
            chat = (ModelChat) bundle.get("modelChat");
          }

          if (chat != null) {
            group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(chat.getGroupId());
          }

          // The notification is cancelled before the chat updates, so a later failure still
          // removes it.
          NotificationHelper.cancelNotification(notificationId);
          List<ModelChat> chats = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getChatsForGroup(group);

          if (ValidationUtils.isNotEmptyList(chats))
              for (ModelChat chat : chats) {
                chat.setUnseen(false);
                this.chat = chat;
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(this.chat);
                // This runs once per chat in the list. A group with three chats gets three
                // last-message updates and three events, and the last call uses the final chat.
                if(group != null){
                  group.setUnReadMessageCount(0);
                  ChatSender.updateGroupLastMessage(this.chat, this.group);
                  EventBus.getDefault().post(new GroupDeletedEvent(group));

                }
              }
          else if (chat != null) {
            chat.setUnseen(false);
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().getDao().update(chat);
          }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
