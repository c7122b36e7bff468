package com.callevik.android.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.png.android.R;

/**
 * Custom color Utils
 */
public class ColorUtils {

    /**
     * Method to get the color for status these are normalised values which can be anything
     */
    public static int getStatusColor(Context context, String status) {
        // Matching ignores case; a null status throws here rather than falling to the default.
        switch (status.toLowerCase()) {
            case "open":
            case "start":
                return R.color.color_status_open;
            case "in progress":
            case "out":
                // "out" is treated as in progress here but maps to the warning color in
                // getPriorityColor.
                return R.color.color_status_in_progress;
            case "complete":
            case "completed":
            case "done":
            case "close":
            case "closed":
            case "end":
            case "finish":
                return R.color.color_status_done;
            default:
                // Unknown statuses get a color chosen from their hash, so the same text always
                // gets the same color.
                return getRandomFormColor(context, status);
        }
    }

    /**
     * Method to get the color for priority these are normalised values which can be anything
     */
    public static int getPriorityColor(Context context, String priority) {
        switch (priority.toLowerCase()) {
            case "low":
                return R.color.color_priority_low;
            case "medium":
            case "out":
            case "warn":
            case "warning":
                return R.color.color_priority_warning;
            case "high":
                return R.color.color_priority_high;
            case "critical":
                return R.color.color_priority_critical;
            default:
                return getRandomFormColor(context, priority);
        }
    }

    /**
     * Method to get the color for or from list of color with given name
     */
    private static int getRandomFormColor(Context context, String name) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.form_colors);
        // Math.abs of Integer.MIN_VALUE stays negative, so a string with that hash gives a
        // negative index; otherwise the index lies between 0 and length minus 1. For a hash of 7
        // and five colors, the index is 2.
        int colorIndex = Math.abs(name.hashCode()) % colors.length();

        // The array is never recycled after use.
        return colors.getResourceId(colorIndex, R.color.color_form_random_1);
    }

}
