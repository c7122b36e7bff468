/*
 * Shows HTML in a WebView, either inline markup or a URL from the fragment arguments, plus up to
 * three action buttons that can open a form for a new answer. Arguments are read in onCreate. In
 * onCreateView the views are bound, the host is given the WebView and answer summary and told
 * whether to show its share button, and only then is content loaded. The page-finished flag set by
 * the WebViewClient gates the PROCEED button when the page is marked mandatory. A nested chrome
 * client lets embedded video go fullscreen over the window and restores the window afterwards.
 */
package com.callevik.android.ui.htmlView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.Action;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.ObjectUtils;

import java.io.IOException;
import java.util.UUID;

public class FragmentHtmlView extends BaseFragment {
    @BindView(R.id.htmlViewActivityWebView) WebView webView;
    /**
     * Filled by readArguments; formId and modelGroupId must be UUID strings by the time a PROCEED
     * button is clicked, since the click handler parses them with UUID.fromString.
     */
    String htmlContent, htmlUrl, answerSummaryJson, formId, modelGroupId;
    ModelFormAnswerSummary answerSummary;
    PrecursorHtmlConfiguration precursorConfig;
    @BindView(R.id.button_container) LinearLayout buttonContainer;
    @BindView(R.id.button_1) Button button_1;
    @BindView(R.id.button_2) Button button_2;
    @BindView(R.id.button_3) Button button_3;
    HtmlViewCallbacks host;
    /**
     * pageLoaded stays false until onPageFinished runs; buttonsVisible defaults to true, the same
     * default readArguments uses when the bundle lacks the flag.
     */
    boolean pageLoaded, buttonsVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be an HTMLViewActivity; any other context makes this cast throw
        // ClassCastException.
        host = (HTMLViewActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Without arguments every field keeps its default, so nothing is loaded and the share
        // button is shown.
        if (ObjectUtils.isNotNull(arguments)) {
            readArguments(arguments);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_html_view, container, false);
        ButterKnife.bind(this, v);

        // The host keeps the bound WebView so it can print it to PDF when sharing.
        if (ObjectUtils.isNotNull(host)) {
            host.setWebView(webView);
            host.setAnswerSummary(answerSummary);
        }

        // Buttons appear only when allowed and configured, and then the share button is hidden; in
        // every other case it is shown.
        if (ObjectUtils.isTrue(buttonsVisible) && ObjectUtils.isNotNull(precursorConfig) && ObjectUtils.isNotNull(precursorConfig.getButtons())) {
            host.setShareButtonVisible(false);
            bindActions(precursorConfig.getButtons());
        } else {
            host.setShareButtonVisible(true);
        }

        // Content loads after the share-button decision because loading a URL hides the share
        // button again, overriding a visible state set above.
        loadContent();

        return v;
    }

