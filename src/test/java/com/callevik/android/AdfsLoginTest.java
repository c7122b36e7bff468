/*
 * Robolectric tests of ADFS sign-in. open gives the demo company an ADFS config on the test
 * server, enters the company and launches the web-view activity from the login button. The page
 * itself never runs, so each test stands in for it by setting cookies for the login URL and
 * calling the client's onPageFinished. A full login must end on LoginSuccessfulFragment with the
 * server's token and user. A partly registered user must land on sign-up details filled from the
 * cookies.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import android.view.View;
import android.widget.EditText;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StoreAccess;

/**
 * Job 9: enterprise SSO. The company's SSO page itself can't run under Robolectric (its WebView loads nothing), so the
 * test plays the page: it opens the company's login URL, leaves the auth cookie an SSO login leaves, and finishes the
 * page; the app must trade the token for the user at the server and show the login success step.
 */
@RunWith(RobolectricTestRunner.class)
public class AdfsLoginTest {

    /**
     * Supplies the test server and the await helper used throughout.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void authCookieOfTheSsoPageLogsTheUserIn() throws Exception {
        String loginUrl = backend.server.getBaseUrl() + "sso/login";
        // A token the server really issued for a known user, since the last assertion looks up its
        // user in the store.
        String token = ForgotPasswordTest.serverToken(backend, "+919800000002", "secret22");

        ADFSWebviewActivity activity = open(backend, loginUrl);
        WebView webView = activity.findViewById(R.id.adfsWebView);
        // The activity must load exactly the configured login URL.
        assertEquals(loginUrl, shadowOf(webView).getLastLoadedUrl());

        // The cookie is set before the finished-page callback, which is where the activity is
        // expected to read it.
        CookieManager.getInstance().setCookie(loginUrl, "auth=" + token);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loginUrl);
        // Waits, because the token is exchanged with the server off the test thread.
        Backend.await(() -> top(activity) instanceof LoginSuccessfulFragment);

        // The success step receives the login result as a serializable argument under this key.
        AddPasswordResult result = (AddPasswordResult) top(activity).getArguments().getSerializable("bundleLoginProcessData");
        assertEquals("a1b2c3d4-0002-4000-8000-000000000002", result.getModelUser().getUserId().toString());
        assertEquals(token, result.getToken());
        // The server store maps the returned token to the same user the app shows.
        assertEquals(result.getModelUser().getUserId().toString(), StoreAccess.userOfToken(backend.server.getStore(), result.getToken()));
    }

    /** A company with ADFS single sign-on (server state): its login screen's Microsoft button opens the SSO page. */
    static ADFSWebviewActivity open(Backend backend, String loginUrl) throws Exception {
        // Adds an ADFS entry with this login URL to the company's SSO configs on the server.
        EnterCompanyTest.demoConfig(backend).with("companyAuthConfig").putArray("ssoConfigs").addObject()
                .put("ssoType", "ADFS").put("loginUrl", loginUrl);
        SignIn.enterCompany(backend);
        // Starts the activity with the intent SignIn.fromLogin gives for that button.
        return Robolectric.buildActivity(ADFSWebviewActivity.class, SignIn.fromLogin(R.id.microsoft_sign_in_btn)).setup().get();
    }

    static Fragment top(ADFSWebviewActivity activity) {
        // The fragment currently in the activity's container, which the tests await on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void partlyRegisteredUserGoesOnToSignUpWithTheKnownDetails() throws Exception {
        String loginUrl = backend.server.getBaseUrl() + "sso/login";
        ADFSWebviewActivity activity = open(backend, loginUrl);
        WebView webView = activity.findViewById(R.id.adfsWebView);

        // A token the server never issued; the partly registered flag is expected to send the flow
        // to sign-up instead.
        CookieManager.getInstance().setCookie(loginUrl, "auth=sso-pending-token");
        CookieManager.getInstance().setCookie(loginUrl, "partially_registered=true");
        // The values are percent-encoded, so the fields below prove they were decoded.
        CookieManager.getInstance().setCookie(loginUrl, "name=Nila%20Sen");
        CookieManager.getInstance().setCookie(loginUrl, "email=nila%40demo.example");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loginUrl);
        Backend.await(() -> top(activity) instanceof SignUpDetailsFragment);

        assertEquals("Nila Sen", ((EditText) activity.findViewById(R.id.edit_text_name)).getText().toString());
        assertEquals("nila@demo.example", ((EditText) activity.findViewById(R.id.edit_text_email)).getText().toString());
        // The known email can't be edited.
        assertEquals(false, activity.findViewById(R.id.edit_text_email).isEnabled());
    }
}
