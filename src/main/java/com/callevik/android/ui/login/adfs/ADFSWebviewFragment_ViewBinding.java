/*
 * Looks up the web view and loader animation in the inflated layout and assigns them to the
 * fragment's fields, failing if either id is missing or of the wrong type. unbind nulls both
 * fields and its own target, and throws when called a second time.
 */
package com.callevik.android.ui.login.adfs;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.png.android.R;

public class ADFSWebviewFragment_ViewBinding implements Unbinder {
  private ADFSWebviewFragment target;

  public ADFSWebviewFragment_ViewBinding(ADFSWebviewFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.adfsWebView, "field 'webview'", WebView.class);
    target.loaderAnim = Utils.findRequiredViewAsType(source, R.id.loader_anim, "field 'loaderAnim'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ADFSWebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.loaderAnim = null;
  }
}
