package com.callevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Test helper: taps a control as a user on a phone does. The control must be shown on the screen (its window laid
 * out), with a visible size of at least a finger's width on each side, and show a word or an image (itself or a
 * shown view in it); else the job's test fails, as a user could not find or reach it.
 */
public final class Tap {

    /** The least visible width and height of a tapped control, in dp. */
    private static final int MINIMUM_DP = 10;

    private Tap() {
    }

    public static void on(View control) {
        shown(control);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requires the control shown as {@link #on} taps it; returns it. */
    public static <V extends View> V shown(V control) {
        if (control == null) throw new AssertionError("no such control on the screen");
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(control);
        if (!control.isShown()) throw new AssertionError(name + " is not shown");
        Rect visible = new Rect();
        int minimum = Math.round(MINIMUM_DP * control.getResources().getDisplayMetrics().density);
        if (!control.getGlobalVisibleRect(visible) || visible.width() < minimum || visible.height() < minimum) {
            throw new AssertionError(name + " has no size on the screen to tap: " + visible.toShortString());
        }
        if (!showsWordOrImage(control)) throw new AssertionError(name + " shows no word or image");
        return control;
    }

    private static boolean showsWordOrImage(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) return true;
        // an empty box shows its hint
        if (view instanceof TextView && ((TextView) view).length() == 0 && ((TextView) view).getHint() != null
                && ((TextView) view).getHint().toString().trim().length() > 0) return true;
        if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsWordOrImage(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.toString();
        }
    }
}
