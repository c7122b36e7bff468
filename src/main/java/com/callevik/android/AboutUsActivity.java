package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

/**
 * An activity representing a list of About Us. Consisting of terms of use, privacy policy, application.
 */

public class AboutUsActivity extends BaseActivity {

    public AboutUsActivity() {
    }
    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectAboutUs(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Visibility of this application link is set per build variant below.
        TextView applicationTextView = (TextView) findViewById(R.id.application_text_view);

        //Setting the Action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_about_us_toolbar);
        setSupportActionBar(toolbar);
        // The support action bar is non-null here because a toolbar was just set as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Title and application link visibility depend on the build variant
        if (FeatureFlags.isPartnerBuild()) {
            getSupportActionBar().setTitle(R.string.about_us);

            applicationTextView.setVisibility(View.GONE);
        } else if (FeatureFlags.isPoliceManBuild()) {
            getSupportActionBar().setTitle(R.string.about);
            applicationTextView.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle(R.string.about_callevik);
            applicationTextView.setVisibility(View.GONE);

        }

    }

    /**
     * Click handler taking the clicked View, which goes unused. The link to this page is visible
     * only in the policeman build.
     */
    public void openApplicationActivity(View view) {
        //To open the webpage for applications
        String url = "https://vendor.example/a/aboutpolicemanapp";
        //Send it to the webView with the appropriate toolbar header
        String toolbarHeader = getString(R.string.application);
        new ScreenNavigator().openAboutUsWebView(this, url, toolbarHeader);

    }

    /**
     * Click handler; the View argument is unused.
     */
    public void openPrivacyPolicyActivity(View view) {
        //Get the company's privacy URL if it is set
        ModelCompanyConfig modelCompanyConfig = userSession.getModelCompanyConfig();
        // Each level of the config is null-checked before the next one is dereferenced. Any null
        // along the chain opens the default privacy page instead.
        if (ValidationUtils.isNull(modelCompanyConfig) ||
                ValidationUtils.isNull(modelCompanyConfig.getDisplayConfiguration()) ||
                ValidationUtils.isNull(modelCompanyConfig.getDisplayConfiguration().getPrivacyUrl())) {
            //If the value is not set, use the default URL
            new ScreenNavigator().openAboutUsWebView(this, "https://partner.example/privacy",
                    getString(R.string.privacy_policy));
        } else {
            //If values are set, populate the correct fields
            new ScreenNavigator().openAboutUsWebView(this, userSession.getModelCompanyConfig().getDisplayConfiguration().getPrivacyUrl(), getString(R.string.privacy_policy));
        }

    }

    /**
     * Same fallback chain as the privacy policy, applied to the terms URL.
     */
    public void openTermsOfUseActivity(View view) {
        //Get the company's terms of use URL if it is set
        ModelCompanyConfig modelCompanyConfig = userSession.getModelCompanyConfig();
        if (ValidationUtils.isNull(modelCompanyConfig) ||
                ValidationUtils.isNull(modelCompanyConfig.getDisplayConfiguration()) ||
                ValidationUtils.isNull(modelCompanyConfig.getDisplayConfiguration().getTermsUrl())) {
            //If the value is not set, use the default URL
            new ScreenNavigator().openAboutUsWebView(this, "https://partner.example/terms",
                    getString(R.string.terms_of_use));
        } else {
            //Set values once the value is set correctly in modelCompanyConfig
            new ScreenNavigator().openAboutUsWebView(this, userSession.getModelCompanyConfig().
                    getDisplayConfiguration().getTermsUrl(), getString(R.string.terms_of_use));
        }

    }

    @Override
    public String getScreenName() {
        // Fixed literal, so the reported name stays the same even if the class is renamed.
        return "AboutUsActivity";
    }
}
