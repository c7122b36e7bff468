/*
 * Binds the fragment's WebView, button container and three buttons by view id, and clears them
 * again on unbind.
 */
package com.callevik.android.ui.htmlView;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class FragmentHtmlView_ViewBinding implements Unbinder {
    private FragmentHtmlView target;

    /**
     * Each lookup throws, naming the field, if the view is absent or of another type, so the
     * layout must contain all five ids.
     */
    public FragmentHtmlView_ViewBinding(FragmentHtmlView target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.htmlViewActivityWebView, "field 'webView'", WebView.class);
        target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);
        target.button_1 = Utils.findRequiredViewAsType(source, R.id.button_1, "field 'button_1'", Button.class);
        target.button_2 = Utils.findRequiredViewAsType(source, R.id.button_2, "field 'button_2'", Button.class);
        target.button_3 = Utils.findRequiredViewAsType(source, R.id.button_3, "field 'button_3'", Button.class);
    }

    @Override
    public void unbind() {
        FragmentHtmlView target = this.target;
        // Unbinding works only once: the target is dropped first, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.buttonContainer = null;
        target.button_1 = null;
        target.button_2 = null;
        target.button_3 = null;
    }
}
