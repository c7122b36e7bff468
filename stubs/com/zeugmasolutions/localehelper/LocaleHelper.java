// A small working replacement for com.zeugmasolutions.localehelper (locale-helper-android, which no registry
// here serves): applies a locale to a Configuration and to a Context.
package com.zeugmasolutions.localehelper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** Makes the locale the configuration's only (API 24+: first) locale. */
    public static void setCurrentLocale(Configuration configuration, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
    }

    /** A context whose resources use the current default locale (set by the app's locale settings). */
    static Context onAttach(Context context) {
        // Takes Locale.getDefault(), where the library reads the locale it saved in shared
        // preferences.
        Locale locale = Locale.getDefault();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        setCurrentLocale(configuration, locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    static boolean isRTL(Locale locale) {
        return Locales.getRTL().contains(locale.getLanguage());
    }
}