    private void readArguments(Bundle bundle) {
        htmlContent = bundle.getString("HTML_CONTENT");
        htmlUrl = bundle.getString("HTML_URL");
        answerSummaryJson = bundle.getString("modelFormAnswerSummary");
        precursorConfig = (PrecursorHtmlConfiguration) bundle.getSerializable("precursorHtmlConfiguration");
        ConsequentHtmlConfiguration consequentConfig = (ConsequentHtmlConfiguration) bundle.getSerializable("consequentHtmlConfiguration");
        formId = bundle.getString("modelForm");
        modelGroupId = bundle.getString("bundleModelGroup");
        buttonsVisible = bundle.getBoolean("htmlButtonVisibility", true);

        // A JSON parse failure is only logged; answerSummary then stays null and the host names
        // the shared PDF after the title instead of the answer id.
        if (ObjectUtils.isNotNull(answerSummaryJson)) {
            try {
                answerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(answerSummaryJson, ModelFormAnswerSummary.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps action index to button slot: indexes 0, 1 and 2 fill and show button_1, button_2 and
     * button_3; later actions have no slot and are skipped, and unused buttons keep their layout
     * visibility.
     */
    private void bindActions(Action[] buttons) {
        for (int a = 0; a < buttons.length; a++) {
            Action action = buttons[a];

            switch (a) {
                case 0:
                    button_1.setVisibility(View.VISIBLE);
                    setupButton(button_1, action);
                    break;
                case 1:
                    button_2.setVisibility(View.VISIBLE);
                    setupButton(button_2, action);
                    break;
                case 2:
                    button_3.setVisibility(View.VISIBLE);
                    setupButton(button_3, action);
                    break;
            }
        }
    }

    /**
     * Inline htmlContent wins when both it and htmlUrl are set; with neither, nothing is loaded
     * but the WebView is still configured.
     */
    private void loadContent() {
        if (htmlContent != null) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        } else if (htmlUrl != null) {
            webView.loadUrl(htmlUrl);

            if (ObjectUtils.isNotNull(host)) {
                host.setShareButtonVisible(false);
            }
        }
        webView.setWebChromeClient(new FullscreenChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode with a wide viewport lays a page out at its declared viewport width and
        // then zooms out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDatabaseEnabled(true);


        webView.setWebViewClient(new WebViewClient() {
            // Links inside the page are not followed
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Read by the PROCEED click handler to decide whether a mandatory page may be
                // left.
                pageLoaded = true;
            }
        });
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Labels and colours the button from the action and attaches its click handler. A non-null
     * colour string must be in a form Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    public void setupButton(Button button, Action action) {
        Context context = button.getContext();

        button.setText(action.getLocalisedActionText());

        if (action.getColor() != null) {
            button.setBackgroundColor(Color.parseColor(action.getColor()));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only PROCEED opens the form; any other action type just closes the activity.
                // Example: on a mandatory page that has finished loading, the form opens with
                // request code 2004 and then the activity finishes.
                if (action.getActionType().equals("PROCEED")) {
                    // A mandatory page must finish loading before the form opens; otherwise a
                    // toast is shown and the activity stays open.
                    if (precursorConfig.getPrecursorHtmlMandatory()) {
                        if (pageLoaded) {
                            SubmitFormActivity.SubmitFormBuilder formBuilder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                    (Activity) getContext(), UUID.fromString(modelGroupId), UUID.fromString(formId));
                            formBuilder.setRequestCode(2004);
                            SubmitFormActivity.openForm(formBuilder);

                        } else {
                            Toast.makeText(getContext(), "You have to wait to load it completely", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Same launch as the mandatory branch, with no loading check.
                        SubmitFormActivity.SubmitFormBuilder formBuilder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                (Activity) getContext(), UUID.fromString(modelGroupId), UUID.fromString(formId));
                        formBuilder.setRequestCode(2004);
                        SubmitFormActivity.openForm(formBuilder);
                    }
                }
                // Runs for every click except the not-yet-loaded case, which returns above so the
                // user can wait.
                getActivity().finish();
            }
        });
    }

    /**
     * Places the WebView's fullscreen view, such as embedded video, on top of the activity's decor
     * view with the system bars hidden, and puts the window back when the page leaves fullscreen.
     * systemUiVisibility and requestedOrientation hold the window state captured at show time so
     * that hiding can restore it.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        private int systemUiVisibility;
        private int requestedOrientation;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster while nothing is fullscreen; otherwise the platform default is used, with
            // the launcher icon as the fallback when there is none.
            if (customView == null) {
                return null;
            }

            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(FragmentHtmlView.this.getContext().getResources(), R.drawable.ic_launcher);
            }

            return super.getDefaultVideoPoster();
        }

        /**
         * Reverses onShowCustomView: it removes the view, restores the saved UI flags and
         * orientation, then tells the WebView the view is gone and drops the callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) FragmentHtmlView.this.getActivity().getWindow().getDecorView()).removeView(customView);
            customView = null;
            FragmentHtmlView.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            FragmentHtmlView.this.getActivity().setRequestedOrientation(requestedOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // A second show request while one is active dismisses the current fullscreen view and
            // does not show the new one.
            if (customView != null) {
                onHideCustomView();
                return;
            }

            customView = view;
            // Window state is captured before the flags change below, so hiding returns to the
            // pre-fullscreen values.
            systemUiVisibility = FragmentHtmlView.this.getActivity().getWindow().getDecorView().getSystemUiVisibility();
            requestedOrientation = FragmentHtmlView.this.getActivity().getRequestedOrientation();
            customViewCallback = callback;

            ((FrameLayout) FragmentHtmlView.this.getActivity().getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen: the status and navigation bars are hidden and the layout
            // extends under them.
            FragmentHtmlView.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
