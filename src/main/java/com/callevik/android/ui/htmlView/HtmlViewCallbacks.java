/*
 * Lets the HTML fragment hand its WebView and answer summary to its host and toggle the host's
 * share button.
 */
package com.callevik.android.ui.htmlView;

import android.webkit.WebView;

import com.callevik.android.models.ModelFormAnswerSummary;

public interface HtmlViewCallbacks {
    void setWebView(WebView webView);

    void setShareButtonVisible(boolean shareButtonVisible);

    void setAnswerSummary(ModelFormAnswerSummary modelFormAnswerSummary);
}
