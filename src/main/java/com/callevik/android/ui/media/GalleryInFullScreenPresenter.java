/*
 * Holds the state of the full-screen media gallery. loadFromIntent reads the tapped media answer
 * and optional group, user and answer ids from JSON-encoded Intent extras, plus a serialized list
 * of items. loadChats and findCurrentIndex then read those fields: loadChats fills the item list
 * from stored chats for the user or the group, and findCurrentIndex finds the tapped item's
 * position in that list. markChatAsOpened queues a status job for a viewed chat.
 */
package com.callevik.android.ui.media;

import android.content.Intent;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GalleryInFullScreenPresenter<V> extends BasePresenter<V> {
  private MediaAnswer mediaAnswer;
  private List<BaseMediaInterface> mediaAnswersList;
  private UUID groupId;
  private UUID userId;
  private List<ModelChat> chatList=new ArrayList<>();
  private UUID answerId;

  public UUID getGroupId() {
    return this.groupId;
  }

  public UUID getUserId() {
    return this.userId;
  }

  public UUID getAnswerId() {
    return this.answerId;
  }

  /**
   * Returns the tapped answer parsed by loadFromIntent or set through setMediaAnswer.
   */
  public MediaAnswer getMediaAnswer2() {
    return this.mediaAnswer;
  }

  public List<BaseMediaInterface> getMediaAnswersList() {
    return this.mediaAnswersList;
  }


  // Queues an "OPENED" status for broadcast chats received from others.
  public void markChatAsOpened(BaseMediaInterface mediaObject) {

    ModelChat chat=null;
    UUID chatId=null;
    try
    {
      // An item whose unique id is not a UUID leaves chatId null, and the method then returns
      // without a repository lookup.
      chatId= UUID.fromString(mediaObject.getUniqueId());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }


    if(chatId==null){
      return;
    }
    chat= dataManager.getModelChatRepository().findById(chatId);
    // Only chats received from others in BROADCAST mode get an "OPENED" ChatStatusJob, queued in
    // the background with job priority 5.
    if(ValidationUtils.isNotNull(chat) && !chat.fromSelf() &&  chat.getMode()!=null && chat.getMode().equals("BROADCAST")){

      ApplicationFile.getInstance().getPrimaryJobManager().addJobInBackground(
              new ChatStatusJob(new Params(5),
                      chat.getChatId(),chat.getGroupId(),"OPENED"));

    }
  }

  public GalleryInFullScreenPresenter(BaseView baseView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    super(baseView,schedulerProvider,compositeDisposable);
  }

  public void loadFromIntent(Intent intent) {
    String mediaAnswerString = intent.getStringExtra("mediaAnswer");
    String groupIdString = intent.getStringExtra("groupId");
    String userIdString = intent.getStringExtra("userId");
    String answerIdString = intent.getStringExtra("answerId");

    // This is null when the extra is absent; loadChats replaces null with an empty list.
    mediaAnswersList = (ArrayList<BaseMediaInterface>) intent.getSerializableExtra("mediaAnswersList");

    try {
      // The values arrive as JSON text, so readValue parses them, for example a quoted UUID
      // string. On failure the field keeps its previous value.
      mediaAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(mediaAnswerString, MediaAnswer.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if(groupIdString!=null ){
      try {
        groupId = ApplicationFile.getInstance().getObjectMapper().readValue(groupIdString, UUID.class);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    try {
      userId = ApplicationFile.getInstance().getObjectMapper().readValue(userIdString, UUID.class);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if(answerIdString!=null ){
      try {
        answerId = ApplicationFile.getInstance().getObjectMapper().readValue(answerIdString, UUID.class);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void loadChats() {

    if (ValidationUtils.isNull(mediaAnswersList)){
      mediaAnswersList=new ArrayList<>();
    }

    // With no group, the user's chats are appended even when the Intent already supplied items.
    // With a group, chats are loaded only when the list is still empty. Both branches reverse the
    // repository order and skip null entries.
    if (groupId == null  && userId!=null) {
      try{
        chatList = dataManager.getModelChatRepository().findChatsByUserId(userId);
          Collections.reverse(chatList);
        int i = 0;
        while (i < chatList.size()) {
          ModelChat chat=chatList.get(i);
          if(ValidationUtils.isNotNull(chat)){
            mediaAnswersList.add(chat);
          }
          i++;
        }
      }catch (SQLException e){
        e.printStackTrace();
      }
    }else if(ValidationUtils.isNotNull(groupId) && ValidationUtils.isEmpty(mediaAnswersList)){
      try{
      chatList=dataManager.getModelChatRepository().findChatsByGroupId(groupId);
        Collections.reverse(chatList);
      int i = 0;
      while (i < chatList.size()) {
        ModelChat chat=chatList.get(i);
        if(ValidationUtils.isNotNull(chat)){
          mediaAnswersList.add(chat);
        }
        i++;
      }
      }catch (SQLException e){
        e.printStackTrace();
      }
    }
  }

  public void setMediaAnswer(MediaAnswer mediaAnswer) {
    this.mediaAnswer=mediaAnswer;
  }

  /**
   * The first item whose local URI matches ignoring case wins, and two null URIs count as a match.
   * With no match or an empty list the result is 0. Example: URIs [a, B, c] and a tapped URI of
   * "b" give 1.
   */
  public int findCurrentIndex() {
    if(ValidationUtils.isNotEmptyList(mediaAnswersList)){
      for(int i = 0; i< mediaAnswersList.size(); i++){
        if(ValidationUtils.equalIgnoreCaseOrBothNull(mediaAnswer.getLocalUri(), mediaAnswersList.get(i).getMediaAnswer().getLocalUri()))
          return i;
      }
    }

    return 0;
  }
}
