/*
 * Turns an SSO auth token into a signed-in user: authenticateWithToken stores the token as the
 * session's active token, then requests the user through FormApi.getUsers. A non-null body is
 * converted into ModelUser and packed with the same token into an AddPasswordResult for
 * handleLoginResult; a null body ends the attempt without any message. Transport failures show an
 * error toast, and error responses show the server's message.
 */
package com.callevik.android.ui.login.adfs;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import retrofit2.Response;

public class ADFSWebviewPresenter<V> extends LoginBasePresenter<V> {

    public ADFSWebviewPresenter(BaseView baseView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void authenticateWithToken(final String token) {
        // Stored before the request is built, so the session already holds the new token when
        // getUsers is sent.
        session.setActiveUserToken(token);

        FormApi loginApi = ApiClient.getRetrofit().create(FormApi.class);

        ApiClient.enqueueRaw(loginApi.getUsers(), new ApiCallback2() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                if (AppUtils.ObjectUtils.isNotNull(response.body())) {
                    ModelUser user = objectMapper.convertValue(response.body().getResponse(), ModelUser.class);

                    AddPasswordResult addPasswordResult = new AddPasswordResult();
                    addPasswordResult.setModelUser(user);

                    // The token captured by this call goes into the result alongside the user.
                    addPasswordResult.setToken(token);

                    handleLoginResult(addPasswordResult);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ApiClient.showErrorToast(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
            }
        });
    }
}
