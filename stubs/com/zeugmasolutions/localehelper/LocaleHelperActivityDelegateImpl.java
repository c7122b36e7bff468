// A small working replacement for com.zeugmasolutions.localehelper (locale-helper-android, which no registry
// here serves): wraps the Activity's contexts in the current locale, lays it out right to left for RTL
// languages and recreates it when the locale changed while it was paused.
package com.zeugmasolutions.localehelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

public class LocaleHelperActivityDelegateImpl implements LocaleHelperActivityDelegate {
    private Locale locale = Locale.getDefault();

    @Override
    public Context attachBaseContext(Context newBase) {
        return LocaleHelper.onAttach(newBase);
    }

    @Override
    public Context getApplicationContext(Context applicationContext) {
        return LocaleHelper.onAttach(applicationContext);
    }

    @Override
    public AppCompatDelegate getAppCompatDelegate(AppCompatDelegate delegate) {
        return delegate;
    }

    @Override
    public void onCreate(Activity activity) {
        locale = Locale.getDefault();
        // The base context's configuration already carries the layout direction; a decor made before
        // this call is turned as well.
        View decor = activity.getWindow().peekDecorView();
        // With no decor yet, nothing is turned here, while the library calls getDecorView(), which
        // creates the decor.
        if (decor != null) {
            decor.setLayoutDirection(LocaleHelper.isRTL(locale) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onPaused() {
        locale = Locale.getDefault();
    }

    @Override
    public void onResumed(Activity activity) {
        if (!locale.equals(Locale.getDefault())) {
            activity.recreate();
        }
    }
}
