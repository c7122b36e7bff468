/*
 * Handles the reply to an add-company request. On success it converts the payload to a company
 * user profile, inserts it into the local repository, tells non-LDAP users to check their email,
 * and closes the company selection screen with RESULT_OK. Otherwise it shows the server's message.
 */
package com.callevik.android.company;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.ActivitySelectCompany;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelCompanyUserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCompanyCallback implements Callback<SPResult> {

    Context context;
    String loginType;

    /**
     * context must be the ActivitySelectCompany, because onResponse casts it in order to finish
     * the screen.
     */
    public AddCompanyCallback(Context context, String loginType) {
        this.context = context;
        this.loginType = loginType;
    }

    @Override
    public void onFailure(Call<SPResult> call, Throwable t) {
        ApiClient.showErrorToastWithContext(t,context);
    }

    @Override
    public void onResponse(Call<SPResult> call, Response<SPResult> response) {
        // The dialog is dismissed here; in onFailure showErrorToastWithContext dismisses it.
        PhoneHelper.dismissProgressDialog();
        // Status 0 marks success, and a missing body falls through to the error branch.
        if (response.body() != null&&response.body().getStatus()==0){
            ModelCompanyUserProfile companyUserProfile = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelCompanyUserProfile.class);
            com.callevik.android.repository.RepositoryHolder.Companion.getInstance().getModelCompanyUserProfileRepository().insert(companyUserProfile);
            Log.i("logAddCompanyProfile", "company profile inserted");
            // loginType must not be null, or equals throws.
            if (loginType.equals("nonldap")) {
                Toast.makeText(context, R.string.check_your_email_profile_activation, Toast.LENGTH_SHORT).show();
            }

            ((ActivitySelectCompany) context).setResult(Activity.RESULT_OK);
            ((ActivitySelectCompany) context).finish();
        } else {
            ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
        }
    }
}
