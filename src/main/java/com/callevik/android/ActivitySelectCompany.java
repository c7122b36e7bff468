/*
 * Lets the user pick a company from suggestions and then fill in the details needed to add a
 * company profile. Choosing a suggestion hides the keyboard, records the name, and hides both
 * field groups. It then asks the company API for the status of the company whose UUID is the row's
 * tag. The response headers decide whether the profile fields appear and whether the add button
 * gets an AddCompanyProfileListener. The clear button resets the text and hides both groups.
 * Getters expose the field contents, and public setters control the loader and the suggestion
 * dropdown.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.png.android.R;
import com.callevik.android.adapters.CompanyListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ApiVoidCallback;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.onClicks.AddCompanyProfileListener;

import java.util.UUID;

import retrofit2.Response;

public class ActivitySelectCompany extends BaseActivity {
    /**
     * Set only when a suggestion is picked; it is null until then, and the clear button does not
     * reset it.
     */
    String companyName;

    @BindView(R.id.autoCompleteTextViewEnterCompany)
    AutoCompleteTextView autoCompleteTextViewEnterCompany;
    /**
     * buttonAdd and buttonClear share one declaration; the binding class assigns each its own id.
     */
    @BindView(R.id.buttonAdd)
    public Button buttonAdd, buttonClear;

    @BindView(R.id.linearLayoutUserIdAndPassword) LinearLayout linearLayoutUserIdAndPassword, linearLayoutDesignationCompanyEmailId;
    @BindView(R.id.editTextUserId) EditText editTextUserId, editTextPassword, editTextDesignation
            , editTextCompanyEmailId;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectSelectCompany(this);
    }

    /**
     * The getters return the current text. This is empty after the field group has been hidden,
     * because hiding clears the fields.
     */
    public String getCompanyEmailId() {
        return editTextCompanyEmailId.getText().toString();
    }

    public String getDesignation() {
        return editTextDesignation.getText().toString();
    }

    public String getPassword() {
        return editTextPassword.getText().toString();
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserIdText() {
        return editTextUserId.getText().toString();
    }

    /**
     * The binding class attaches this method to the clear button.
     */
    @OnClick
    public void onClickButtonClear() {
        autoCompleteTextViewEnterCompany.setText("");
        // Hiding both groups also empties their four text fields.
        setCompanyFieldsVisibility(View.GONE);
        setUserFieldsVisibility(View.GONE);
        ToastUtils toastUtils=new ToastUtils(this);
        toastUtils.toggleKeyboardFromView(autoCompleteTextViewEnterCompany);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_company));
        // Binding must follow setContentView so the views can be found in the inflated layout. It
        // must also precede the visibility calls, which use the bound fields.
        ButterKnife.bind(this);
        setUserFieldsVisibility(View.GONE);
        setCompanyFieldsVisibility(View.GONE);

        CompanyListAdapter adapter = new CompanyListAdapter(this);

        autoCompleteTextViewEnterCompany.setAdapter(adapter);
        autoCompleteTextViewEnterCompany
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                                            final View itemView, final int position, long id) {
                        new ToastUtils(ActivitySelectCompany.this).hideInput(autoCompleteTextViewEnterCompany);
                        // The row must be a RelativeLayout whose first child is the name TextView;
                        // any other row layout makes these casts throw.
                        final RelativeLayout rl = (RelativeLayout) itemView;
                        final String itemValue = ((TextView) rl.getChildAt(0)).getText().toString();
                        companyName = itemValue;
                        ActivitySelectCompany.this.autoCompleteTextViewEnterCompany.setText(itemValue);
                        // Both groups are hidden and cleared before the status request, so a new
                        // pick never shows details typed for the previous company.
                        setUserFieldsVisibility(View.GONE);
                        setCompanyFieldsVisibility(View.GONE);

                        Object rowTag = itemView.getTag();
                        // Rows without a tag send no status request, so their fields stay hidden.
                        // A non-null tag must be a UUID or the cast throws.
                        if (rowTag != null) {
                            final UUID tag = (UUID) rowTag;
                            ApiClient.enqueueVoid(ApiClient.getRetrofit().create(CompanyApi.class).getCompanyStatus(tag), new ApiVoidCallback() {
                                @Override
                                public void onSuccess(Response<Void> response) {
                                    // OkHttp matches header names case-insensitively, so the
                                    // different capitalisation of these two names does not matter.
                                    String companyStatus = response.headers().get("x-callevik-company-status");
                                    String schemeType = response.headers().get("X-callevik-company-auth");
                                    // A missing status or SENT_INVITE shows the approval toast.
                                    // Any other status shows the company fields, and the user id
                                    // and password fields only when the scheme is ldap. For
                                    // example, a status other than SENT_INVITE with scheme ldap
                                    // shows both groups and wires the add button with that scheme.
                                    if ((companyStatus != null) && (!companyStatus.equals("SENT_INVITE"))) {
                                        if (schemeType.equals("ldap")) setUserFieldsVisibility(View.VISIBLE);
                                        setCompanyFieldsVisibility(View.VISIBLE);
                                        // Each successful pick replaces the listener, so it
                                        // carries the latest company UUID and scheme.
                                        buttonAdd.setOnClickListener(new AddCompanyProfileListener(tag, ActivitySelectCompany.this, schemeType));
                                    } else {
                                        ToastUtils.showLongToast(getString(R.string.get_this_company_approved_from_callevik_admin));
                                    }
                                }

                                @Override
                                public void onError(Response<Void> voidRetrofitResponse) {

                                }

                                @Override
                                public void onFailure(Throwable t) {

                                }
                            });
                        }
                    }
                });
    }

    /** The loader beside the company field while suggestions are fetched. */
    public void setLoaderVisibility(int visibility) {
        // Looks the progress bar up by id on every call instead of keeping a field.
        findViewById(R.id.progressBarSearchCompany).setVisibility(visibility);
    }

    /** The suggestion list under the company field. */
    public void setCompanyListVisibility(int visibility) {
        if (visibility == View.VISIBLE) autoCompleteTextViewEnterCompany.showDropDown();
        else autoCompleteTextViewEnterCompany.dismissDropDown();
    }

    /**
     * Every call clears the designation and email text, even when showing. It also sets buttonAdd,
     * so whichever of the two setters runs last decides the button's visibility.
     */
    public void setCompanyFieldsVisibility(int visibility) {
        linearLayoutDesignationCompanyEmailId.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextCompanyEmailId.setText("");
        editTextDesignation.setText("");
    }

    /**
     * Every call clears the user id and password, including when the group is shown.
     */
    public void setUserFieldsVisibility(int visibility) {
        linearLayoutUserIdAndPassword.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextUserId.setText("");
        editTextPassword.setText("");
    }
}
