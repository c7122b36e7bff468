/*
 * Runs ADFS single sign-on inside a WebView: it loads the first SSO login URL from the company
 * config, and after each finished page it reads that page's cookies for the auth,
 * partially_registered, name and email values. When a page carries an auth token, the token either
 * goes to the presenter for verification or, for a partially registered user, this screen is
 * replaced by SignUpDetailsFragment prefilled with the decoded name and email. The
 * navigationHandled flag makes sure only the first such page starts either path. onLoginSucceeded
 * later swaps in LoginSuccessfulFragment with the result, and a chrome client switches between the
 * loader animation and the page by load progress.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.base.LoginView;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ADFSWebviewFragment extends LoginBaseScreen implements LoginView {

    /**
     * Set once an auth cookie has been seen on any page; nothing here resets it, so it stays true
     * across later page loads.
     */
    private boolean authCookieFound = false;
    @BindView(R.id.adfsWebView)
    WebView webview;

    /**
     * Filled from outside through ADFSWebviewFragmentInjector.injectPresenter, not by a view
     * binding.
     */
    ADFSWebviewPresenter<Object> presenter;

    /**
     * onPageFinished can fire for many pages and redirects that still carry the auth cookie; this
     * flag lets only the first page with a token navigate.
     */
    private boolean navigationHandled = false;

    @BindView(R.id.loader_anim)
    LottieAnimationView loaderAnim;

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adfs_webview, container, false);
        // Views must be bound before setupWebView, which uses webview right away.
        ButterKnife.bind(this, view);
        setupWebView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ADFSWebviewFragment_ViewBinding.unbind sets webview to null, so it is checked before
        // destroy.
        if (AppUtils.ObjectUtils.isNotNull(webview)) {
            webview.destroy();
        }
    }

    private void setupWebView() {
        // JavaScript is enabled for the sign-in pages, and the cache is turned off and cleared so
        // pages are fetched fresh rather than served from a cache.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.clearCache(true);

        loadLoginUrl();

        setupWebClients();
    }

    private void loadLoginUrl() {
        // Each level of the config chain is null-checked, so a missing SSO setup just leaves the
        // web view without a page; only the first SSO entry's login URL is used.
        if (AppUtils.ObjectUtils.isNotNull(userSession.getModelCompanyConfig()) && AppUtils.ObjectUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyAuthConfig()) && AppUtils.ObjectUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs()) && AppUtils.ObjectUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0)) && AppUtils.ObjectUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl())) {
            webview.loadUrl(userSession.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl());
        }
    }

    private void setupWebClients() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 percent the loader hides and the page shows; any lower value hides the
                // page behind the loader again.
                if (newProgress == 100) {
                    loaderAnim.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
                else {
                    loaderAnim.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debugWithTag("XNXNXNX = URL", url);

                // Syncs cookie storage so CookieManager sees the cookies set by the page that just
                // finished.
                CookieSyncManager.createInstance(view.getContext()).sync();
                String cookie = CookieManager.getInstance().getCookie(url);

                // No cookies for this URL means nothing to parse; the next finished page gets
                // another check.
                if (cookie == null) return;

                String auth_token = null, _name = "", _email = "";
                boolean isPartiallyRegistered = false;

                // getCookie gives "a=1; b=2", so every piece after the first starts with a space,
                // which is why names and values are trimmed below.
                String[] cookies = cookie.split(";");

                for (String _cookie : cookies) {
                    // A limit of 2 keeps any '=' inside the value, e.g. "auth=x==" splits into
                    // "auth" and "x==".
                    String[] sectionedCookie = _cookie.split("=", 2);
                    // One cookie without '=' stops the whole check for this page, including an
                    // auth token already read earlier in the loop, so this page starts no
                    // navigation.
                    if (sectionedCookie.length != 2) {
                        return;
                    }

                    if (sectionedCookie[0].trim().equalsIgnoreCase("partially_registered")) {
                        // The name match ignores case, but only the exact value "true" marks the
                        // user as partially registered; "TRUE" reads as false.
                        isPartiallyRegistered = sectionedCookie[1].trim().equals("true");
                    }
                    else if (sectionedCookie[0].trim().equalsIgnoreCase("auth")) {
                        auth_token = sectionedCookie[1].trim();

                        authCookieFound = true;
                    }
                    else if (sectionedCookie[0].trim().equalsIgnoreCase("name")) {
                        try {
                            // Name and email arrive URL-encoded, e.g. "a%20b" or "a+b" both decode
                            // to "a b"; if decoding throws, the value stays empty.
                            _name = URLDecoder.decode(sectionedCookie[1].trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (sectionedCookie[0].trim().equalsIgnoreCase("email")) {
                        try {
                            _email = URLDecoder.decode(sectionedCookie[1].trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // authCookieFound may come from an earlier page while auth_token belongs to this
                // page only, so the token check requires this page itself to carry the token.
                if (authCookieFound && !navigationHandled && AppUtils.ObjectUtils.isNotNull(auth_token)) {

                    // Set before navigating, so a later page with the same cookies cannot start a
                    // second login or sign-up.
                    navigationHandled = true;

                    if (!isPartiallyRegistered) {
                        // A fully registered user is verified by the presenter with the token from
                        // the cookie.
                        presenter.authenticateWithToken(auth_token);
                    }
                    else {
                        Fragment fragment = new SignUpDetailsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPartiallyRegistered", true);
                        // Empty name or email is left out, so the sign-up screen then gets only
                        // the partially registered flag.
                        if (AppUtils.ObjectUtils.isNotEmpty(_name)) {
                            bundle.putString("name", _name);
                        }
                        if (AppUtils.ObjectUtils.isNotEmpty(_email)) {
                            bundle.putString("email", _email);
                        }

                        fragment.setArguments(bundle);

                        // When the fragment is detached the manager is null and the switch to
                        // sign-up is skipped.
                        if (AppUtils.ObjectUtils.isNotNull(getFragmentManager())) {
                            FragmentManager fragmentManager = getFragmentManager();


                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
                            transaction.replace(R.id.fragment_container, fragment);
                            // The named entry sits on the back stack, but back presses are handled
                            // by the host activity, which for SignUpDetailsFragment goes to the
                            // login screen.
                            transaction.addToBackStack("signUpFromADFS");
                            transaction.commit();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An indefinite Snackbar stays until acted on; Retry reloads the configured login
                // URL, not failingUrl.
                Snackbar snackbar = Snackbar.make(view, "Connection Error", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadLoginUrl();
                    }
                });
                snackbar.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this web view and true cancels the default
                // handling, so redirects stay here and keep reaching onPageFinished for the cookie
                // check.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The web view is resumed while the fragment is started and paused in onStop, following
        // the fragment's visibility.
        if (AppUtils.ObjectUtils.isNotNull(webview)) {
            webview.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (AppUtils.ObjectUtils.isNotNull(webview)) {
            webview.onPause();
        }
    }

    @Override
    public void onLoginSucceeded(AddPasswordResult result) {
        // The active token set by authenticateWithToken is blanked here; the token travels on
        // inside the result instead.
        userSession.setActiveUserToken("");
        Fragment fragment = new LoginSuccessfulFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", result);

        fragment.setArguments(bundle);

        if (AppUtils.ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentManager fragmentManager = getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("loginSuccessful");
            // The result arrives from an asynchronous network callback, possibly after the state
            // is saved, when a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }


}
