package com.callevik.android.session;

import android.content.Context;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jobs.FetchGroupInfoFromServerJob;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelUser;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.worker.JobSyncWorker;
import com.callevik.android.types.UserSession;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The first data load after a login: records the logged-in user in the session, stores the
 * user's contacts, company profiles, navigation nodes and groups from the login result, then
 * queues the background work that fetches each group's details (forms, nodes, favourites) and the
 * sync that pulls anything pending from the server, and sets the repeating sync and log upload.
 */
public class LoginHandler {

    private static final String TAG = "LoginHandler";

    private final Context context;
    private final AddPasswordResult loginData;
    private final UserSession session;

    public LoginHandler(Context context, AddPasswordResult loginData, UserSession session) {
        this.context = context;
        this.loginData = loginData;
        this.session = session;
    }

    /**
     * Emits true once everything is stored, or false when there is no user in the login result or
     * storing failed. The work runs on the io scheduler; the result arrives on the main thread.
     */
    public Observable<Boolean> login() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storeLoginData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private boolean storeLoginData() {
        if (loginData == null || loginData.getModelUser() == null || loginData.getModelUser().getUserId() == null) {
            return false;
        }
        ModelUser user = loginData.getModelUser();
        try {
            saveUser(user);
            SPOrmliteHelper.getInstance().storeUserInfoInDataBase(user, context);
            if (user.getGroups() != null) {
                for (ModelGroup group : user.getGroups()) {
                    RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().save(group, false);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "storing the login data failed", e);
            return false;
        }
        // The group details and the pull sync are background work; the login stands even if they
        // can't be queued now.
        ArrayList<UUID> favoriteNodes = user.getFavoriteNodes() != null ? user.getFavoriteNodes() : new ArrayList<UUID>();
        FetchGroupInfoFromServerJob.enqueue(context, favoriteNodes);
        try {
            SyncDataJob.start();
        } catch (RuntimeException e) {
            Log.e(TAG, "could not start the data sync", e);
        }
        // The repeating sync alarm and the image loader, as at a start with a user logged in, and
        // the client log upload, which then repeats itself.
        ApplicationFile.getInstance().scheduleTrackerSync();
        ImageLoader.initImageLoader();
        JobSyncWorker.scheduleSync(true);
        return true;
    }

    private void saveUser(ModelUser user) {
        session.setLoggedInUserUuid(user.getUserId());
        session.setLoggedInUserName(user.getName() != null ? user.getName() : "");
        session.setLoggedInUserEmail(user.getEmail() != null ? user.getEmail() : "");
        session.setLoggedInUserPhone(user.getPhone() != null ? user.getPhone() : "");
        session.setLoggedInImageUrl(user.getImageUrl() != null ? user.getImageUrl() : "");
        if (user.getAutoExpiryDate() != null) {
            session.setAutoExpiryDate(user.getAutoExpiryDate());
        }
        if (loginData.getToken() != null && !loginData.getToken().isEmpty()) {
            session.setActiveUserToken(loginData.getToken());
        }
    }
}
