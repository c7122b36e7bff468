/*
 * Clickable, underlined span in the terms text that opens the terms page with ACTION_VIEW from the
 * activity held by its TermsDialogClickListener.
 */
package com.callevik.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsSpan extends ClickableSpan {
  final TermsDialogClickListener listener;

  TermsSpan(final TermsDialogClickListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  public void onClick(final View widget) {
    Uri uri = Uri.parse("https://portal.example/terms");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    listener.activity.startActivity(intent);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setUnderlineText(true);
  }
}
