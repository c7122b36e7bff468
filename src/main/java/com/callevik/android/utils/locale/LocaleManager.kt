/*
 * Saves a chosen locale in shared preferences and applies it to a context's resources, to the
 * process-wide default locale and to the layout direction. applyLocale loads the saved locale into
 * Locale.getDefault only on its first call; after that it reapplies whatever default is current.
 * setLocale also updates that default after saving. updateResources uses a configuration context
 * on API 24 and up, and updates the resources in place below that.
 */
package com.callevik.android.utils.locale

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.zeugmasolutions.localehelper.LocaleHelper
import com.zeugmasolutions.localehelper.Locales
import java.util.Locale

object LocaleManager {

    private val defaultLocale: Locale = Locale.getDefault()
    private var localeApplied = false

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "prefMaster",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Missing keys fall back to the current default's parts, so with nothing saved on an en-US
     * device this yields en-US; the elvis returns only cover the platform's nullable return type.
     */
    private fun getSavedLocale(context: Context): Locale {
        val prefs = getPreferences(context)
        val currentDefault = Locale.getDefault()
        val language = prefs.getString("appSelectedLanguagePref", currentDefault.language)
            ?: return currentDefault
        val country = prefs.getString("appSelectedLanguageCountryPref", currentDefault.country)
            ?: return currentDefault
        return Locale(language, country)
    }

    fun getLocale(context: Context): Locale {
        return getSavedLocale(context)
    }

    private fun saveLocale(context: Context, locale: Locale?) {
        // A null locale writes nothing and keeps the previous choice.
        val safe = locale ?: return

        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following getSavedLocale already sees the new values.
        getPreferences(context)
            .edit()
            .putString(
                "appSelectedLanguagePref",
                safe.language
            )
            .putString(
                "appSelectedLanguageCountryPref",
                safe.country
            )
            .apply()
    }

    private fun updateResources(context: Context, locale: Locale): Context {
        // This is the context's live configuration object, changed in place before either branch
        // runs.
        val configuration = context.resources.configuration

        LocaleHelper.setCurrentLocale(configuration, locale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale)
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesApi24(context, locale)
        } else {
            updateResourcesLegacy(context, locale)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesApi24(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)

        val configuration = context.resources.configuration

        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        // Returns a new context while the passed one keeps its old resources, so callers must use
        // the return value.
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLegacy(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration

        configuration.locale = locale

        resources.updateConfiguration(configuration, resources.displayMetrics)

        // Below API 24 the same context is returned after its resources were updated in place.
        return context
    }

    fun applyLocale(context: Context): Context {
        // The flag lives as long as the process, so the saved preference is applied only once;
        // later calls keep any default set by setLocale or elsewhere.
        if (!localeApplied) {
            Locale.setDefault(getSavedLocale(context))
            localeApplied = true
        }
        return updateResources(context, Locale.getDefault())
    }

    fun setLocale(context: Context, locale: Locale): Context {
        saveLocale(context, locale)
        Locale.setDefault(locale)
        return updateResources(context, locale)
    }

    fun isRtlLanguage(locale: Locale): Boolean {
        // Matches on the language code alone, so the country or region is ignored.
        return Locales.getRTL().contains(locale.language)
    }
}
