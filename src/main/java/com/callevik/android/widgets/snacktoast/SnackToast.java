/*
 * Adds a text view at the top of the given parent and tracks every such view in the static list
 * SHOWING, so all of them can be removed at once. The timed removal, the cancel-all call and the
 * view's own detach all update SHOWING. An attach listener keeps the list in step when the view is
 * detached and attached again.
 */
package com.callevik.android.widgets.snacktoast;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A message strip added at the top of a layout, that goes away after its style's duration (or
 * stays, for -1, until cancelled).
 */
public final class SnackToast {

    /**
     * Shared by all screens; holds the toasts added and not yet removed or detached.
     */
    private static final List<TextView> SHOWING = new ArrayList<>();

    private SnackToast() {
    }

    public static void showText(Activity activity, CharSequence text, Style style, ViewGroup parent) {
        // A null activity or parent does nothing. Unlike Banner, earlier toasts stay, so several
        // can show at once.
        if (activity == null || parent == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView toast = new TextView(activity);
        toast.setText(text);
        toast.setGravity(Gravity.CENTER);
        toast.setBackgroundColor(style.getBackgroundColorValue());
        // The background is a colour value, but the text colour is a resource id resolved here
        // with the activity.
        toast.setTextColor(ContextCompat.getColor(activity, style.getTextColorRes()));
        int padding = Math.round(8 * density);
        toast.setPadding(padding, padding, padding, padding);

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
        parent.addView(toast, params);
        // The listener below is added after addView, so it misses the first attach; this add
        // covers that case.
        SHOWING.add(toast);
        toast.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!SHOWING.contains(toast)) {
                    SHOWING.add(toast);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Keeps the list from holding a view that has left the window by any route.
                SHOWING.remove(toast);
            }
        });

        int duration = style.getConfiguration().getDuration();
        if (duration != Configuration.DURATION_INFINITE) {
            // Any duration other than -1 is used as the delay before remove runs.
            toast.postDelayed(() -> remove(toast), duration);
        }
    }

    /**
     * Removes every SnackToast still showing.
     */
    public static void cancelAllCroutons() {
        // Iterates over a copy because remove, and the detach it triggers, both change SHOWING.
        for (TextView toast : new ArrayList<>(SHOWING)) {
            remove(toast);
        }
    }

    private static void remove(TextView toast) {
        // List.remove of an absent view has no effect, so a second removal changes nothing.
        SHOWING.remove(toast);
        if (toast.getParent() instanceof ViewGroup) {
            ((ViewGroup) toast.getParent()).removeView(toast);
        }
    }
}
