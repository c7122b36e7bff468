/*
 * Drives the media screen of one directory. It lists the directory's media from the local
 * repository, uploads new media to the server, and fetches link previews. Listing runs on the io
 * scheduler and reports on the main thread, with progress shown around it. Adding media first
 * checks the network, then runs the upload through AsyncTaskRunner behind a progress dialog; a
 * successful upload saves the media locally and posts a DirectoryChangedEvent. Link previews are
 * requested through ApiClient with a spinner, and a not-found reply still produces a placeholder
 * preview.
 */
package com.callevik.android.mediaDirectory;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.MediaApi;
import com.callevik.android.api.ResponseObserver;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class MediaPresenter<V extends MediaDirectoryView> extends BasePresenter<V> {

    public MediaPresenter(BaseView view, SchedulerProvider schedulerProvider,
                          CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }

    /**
     * Gets the server reply inside the method itself, not through a callback, and addMedia calls
     * it from runOnIo. IOException is rethrown as UncheckedIOException because onComplete, which
     * calls it, declares no checked exceptions. The media is stored and the event is posted only
     * when ApiClient judges the response successful.
     */
    private void uploadMedia(ModelMedia media) {
        MediaApi api = ApiClient.getRetrofit().create(MediaApi.class);
        media.setGroupId(media.getGroupId());
        Response<SPResult> response;
        try {
            response = ApiClient.executeOrThrow(api.uploadDirectoryMedia(media));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (ApiClient.isSuccessful(response)) {
            ModelMedia parsedMedia = ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(response.body().getResponse(), ModelMedia.class);
            // Only the media id is copied from the parsed reply. Every other field keeps the value
            // that was sent, and createOrUpdate then saves this object locally.
            media.setMediaId(parsedMedia.getMediaId());
            media.createOrUpdate();
            EventBus.getDefault().post(new DirectoryChangedEvent(media.getDirectoryId()));
        }
    }

    /**
     * Asks the server for a preview of link and shows it together with the original link string. A
     * 404 reply is not reported as an error; it becomes a new LinkPreview titled with the
     * no-preview text. Any other error code shows the generic error toast.
     */
    void fetchLinkPreview(final String link) {
        ApiClient.enqueueWithSpinner(ApiClient.getRetrofit().create(DirectoryApi.class)
                        .getLinkPreview(link),
                ApplicationFile.getInstance().getAppContext()
                        .getString(R.string.fetching_details), new ResponseObserver() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        LinkPreview linkPreview = ApplicationFile.getInstance().getObjectMapper()
                                .convertValue(response.body().getResponse(),
                                        LinkPreview.class);
                        getView().showLinkPreview(linkPreview, link);
                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            LinkPreview linkPreview = new LinkPreview();
                            linkPreview.setTitle(ApplicationFile.getInstance().getAppContext()
                                    .getString(R.string.no_preview_available));
                            getView().showLinkPreview(linkPreview, link);
                        } else {
                            getView().showToast(R.string.some_error_occured);
                        }
                    }
                });
    }

    /**
     * Shows progress on the calling thread before subscribing, then reads the directory's media on
     * the io scheduler. Both the result path and the error path hide the progress, and the error
     * path shows no message.
     */
    void loadMedia(final String directoryId) {
        getView().showProgress();
        getDisposables().add(
                Observable.just(directoryId)
                        .flatMap(new Function<String, ObservableSource<List<ModelMedia>>>() {
                            @Override
                            public ObservableSource<List<ModelMedia>> apply(final String s) {
                                // defer keeps the repository read from running until subscription,
                                // so subscribeOn moves it onto the io scheduler.
                                return Observable.defer(new Callable<ObservableSource<? extends List<ModelMedia>>>() {
                                    @Override
                                    public ObservableSource<? extends List<ModelMedia>> call() {
                                        return Observable.just(dataManager.getModelMediaRepository().getMediaByDirectory(directoryId));
                                    }
                                });
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<ModelMedia>>() {
                            @Override
                            public void accept(List<ModelMedia> modelMedia) {
                                getView().hideProgress();
                                getView().showMedia(modelMedia);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                getView().hideProgress();
                            }
                        })
        );
    }

    /**
     * Without a network connection, it only shows a toast and starts no task. Otherwise the upload
     * itself runs in onComplete: onStart opens a progress dialog, and onSuccess or onError closes
     * it and shows the matching toast.
     */
    void addMedia(final ModelMedia media) {
        if (PhoneHelper.isNetworkConnected()) {
            getDisposables().add(
                new AsyncTaskRunner<Void, Void>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                    @Override
                    public void onComplete() {
                        uploadMedia(media);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        PhoneHelper.dismissProgressDialog();
                        getView().showToast(ApplicationFile.getInstance().getAppContext()
                                .getString(R.string.media_added_successfully));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext()
                                .getString(R.string.adding_media));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        PhoneHelper.dismissProgressDialog();
                        getView().showToast(R.string.media_upload_failed);
                    }
                }));
        } else {
            getView().showToast(R.string.no_internet_available_check_your_internet_connection);
        }
    }
}
