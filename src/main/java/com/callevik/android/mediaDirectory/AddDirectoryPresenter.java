/*
 * Drives the screen for a group's media directories. It creates and deletes folders through the
 * directory API, mirrors each change into the local directory table, and loads the directories,
 * the group and the logged-in user's membership of it from local repositories. Server calls go
 * through ApiClient with a progress message and answer in a ResponseCallback, while the Rx reads
 * run on the io scheduler and report on the main thread. Results go back to the attached
 * AddDirectoryView, except a deletion, which is announced on the default EventBus. Every
 * subscription is added to the disposables given at construction.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.events.DirectoryDeletedEvent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AddDirectoryPresenter<V extends AddDirectoryView> extends BasePresenter<V> {

    public AddDirectoryPresenter(BaseView view,
                                 SchedulerProvider schedulerProvider,
                                 CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }

    /**
     * Builds the request body for a new folder: an empty URL, not importable, and shared with
     * exactly one group, the one given. No directory id is set here; createFolder takes the stored
     * directory from the server's reply instead.
     */
    private ModelMediaDirectory buildDirectory(String folderName, final String groupId) {
        ModelMediaDirectory directory = new ModelMediaDirectory();
        directory.setName(folderName);
        directory.setUrl("");
        directory.setImportable(false);
        directory.setGroups(new String[] {groupId});
        return directory;
    }

    /**
     * Posts the new folder to the server, and when the reply arrives stores the returned directory
     * locally before telling the view. groupId must be a valid UUID string, because it is parsed
     * only after the reply, and an IllegalArgumentException from that parse is not caught here.
     */
    public void createFolder(Context context, final String folderName, final String groupId) {
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(DirectoryApi.class)
                        .createDirectory(buildDirectory(folderName, groupId)),
                context.getString(R.string.creating_folder), new ResponseCallback() {
                    @Override
                    public void execute(SPResult result) {
                        try {
                            // The response payload is written back to JSON text and parsed again
                            // as ModelMediaDirectory to get a typed object; a body that does not
                            // fit raises IOException and shows the invalid-response toast.
                            String responseJson = objectMapper.writeValueAsString(result.getResponse());
                            ModelMediaDirectory directory = objectMapper.readValue(responseJson, ModelMediaDirectory.class);
                            // The group id comes from the argument, not from the reply, so the
                            // stored row is linked to the group used in the request.
                            directory.setGroupId(UUID.fromString(groupId));
                            // If this insert throws SQLException, the trace is only printed,
                            // onDirectoryCreated is skipped, and the user sees nothing.
                            dataManager.getModelMediaDirectoryRepository().getDao().create(directory);
                            getView().onDirectoryCreated(directory);
                        } catch (IOException e) {
                            ToastUtils.showToastFromResource(R.string.invalid_response);
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads the group's directories only from the local repository and passes the list to
     * showDirectories; no server call is made.
     */
    public void loadDirectories(final String groupId) {
        getDisposables().add(
                Observable.just(groupId)
                .flatMap(new Function<String, ObservableSource<List<ModelMediaDirectory>>>() {
                    @Override
                    public ObservableSource<List<ModelMediaDirectory>> apply(final String s) {
                        // defer postpones the repository query until subscription, so it runs on
                        // the io scheduler chosen by subscribeOn and not on the calling thread.
                        // The query uses the captured groupId, which is the same value as the
                        // emitted s.
                        return Observable.defer(new Callable<ObservableSource<? extends List<ModelMediaDirectory>>>() {
                            @Override
                            public ObservableSource<? extends List<ModelMediaDirectory>> call() {
                                return Observable.just(dataManager.getModelMediaDirectoryRepository().findByGroupId(UUID.fromString(groupId)));
                            }
                        });
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ModelMediaDirectory>>() {
                    @Override
                    public void accept(List<ModelMediaDirectory> modelMediaDirectories) {
                        getView().showDirectories(modelMediaDirectories);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure ends here with a retry-later toast. For example, a groupId
                        // of "abc" fails UUID.fromString inside the deferred call, and that
                        // exception arrives here instead of escaping to the caller.
                        throwable.printStackTrace();
                        getView().showToast(R.string.some_error_occured_please_try_later);
                    }
                }));
    }

    /**
     * Looks up the logged-in user's membership in the given group through AsyncTaskRunner, showing
     * progress first. showDetails picks the view callback: true sends the member to
     * showMemberDetails, and false hides the progress and sends it to showGroupMember.
     */
    public void loadGroupMember(final UUID groupId, final boolean showDetails) {
        getDisposables().add(
                new AsyncTaskRunner<UUID, ModelGroupMember>().runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, ModelGroupMember>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().showProgress();
                    }

                    @Override
                    public ModelGroupMember transform(UUID uuid) {
                       // transform ignores its uuid parameter and uses the captured groupId
                       // together with the session's logged-in user UUID.
                       return dataManager.getModelGroupMemberRepository().findMember(groupId, userSession.getLoggedInUserUuid());
                    }

                    @Override
                    public void onResult(ModelGroupMember member) {
                        super.onResult(member);
                        // Only the false branch calls hideProgress here.
                        if (showDetails) {
                            getView().showMemberDetails(member);
                        } else {
                            getView().hideProgress();
                            getView().showGroupMember(member);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the progress is hidden and a long generic error toast is
                        // shown through the application context; neither view callback is called.
                        throwable.printStackTrace();
                        getView().hideProgress();
                        ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext()
                                .getString(R.string.some_error_occured));
                    }
                })
                );
    }

    /**
     * Reads one group by id from the local repository and passes it to showGroup with the
     * showDetails flag unchanged. Unlike loadGroupMember, it shows no progress.
     */
    public void loadGroup(final UUID groupId, final boolean showDetails) {
        getDisposables().add(
                new AsyncTaskRunner<UUID, ModelGroup>().runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, ModelGroup>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public ModelGroup transform(UUID uuid) {
                       return dataManager.getModelGroupRepository().findById(groupId);
                    }

                    @Override
                    public void onResult(ModelGroup group) {
                        super.onResult(group);
                        getView().showGroup(group, showDetails);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures print the stack trace and show a long toast, and showGroup is
                        // not called.
                        throwable.printStackTrace();
                        ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext()
                                .getString(R.string.some_error_occured));
                    }
                })
        );
    }

    /**
     * Shows an options dialog whose only entry is Delete, so any click deletes and the clicked
     * index is not checked. The server delete is sent first, and its ResponseCallback then removes
     * the local rows and posts a DirectoryDeletedEvent carrying the list position given here.
     */
    public void showDirectoryOptions(final Context context, final ModelMediaDirectory directory, final int position) {
        ArrayList<String> optionsList = new ArrayList<>();
        optionsList.add(context.getString(R.string.delete));
        SelectionFragment.showSimpleDialogWithListener(optionsList, "optionsList", null, true, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id, SelectionFragment fragment, Object item) {
                // Both ids come from the directory object passed in, so that object must carry the
                // group id that was set when it was stored.
                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(DirectoryApi.class)
                                .deleteDirectory(directory.getGroupId().toString(), directory.getDirectoryId()),
                        context.getString(R.string.deleting_directory), new ResponseCallback() {
                            @Override
                            public void execute(SPResult result) {
                                try {
                                    // Two local deletes run in order: the object itself through
                                    // the DAO, then deleteByDirectoryId with the directory id
                                    // parsed as a UUID.
                                    dataManager.getModelMediaDirectoryRepository().getDao().delete(directory);
                                    dataManager.getModelMediaDirectoryRepository().deleteByDirectoryId(UUID.fromString(directory.getDirectoryId()));
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                // The event is posted after the try block, so it is sent even when
                                // a local delete throws SQLException.
                                DirectoryDeletedEvent event = new DirectoryDeletedEvent(position);
                                EventBus.getDefault().post(event);
                            }
                        });
            }
        });
    }
}
