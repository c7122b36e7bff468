/*
 * Builds a banner view in code and adds it to a parent the caller supplies. The banner and its
 * parent are kept in static fields, so a later show or dismiss can remove the banner. show always
 * dismisses first. It then builds a horizontal row of an optional accent strip and a text view,
 * and picks layout params that place the row at the top.
 */
package com.callevik.android.widgets.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A one-line message strip at the top of a screen's layout (for example the connection state).
 * Only one banner shows at a time: showing a new one replaces the old one.
 */
public final class Banner {

    /**
     * Shared by every caller and screen; show sets both together and dismiss clears both together.
     */
    private static ViewGroup currentParent;
    private static LinearLayout currentBanner;

    private Banner() {
    }

    public static void show(Activity activity, String message, BannerStyle style, ViewGroup parent) {
        // Runs before the null check, so a call with a null activity or parent still removes the
        // old banner.
        dismiss();
        if (activity == null || parent == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setBackgroundColor(style.getBackgroundColor());

        // An accent resource of 0 means the banner has no strip.
        if (style.getAccentColorRes() != 0) {
            TextView accent = new TextView(activity);
            accent.setBackgroundColor(ContextCompat.getColor(activity, style.getAccentColorRes()));
            // The strip is 4 dp wide, which is 8 px at density 2; the text padding below is 8 dp,
            // or 16 px at density 2.
            banner.addView(accent, new LinearLayout.LayoutParams(Math.round(4 * density),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(style.getTextStyle().getTextColor());
        text.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(8 * density);
        text.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 gives the text all the width the strip leaves.
        banner.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ViewGroup.LayoutParams params;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params = relativeParams;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Index 0 puts the banner first in a LinearLayout, at its top; -1 appends, and a
        // RelativeLayout then places it by ALIGN_PARENT_TOP.
        parent.addView(banner, parent instanceof LinearLayout ? 0 : -1, params);
        currentParent = parent;
        currentBanner = banner;
    }

    public static void dismiss() {
        // Clears the references even when the banner has already left its parent.
        if (currentParent != null && currentBanner != null) {
            currentParent.removeView(currentBanner);
        }
        currentParent = null;
        currentBanner = null;
    }
}
