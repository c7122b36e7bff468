/*
 * Re-sends a failed chat from a notification action. It reloads the chat's form answer and form,
 * sets the chat back to QUEUED, and hands it to ChatSender with false as the second argument. The
 * notification is cancelled whether the chat was missing, the resend went through, or it threw.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.repository.RepositoryHolder;

public class RetryFailedChatReceiver extends BroadcastReceiver {

  private ModelChat chat = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    int notificationId = intent.getIntExtra("notificationId", 0);
    Bundle bundle = intent.getExtras();
    try {
      if(bundle != null ){
        chat = (ModelChat) bundle.get("modelChat");
      }
      if(chat == null){
        NotificationHelper.cancelNotification(notificationId);
        return;
      }
      // The form answer is looked up by the chat's own id. If the lookup yields null, reading its
      // form id throws, the catch absorbs the exception, and nothing is sent.
      ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository()
          .findById(chat.getChatId());
      ModelForm modelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository()
          .findFormById(modelFormAnswer.getFormId());
      chat.setModelFormAnswer(modelFormAnswer);
      chat.setModelForm(modelForm);
      chat.setStatus("QUEUED");
      ChatSender.sendChat(chat, false);
    }
    catch (Exception ex){
       ex.printStackTrace();
    }
    NotificationHelper.cancelNotification(notificationId);
  }
}
