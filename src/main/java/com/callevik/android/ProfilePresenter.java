/*
 * Loads the user's profile for one company from the server and passes its roles and
 * additional-details schema to a ProfileView. When the request fails, it falls back to locally
 * stored copies. loadProfile shows both progress indicators, queues the request and hands its
 * outcome to one of three callbacks. On success it merges the server's profile map and roles into
 * the stored profile, records the sync time and saves the profile and schema. On failure or an
 * error response it reads the profile and schema stored for the requested company instead. Every
 * view call inside the callbacks is guarded by isViewAttached.
 */
package com.callevik.android;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ProfileApi;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.listeners.ProfileView;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

public class ProfilePresenter<V extends ProfileView> extends BasePresenter<V> {
    /**
     * Mapper that turns the nested maps of the response into model objects; it must be set before
     * a successful response arrives.
     */
    public ObjectMapper objectMapper;
    /**
     * Session store that receives the last-synced time after a successful load.
     */
    public UserSession preferences;

    public ProfilePresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(baseView, schedulerProvider, disposables);
    }

    /**
     * uuid names the company whose profile is requested. It also keys the cached fallback, and it
     * is the default company id when the returned profile carries none.
     */
    public void loadProfile(final UUID uuid) {
        getView().showRolesProgress();
        getView().showAdditionalDetailsProgress();
        ApiClient.enqueueRaw(ApiClient.getRetrofit().create(ProfileApi.class).getUserProfile(uuid.toString()), new ApiCallback2() {

            @Override // com.callevik.android.api.ApiCallback2
            public void onFailure(Throwable throwable) {
                // The fallback runs only while a view is attached, because both of its outcomes go
                // to the view.
                if (ProfilePresenter.this.isViewAttached()) {
                    // Fallback reads the cached profile of the requested company (uuid); no cached
                    // profile for it leads to the error below.
                    ModelUserProfileSchema schema = ProfilePresenter.this.dataManager.getModelUserProfileSchemaRepository().findByCompanyId(uuid);
                    ModelCompanyUserProfile modelCompanyUserProfile = ProfilePresenter.this.dataManager.getModelCompanyUserProfileRepository().findByCompanyId(uuid);
                    // Cached roles are shown with the second showRoles argument true, while fresh
                    // roles from onSuccess pass false. The schema is null if none was stored and
                    // is passed on as is.
                    if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile)) {
                        ProfilePresenter.this.getView().showRoles(modelCompanyUserProfile.getCompanyDefinedRoles(), true);
                        ProfilePresenter.this.getView().showAdditionalDetails(schema);
                        return;
                    }
                    ProfilePresenter.this.getView().showError(throwable);
                }
            }

            @Override // com.callevik.android.api.ApiCallback2
            public void onSuccess(Response<SPResult> response) {
                ModelCompanyUserProfile modelCompanyUserProfile;
                ModelUserProfileSchema modelUserProfileSchema;
                // A missing body, or a body with no response payload, ends the callback with no
                // view call.
                if (AppUtils.ObjectUtils.isNotNull(response.body()) && AppUtils.ObjectUtils.isNotNull(response.body().getResponse())) {
                    // The payload must be a map. Its two keys are read independently, and an
                    // absent key yields null for that model.
                    HashMap hashMap = (HashMap) response.body().getResponse();
                    if (hashMap.containsKey("companyUserDetails")) {
                        modelCompanyUserProfile = ProfilePresenter.this.objectMapper.convertValue(hashMap.get("companyUserDetails"), ModelCompanyUserProfile.class);
                    } else {
                        modelCompanyUserProfile = null;
                    }
                    if (hashMap.containsKey("userProfileSchema")) {
                        modelUserProfileSchema = ProfilePresenter.this.objectMapper.convertValue(hashMap.get("userProfileSchema"), ModelUserProfileSchema.class);
                    } else {
                        modelUserProfileSchema = null;
                    }
                    if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile)) {
                        // The company id inside the returned profile takes precedence over the
                        // requested one. Example: requesting company A and receiving a profile
                        // whose companyId is B updates the profile stored for B. A null companyId
                        // falls back to A.
                        UUID companyId = uuid;
                        if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile.getCompanyId())) {
                            companyId = modelCompanyUserProfile.getCompanyId();
                        }
                        ModelCompanyUserProfile storedProfile = RepositoryHolder.Companion.getInstance().getModelCompanyUserProfileRepository().findByCompanyId(companyId);
                        // Only an already-stored profile is merged and saved. With none stored,
                        // this response writes nothing and its roles are not shown.
                        if (AppUtils.ObjectUtils.isNotNull(storedProfile)) {
                            // A null profile map in the response keeps the stored map, but the
                            // roles are replaced in every case, including by null.
                            if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile.getProfile())) {
                                storedProfile.setProfile(modelCompanyUserProfile.getProfile());
                            }
                            storedProfile.setCompanyDefinedRoles(modelCompanyUserProfile.getCompanyDefinedRoles());
                            // The sync time, the roles display and the save all need an attached
                            // view. A response that arrives after detach leaves the merged object
                            // unsaved.
                            if (ProfilePresenter.this.isViewAttached()) {
                                ProfilePresenter.this.preferences.setLastSyncedTime(System.currentTimeMillis());
                                ProfilePresenter.this.getView().showRoles(modelCompanyUserProfile.getCompanyDefinedRoles(), false);
                                try {
                                    // A database failure is only printed; by then the roles are on
                                    // screen and the sync time is recorded.
                                    ProfilePresenter.this.dataManager.getModelCompanyUserProfileRepository().getDao().createOrUpdate(storedProfile);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (ProfilePresenter.this.isViewAttached()) {
                            // Additional details are shown, and the schema saved, only when the
                            // response carried both a profile map and a schema. Otherwise the view
                            // receives null. This does not depend on a stored profile existing.
                            if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile.getProfile()) && AppUtils.ObjectUtils.isNotNull(modelUserProfileSchema)) {
                                ProfilePresenter.this.getView().showAdditionalDetails(modelUserProfileSchema);
                                try {
                                    ProfilePresenter.this.dataManager.getModelUserProfileSchemaRepository().getDao().createOrUpdate(modelUserProfileSchema);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ProfilePresenter.this.getView().showAdditionalDetails(null);
                            }
                        }
                    }
                }
            }

            @Override // com.callevik.android.api.ApiCallback2
            public void onError(Response<SPResult> response) {
                // The server's message is shown whether or not the view is still attached. The
                // cache fallback then matches onFailure, except that a missing cached profile
                // leads to showProfileLoadError rather than showError.
                ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
                if (ProfilePresenter.this.isViewAttached()) {
                    ModelUserProfileSchema schema = ProfilePresenter.this.dataManager.getModelUserProfileSchemaRepository().findByCompanyId(uuid);
                    ModelCompanyUserProfile modelCompanyUserProfile = ProfilePresenter.this.dataManager.getModelCompanyUserProfileRepository().findByCompanyId(uuid);
                    if (AppUtils.ObjectUtils.isNotNull(modelCompanyUserProfile)) {
                        ProfilePresenter.this.getView().showRoles(modelCompanyUserProfile.getCompanyDefinedRoles(), true);
                        ProfilePresenter.this.getView().showAdditionalDetails(schema);
                        return;
                    }
                    ProfilePresenter.this.getView().showProfileLoadError();
                }
            }
        });
    }
}
