/*
 * Loads a user's chat media, a company profile and a contact off the main thread, and hands the
 * results to a ContactMediaView. Each load method first shows the view's loading state. It then
 * runs a repository query in an RxJava chain that is subscribed on the io scheduler and observed
 * on the ui scheduler. Finally it hides loading and gives the view either the result or the error
 * message. Every subscription is added to the CompositeDisposable held by BasePresenter, so
 * disposing that container cancels any load still running.
 */
package com.callevik.android;

import android.util.Pair;

import com.callevik.android.api.ApiClient;
import com.callevik.android.api.InviteApi;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UserProfilePresenter<V extends ContactMediaView> extends BasePresenter<V> {

    public UserProfilePresenter(BaseView view,
                                SchedulerProvider schedulerProvider,
                                CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);

    }

    /**
     * Shows, as one list, every chat of the given user whose media answer has a local URI. The id
     * is parsed with UUID.fromString inside flatMap on the io thread. A malformed id therefore
     * throws IllegalArgumentException there and reaches the error consumer instead of the caller.
     */
    public void loadChatMedia(String id) {
        // This list is filled on the io thread inside flatMap. The emitted value is a new
        // ArrayList copied from it, so the view receives a list separate from this one.
        List<BaseMediaInterface> media = new ArrayList<>();

        getMvpView().showLoading();

        getCompositeDisposable().add(
                Observable.just(id)
                        .flatMap(s -> {
                            List<ModelChat> list = dataManager
                                    .getModelChatRepository()
                                    .findChatsByUserId(UUID.fromString(id));

                            for (int i = 0; i < list.size(); i++) {
                                ModelChat item = list.get(i);

                                BaseMediaInterface mediaItem = item;

                                MediaAnswer mediaAnswer = mediaItem.getMediaAnswer();

                                // A chat whose getMediaAnswer() returns null is skipped.
                                if (mediaAnswer != null && mediaAnswer.getLocalUri() != null) {
                                    media.add(mediaItem);
                                }
                            }

                            // This emits even when no chat matched, so the view still gets
                            // showMedia, with an empty list.
                            return Observable.just(new ArrayList<>(media));
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(list -> {

                            getMvpView().hideLoading();

                            if (getMvpView() != null) {

                                getMvpView().showMedia(list);
                            }
                        }, throwable -> {

                            getMvpView().hideLoading();

                            getMvpView().onError(throwable.getMessage());

                            throwable.printStackTrace();
                        })
        );
    }

    /**
     * Finds the company user profile by company id on the io scheduler and passes it to
     * showUserProfile. RxJava 2 does not allow map to return null, so a repository lookup that
     * returns null surfaces as a NullPointerException in the error consumer.
     */
    public void loadCompanyProfile(UUID id) {
        getMvpView().showLoading();

        getCompositeDisposable().add(
                Observable.just(id)
                        .map(uuid -> dataManager.getModelCompanyUserProfileRepository().findByCompanyId((id)))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(group -> {

                            getMvpView().hideLoading();

                            if (getMvpView() != null) {

                                getMvpView().showUserProfile(group);
                            }
                        }, throwable -> {

                            getMvpView().hideLoading();

                            getMvpView().onError(throwable.getMessage());

                            throwable.printStackTrace();
                        })
        );
    }

    /**
     * Loads one contact by its string id; a user who is no local contact is loaded from the server.
     * A malformed id throws in UUID.fromString inside map and goes to the error handler.
     */
    public void loadContact(String id) {
        getMvpView().showLoading();

        getCompositeDisposable().add(
                Observable.just(id)
                        .map(id1 -> {
                            // The local contact store is asked first, and fetchUser runs only when
                            // it returns null. Because subscribeOn puts the whole map on the io
                            // scheduler, that network request runs there rather than on the ui
                            // thread.
                            ModelContact contact = dataManager.getModelContactRepository().findByUserId(UUID.fromString(id));
                            // The IOException that fetchUser can throw is allowed here because
                            // RxJava's Function.apply declares throws Exception. It ends in the
                            // error consumer, and its message is shown.
                            return contact != null ? contact : fetchUser(UUID.fromString(id));
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(group -> {

                            getMvpView().hideLoading();

                            if (getMvpView() != null) {

                                getMvpView().showContact(group);
                            }
                        }, throwable -> {

                            getMvpView().hideLoading();

                            getMvpView().onError(throwable.getMessage());

                            throwable.printStackTrace();
                        })
        );
    }

    /** The user's details from the server, read as GroupViewHolder reads them. */
    private ModelContact fetchUser(UUID userId) throws IOException {
        // Creates an InviteApi from ApiClient's Retrofit instance and hands the getUserDetails
        // call to ApiClient.executeOrThrow. It then converts the payload of the response body into
        // a ModelContact. An IOException thrown along the way propagates to the caller.
        return ModelContact.fromUserDetails(ApiClient.executeOrThrow(ApiClient.getRetrofit().create(InviteApi.class).getUserDetails(userId)).body().getResponse());
    }

    /**
     * Splits the media of all the user's chats into a preview list and a full list. Each item is a
     * BaseMediaObject carrying the answer, its local media id and the sender's display name. Only
     * answers with a local URI are kept; the full list takes all of them in chat order.
     */
    public void loadMediaGallery(UUID id) {
        List<ModelChat> chats = new ArrayList<>();

        ArrayList<BaseMediaInterface> images = new ArrayList<>();
        ArrayList<BaseMediaInterface> all = new ArrayList<>();

        Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> pair = new Pair<>(new ArrayList<>(), new ArrayList<>());

        getMvpView().showLoading();

        getCompositeDisposable().add(
                Observable.just(id)
                        .flatMap(uuid -> {
                            chats.addAll(dataManager.getModelChatRepository().findChatsByUserId(id));

                            // When hasItems is false, the loop is skipped and an empty pair is
                            // still emitted and shown.
                            if (AppUtils.ObjectUtils.hasItems(chats)) {
                                int len = chats.size();
                                for (int i = 0; i < len; i++) {
                                    ModelChat item = chats.get(i);

                                    // The display name is computed once per chat from the sender's
                                    // user id, phone and name, and every media object built from
                                    // that chat shares it.
                                    String senderDisplayName = ChatSender.getSenderDisplayName(item.getFromUserId(), item.getSenderPhone(), item.getSenderName());

                                    if (item != null) {

                                        ArrayList<MediaAnswer> allMedia = item.getMedia();

                                        if (allMedia != null) {
                                            for (int j = 0; j < allMedia.size(); j++) {
                                                MediaAnswer mediaAnswer = allMedia.get(j);

                                                if (mediaAnswer != null) {
                                                    if (mediaAnswer.getLocalUri() != null) {

                                                        BaseMediaObject object = new BaseMediaObject(
                                                                mediaAnswer.getLocalMediaId(),
                                                                mediaAnswer,
                                                                senderDisplayName);

                                                        // The answer is updated in place. It takes the
                                                        // chat's sender id only when the sender name is not
                                                        // blank, and the chat's local timestamp only when
                                                        // one is set.
                                                        if (AppUtils.ObjectUtils.isNotBlank(item.getSenderName())) {
                                                            mediaAnswer.setSenderId(item.getFromUserId());
                                                        }

                                                        if (item.getLocalTimestamp() != null) {
                                                            mediaAnswer.setClientTimestamp(item.getLocalTimestamp());
                                                        }

                                                        // Only the first 12 image, video or audio items go into the preview list
                                                        if (mediaAnswer.getContentType().contains("image") || mediaAnswer.getContentType().contains("video") || mediaAnswer.getContentType().contains("audio")) {
                                                            // contains matches substrings, so types such as
                                                            // image/png or video/mp4 qualify. With 15 qualifying
                                                            // answers, the preview keeps answers 1 to 12 and the
                                                            // full list keeps all 15.
                                                            if (images.size() < 12) {
                                                                images.add(object);
                                                            }
                                                        }

                                                        // Answers are added here whatever their content
                                                        // type, so every preview item also appears in the
                                                        // full list.
                                                        all.add(object);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            return Observable.just(new Pair<>(images, all));
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(pair1 -> {

                            getMvpView().hideLoading();

                            if (getMvpView() != null) {
                                // The reversal happens in place on the ui thread. In the 15-answer
                                // example, the preview reaches showMediaPair as answers 12 down to
                                // 1, while the full list keeps its collection order.
                                Collections.reverse(pair1.first);

                                getMvpView().showMediaPair(pair1);
                            }
                        }, throwable -> {

                            getMvpView().hideLoading();

                            getMvpView().onError(throwable.getMessage());

                            throwable.printStackTrace();
                        })
        );
    }
}
