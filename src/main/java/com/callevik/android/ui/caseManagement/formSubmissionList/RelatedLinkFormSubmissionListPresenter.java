/*
 * Feeds ChatListPresenter's list machinery with the child answers of one parent answer. Local
 * pages come from the chat repository, filtered by child form schema id and parent answer id.
 * Server sync sends the fragment-built filter through Retrofit's ChatApi2.searchGroupChats and
 * maps the SPResult response to ModelChat objects with Jackson. The fragment must fill the public
 * fields before the presenter loads anything.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilterObject;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RelatedLinkFormSubmissionListPresenter extends ChatListPresenter {

    public FilterObject filter;
    public FormSchemaIdentifier formSchemaIdentifier;
    public ModelGroup group3;
    public UUID parentAnswerId;

    public RelatedLinkFormSubmissionListPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }

    @Override
    public List<ModelChat> loadLocalChats(int offset) {
        ArrayList<ModelChat> chats = new ArrayList<>();
        try {
            // With no chats loaded, the first page is read by offset. Otherwise the query is
            // anchored on the updatedOn of the answer behind the chat at index 0. Any exception is
            // printed, and the empty list created above is returned.
            if (ValidationUtils.isEmpty(getChats())) {
                getChats().clear();
                chats = (ArrayList<ModelChat>) dataManager.getModelChatRepository()
                        .getChildAnswerChats(formSchemaIdentifier.getFormSchemaId(), parentAnswerId, offset);
            } else {
                ModelChat oldestChat = (ModelChat) getChats().get(0);
                ModelFormAnswer oldestAnswer = dataManager.getModelFormAnswerRepository().findById(oldestChat.getChatId());
                chats = (ArrayList<ModelChat>) dataManager.getModelChatRepository()
                        .getChildAnswerChatsByUpdatedOn(formSchemaIdentifier.getFormSchemaId(), parentAnswerId, offset, oldestAnswer.getUpdatedOn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chats;
    }


    @Override
    public Call<SPResult> buildSyncRequest() {
        // The server offset is the number of chats already held, and the page size is chosen by
        // whether none are held yet.
        return ApiClient.getRetrofit().create(ChatApi2.class).searchGroupChats(filter, getChats().size(), getPageSize(ValidationUtils.isEmpty(getChats())));
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult result) {
        // The response is converted, not parsed from text, so it must already have the shape of a
        // list of ModelChat.
        return ApplicationFile.getInstance().getObjectMapper().convertValue(
                result.getResponse(), new TypeReference<ArrayList<ModelChat>>() {
                });
    }


}
