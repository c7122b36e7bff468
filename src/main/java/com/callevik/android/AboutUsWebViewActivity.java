package com.callevik.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

public class AboutUsWebViewActivity extends BaseActivity
{

    public AboutUsWebViewActivity() {
    }
    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectAboutUsWebView(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Requires the "url" and "toolbarHeader" extras. getExtras() returns null for an intent
        // without extras, and the next line then throws.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String toolbarHeader = bundle.getString("toolbarHeader");

        Toolbar toolbar = findViewById(R.id.activity_about_us_web_view_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(toolbarHeader);

        WebView webView = findViewById(R.id.activity_about_us_web_view);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The dialog stays up until the loading client sees a page finish.
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        webView.setWebViewClient(new WebViewLoadingClient());
    }

    private class WebViewLoadingClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The isShowing guard keeps repeated finish callbacks from dismissing a dialog that is
            // already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Every link is loaded inside this WebView rather than handed to another app, and the
         * progress dialog is shown again for it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            //will load the url of the website
            view.loadUrl(url);
            //the URL is handled here
            return true;
        }
    }
}
