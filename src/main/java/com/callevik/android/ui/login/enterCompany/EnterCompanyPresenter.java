/*
 * Verifies a company name against the server and reports the result to the attached view.
 * fetchCompanyConfig enqueues the getCompanyConfig call through ApiClient. A transport failure
 * goes to onRequestFailed, and an error response or a body that does not convert goes to
 * showError. A body that converts to ModelCompanyConfig is stored in the session before
 * onCompanyVerified runs. Every callback checks getMvpView, so results that arrive after the view
 * detaches are dropped.
 */
package com.callevik.android.ui.login.enterCompany;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Response;

public class EnterCompanyPresenter<V extends EnterCompanyView> extends LoginBasePresenter<V> {
    public EnterCompanyPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void fetchCompanyConfig(String companyName) {
        ApiClient.enqueueRaw(ApiClient.getRetrofit().create(AuthApi.class).getCompanyConfig(companyName), new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                if(getMvpView() != null) getMvpView().onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // The payload is mapped with the inherited objectMapper. The config and the loaded
                // flag are stored before the view is notified, so the login screen opened next
                // finds them in the session.
                ModelCompanyConfig modelCompanyConfig = objectMapper.convertValue(response.body().getResponse(), ModelCompanyConfig.class);
                if(ObjectUtils.isNotNull(modelCompanyConfig)) {
                    session.setModelCompanyConfig(modelCompanyConfig);
                    session.setCompanyConfigLoaded(true);
                    if(getMvpView() != null) getMvpView().onCompanyVerified();
                } else {
                    // A missing or empty extracted message falls back to the generic localized
                    // string, so the view never gets an empty message.
                    String errorString = ApiClient.extractErrorMessage(response, ApiClient.getRetrofit(), null);
                    if(errorString == null || errorString.equals("")) {
                        if(getMvpView() != null) getMvpView().showError(ApplicationFile.getInstance().getAppContext().getString(R.string.some_error_occured_please_try_later));
                    } else {
                        if(getMvpView() != null) getMvpView().showError(errorString);
                    }
                }
            }

            @Override
            public void onError(Response<SPResult> response) {
                // Uses the same fallback as the success path when the body does not convert.
                String errorString = ApiClient.extractErrorMessage(response, ApiClient.getRetrofit(), null);
                if(errorString == null || errorString.equals("")) {
                    if(getMvpView() != null) getMvpView().showError(ApplicationFile.getInstance().getAppContext().getString(R.string.some_error_occured_please_try_later));
                } else {
                    if(getMvpView() != null) getMvpView().showError(errorString);
                }
            }
        });
    }
}
