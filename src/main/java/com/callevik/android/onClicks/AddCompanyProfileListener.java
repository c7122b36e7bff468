/*
 * Validates the company-profile form held by ActivitySelectCompany and posts it to the company
 * profile endpoint. Each failed check shows a toast and returns before any request is made. On
 * success it shows a progress dialog and hands the response to AddCompanyCallback, along with the
 * login type.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.ActivitySelectCompany;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.company.AddCompanyCallback;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.StringHelper;

import retrofit2.Call;

import java.util.HashMap;
import java.util.UUID;

public class AddCompanyProfileListener implements View.OnClickListener {

    UUID companyId;
    Context context;
    /**
     * Compared with "ldap" to decide whether user id and password are required. It must not be
     * null, because equals is called on it.
     */
    String loginType;

    public AddCompanyProfileListener(UUID companyId, Context context, String loginType) {
        this.companyId = companyId;
        this.context = context;
        this.loginType = loginType;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> postData = new HashMap();
        String useId, password, companyEmailId;
        // The context must be this activity, since every form value is read from it.
        ActivitySelectCompany activity = (ActivitySelectCompany) context;
        useId = activity.getUserIdText();
        password = activity.getPassword();
        companyEmailId = activity.getCompanyEmailId();

        CompanyApi companyApi;
        // Only LDAP logins require user id and password. Other types skip these checks, but both
        // values are still posted below, possibly as empty strings.
        if (loginType.equals("ldap")) {
            if (useId.equals("")) {
                Toast.makeText(context, R.string.user_id_is_required, Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.equals("")) {
                Toast.makeText(context, R.string.password_is_required, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The company email is required for every login type and must also pass the format check.
        if (companyEmailId.equals("")) {
            Toast.makeText(context, R.string.company_email_id_is_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new StringHelper().isValidEmail(companyEmailId)) {
            Toast.makeText(context, R.string.enter_email_id, Toast.LENGTH_SHORT).show();
            return;
        }
        // companyId must be non-null here because toString is called on it.
        postData.put("companyId", companyId.toString());
        postData.put("ldapPassword", password);
        postData.put("userName", useId);
        postData.put("designation", activity.getDesignation());
        // This reads the email from the activity a second time rather than using the value already
        // validated.
        postData.put("officialEmail", activity.getCompanyEmailId());
        companyApi = ApiClient.getRetrofit().create(CompanyApi.class);
        ApplicationFile.getInstance().getSessionManager();
        Call<SPResult> call = companyApi.updateCompanyProfile(postData);


        // The progress dialog is shown just before the call is queued, so every path that reaches
        // it has passed validation.
        PhoneHelper.showProgressDialog(activity.getString(R.string.adding_company_profile));
        call.enqueue(new AddCompanyCallback(context, loginType));
    }
}
