// A small working replacement for com.zeugmasolutions.localehelper (locale-helper-android, which no registry
// here serves): what an Activity hands to the helper so that it shows the chosen locale.
package com.zeugmasolutions.localehelper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public interface LocaleHelperActivityDelegate {
    Context attachBaseContext(Context newBase);

    Context getApplicationContext(Context applicationContext);

    AppCompatDelegate getAppCompatDelegate(AppCompatDelegate delegate);

    void onCreate(Activity activity);

    void onPaused();

    void onResumed(Activity activity);
}
