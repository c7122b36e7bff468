/*
 * Decides which screen the user sees first when the login flow starts. onCreate checks the
 * session's pending expiry redirects first, then the build-type flags in a fixed order, and the
 * first match wins. The direct-login build goes through navigateAfterLogout, ten branded builds
 * call navigateToDomainEntry with a fixed domain to prefill, and the fallback shows an empty
 * domain form. navigateToDomainEntry either skips ahead for a logged-in user or hosts
 * EnterCompanyFragment with its settings passed as arguments. The injected userSession is read
 * throughout, and loadCompanyConfig fills it from a bundled raw resource when it holds no config.
 */
package com.callevik.android.ui.login.enterCompany;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.BYVActivity;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents the activity for entering the domain name.
 */
public class EnterCompanyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_company);
        ButterKnife.bind(this);
        // On a restore the fragment manager brings back the hosted fragment, so routing again
        // would add a second EnterCompanyFragment or navigate twice; only a fresh start routes.
        if (savedInstanceState != null) return;

        // Read from the launching intent and passed on so the next screen can show the
        // forced-logout notice; it defaults to false.
        final boolean showForceLogoutMessage = getIntent().getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        // Captured once from the session; navigateToDomainEntry still cross-checks it against the
        // user manager, because the two can disagree.
        boolean isLoggedIn = userSession.hasLoggedInUser();

        // Pending expiry redirects take precedence over every build flag, and exactly one of the
        // three booleans passed to openExpiryDetails is true, matching the redirect that is
        // pending.
        if(userSession.isFirstRedirectPending()) {
            new ScreenNavigator().openExpiryDetails(this, true, false, false);
        } else if(userSession.isSecondRedirectPending()) {
            new ScreenNavigator().openExpiryDetails(this, false, true, false);
        } else if(userSession.isThirdRedirectPending()) {
            new ScreenNavigator().openExpiryDetails(this, false, false, true);
        } else if(FeatureFlags.isDirectLoginBuild()) {
            navigateAfterLogout(showForceLogoutMessage);
        } else if(FeatureFlags.isMdpBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "mdp", true);
        } else if(FeatureFlags.isTrackBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "track", true);
        } else if(FeatureFlags.isPmuBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "pmu", true);
        } else if(FeatureFlags.isStonebridgeBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "stonebridge", true);
        } else if(FeatureFlags.isOakfieldBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "oakfieldacademy", true);
        } else if(FeatureFlags.isHarborBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "harborgroup", true);
        } else if(FeatureFlags.isExpenseBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "expense", true);
        } else if(FeatureFlags.isTrainhubBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "trainhub", true);
        } else if(FeatureFlags.isDevicecareBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "devicecare", true);
        } else if(FeatureFlags.isBrightideaBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "brightidea", true);
        } else if(FeatureFlags.isAppsBuild()) {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "apps", true);
        } else if(FeatureFlags.isByvBuild()) {
            if(ApplicationFile.getInstance().getUserManager().getLoggedInUser() == null) {
                UserSession.clearSession();
                BYVActivity.launch(this);
                this.finish();
                return;
            }
            new ScreenNavigator().openAssociatedListAndFinish(this);
            finish();
        } else {
            navigateToDomainEntry(isLoggedIn, showForceLogoutMessage, "", false);
        }
    }

    /**
     * Used by the direct-login build, which never asks for a domain. The company config comes from
     * the bundled resource when the session lacks one. The user then goes to login, or to the
     * associated list when the user manager already holds a user. Loading runs before navigation
     * so the next screen finds the config in the session; a failed load leaves it null and
     * navigation still proceeds.
     */
    private void navigateAfterLogout(boolean showForceLogoutMessage) {
        if(ObjectUtils.isNull(userSession.getModelCompanyConfig())) {
            loadCompanyConfig();
        }

        if(ApplicationFile.getInstance().getUserManager().getLoggedInUser() == null) {
            UserSession.clearSession();
            // The notice is a toast here because on this path no fragment with an error label is
            // shown.
            if(showForceLogoutMessage)
                ToastUtils.showToastFromResource(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
            new ScreenNavigator().openLoginSlideLeft(EnterCompanyActivity.this);
            finish();
            return;
        }
        new ScreenNavigator().openAssociatedListAndFinish(EnterCompanyActivity.this);
        finish();
    }

    /**
     * Routes a logged-in user onward, or hosts EnterCompanyFragment. domainName and
     * prefillDomainName travel in the fragment arguments. With prefill true and a non-empty name,
     * for example "trainhub" on the trainhub build, the fragment fills the field, locks it and
     * submits at once.
     */
    private void navigateToDomainEntry(boolean isLoggedIn, boolean showForceLogoutMessage, String domainName, boolean prefillDomainName) {
        if(isLoggedIn) {
            // The session can report a login while the user manager holds no user; that stale
            // state is cleared and the user is sent to login instead of home.
            if(ApplicationFile.getInstance().getUserManager().getLoggedInUser() == null) {
                UserSession.clearSession();
                new ScreenNavigator().openLoginSlideLeft(EnterCompanyActivity.this);
                finish();
                return;
            }
            if(userSession.shouldOpenAlternateHome()) {
                new ScreenNavigator().openAlternateHome(this);
            } else {
                new ScreenNavigator().openAssociatedListAndFinish(this);
            }
            finish();
            return;
        }
        Fragment fragment = new EnterCompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_DOMAIN_NAME", domainName);
        bundle.putSerializable("BUNDLE_PREFILL_DOMAIN_NAME", prefillDomainName);
        bundle.putBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", showForceLogoutMessage);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Back presses finish the activity (see onBackPressed), so the back key does not pop this
        // back-stack entry.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads the raw resource into a byte array sized by available(), decodes it with the platform
     * default charset and maps the JSON to ModelCompanyConfig with the shared ObjectMapper. Any
     * IOException, including Jackson's parse and mapping errors, which extend it, stores null in
     * the session so callers see no config.
     */
    private void loadCompanyConfig() {
        InputStream inputStream = getResources().openRawResource(R.raw.company_config_info);
        int size;
        try {
            size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            String json = new String(buffer);
            ModelCompanyConfig modelCompanyConfig = ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelCompanyConfig.class);
            userSession.setModelCompanyConfig(modelCompanyConfig);
        } catch(IOException ex) {
            userSession.setModelCompanyConfig(null);
            ex.printStackTrace();
        }
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        // Supplies the injected fields, such as userSession, that the routing in onCreate reads.
        activityComponent.injectEnterCompany(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the whole screen instead of popping the fragment added to the back stack.
        finish();
    }
}
