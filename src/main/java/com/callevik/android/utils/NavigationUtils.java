/*
 * Sends the user to this app's store listing, trying the store app first and a web page second.
 */
package com.callevik.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens screens outside the app.
 */
public class NavigationUtils {

    /**
     * Opens the store page of this app so the user can update it; the web page when no store app
     * is installed.
     */
    public static void openAppUpdate(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context may not be an activity, and starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This second launch is not guarded, so when no app can open the web page either, its
            // exception reaches the caller.
            context.startActivity(web);
        }
    }
}
